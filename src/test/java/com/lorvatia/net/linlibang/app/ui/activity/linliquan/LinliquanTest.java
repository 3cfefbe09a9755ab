package com.lorvatia.net.linlibang.app.ui.activity.linliquan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.imagepicker.ImagePicker;
import cn.draberex.baseblock.imagepicker.model.ImageItem;
import cn.draberex.baseblock.view.MultiStateView;
import cn.draberex.baseblock.view.dialog.BaseListDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.ShadowSoLoader;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.service.MessageService;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserMessageCenterActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.LinliquanPostsPostSearchFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.LinliquanPostsUserSearchFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.LinliquanTopicFragment;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.ui.AlbumActivity;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forum's jobs, each on the stand-in server's seed (forum.json), logged in as 张三 (1001). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeUtil.class, ShadowSoLoader.class}, instrumentedPackages = {"com.facebook.soloader", "com.lorvatia.net.linlibang.app.NativeUtil"})
public class LinliquanTest {
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = Start.host();
    }

    @Before
    public void login() throws Exception {
        server.reset();
        BaseApplication.lastToast = "";
        Activity a = Start.open(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        ((EditText) a.findViewById(R.id.edt_account)).setText("13800000001");
        ((EditText) a.findViewById(R.id.edt_pwd)).setText("123456");
        a.findViewById(R.id.login).performClick();
        Start.settle();
    }

    private static <T extends Activity> T open(Class<T> c, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return c.cast(Start.open(intent));
    }

    private static JsonArray forum(String table) {
        return server.seed.getAsJsonObject("forum").getAsJsonArray(table);
    }

    @Test
    public void readsTheEstatesPostsAndAPostsComments() throws Exception {
        LinliquanPostsDetailActivity detail = open(LinliquanPostsDetailActivity.class, "tid", "2");
        assertEquals(1, detail.comments.size());
        assertEquals("真的好吃", detail.comments.get(0).getContent());
        // the likers' row opens the list of who liked it
        detail.llayoutTranslate.performClick();
        LinliquanPostsFavourActivity likers = (LinliquanPostsFavourActivity) Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("李四", likers.favourInfo.getFavourlist().get(0).getFull_name());
        assertEquals(1, likers.adapter.getCount());
        // the estate's name opens the estate's posts, newest first
        detail.txtEstateName.performClick();
        LinliquanPostsSeesActivity sees = (LinliquanPostsSeesActivity) Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("幸福里小区", sees.txtEstateName.getText().toString());
        assertEquals(2, sees.adapter.getCount());
        assertEquals("2", sees.posts.get(0).getId());
    }

    @Test
    public void writesAPostAndRefusesAnEmptyOne() throws Exception {
        LinliquanAddPostActivity add = open(LinliquanAddPostActivity.class);
        add.findViewById(R.id.topbar_right_text1).performClick();
        Start.settle();
        assertEquals("请输入内容或上传图片", BaseApplication.lastToast);
        assertFalse(server.requests.contains("LinliTie/Tie/Add"));
        add.edtContent.setText("今晚小区广场有电影");
        add.findViewById(R.id.topbar_right_text1).performClick();
        Start.settle();
        JsonArray posts = forum("posts");
        assertEquals("今晚小区广场有电影", posts.get(posts.size() - 1).getAsJsonObject().get("content").getAsString());
        assertTrue(add.isFinishing());
    }

    @Test
    public void commentsOnAndLikesAPost() throws Exception {
        LinliquanPostsDetailActivity detail = open(LinliquanPostsDetailActivity.class, "tid", "1");
        detail.edtRevert.setText("我家有，来拿吧");
        detail.btnRevert.performClick();
        Start.settle();
        assertEquals("我家有，来拿吧", detail.comments.get(0).getContent());
        detail.rlParise.performClick();
        Start.settle();
        assertEquals("1", detail.txtPariseNumber.getText().toString());
        assertEquals("1", LinliquanPostsDetailActivity.getPostsDetailInfo().getIs_favour());
    }

    @Test
    public void aTapOnThePostAnswersThePostItself() throws Exception {
        LinliquanPostsDetailActivity detail = open(LinliquanPostsDetailActivity.class, "tid", "2");
        // 李四's comment is tapped first, then the post above it
        detail.listView.performItemClick(detail.listView.getAdapter().getView(1, null, detail.listView), 1, 1);
        detail.listView.performItemClick(detail.listView.getAdapter().getView(0, null, detail.listView), 0, 0);
        detail.edtRevert.setText("谢谢捧场");
        detail.btnRevert.performClick();
        Start.settle();
        JsonArray comments = forum("comments");
        assertEquals("0", comments.get(comments.size() - 1).getAsJsonObject().get("reply_comment_id").getAsString());
    }

    @Test
    public void followsAUserFromHisPage() throws Exception {
        LinliquanTaPostActivity ta = open(LinliquanTaPostActivity.class, "t_user_id", "1002");
        assertEquals("李四", ta.txtUserName.getText().toString());
        ta.imgRelationship.performClick();
        Start.settle();
        boolean follows = false;
        for (JsonElement e : forum("follows")) {
            follows |= e.getAsJsonObject().get("user_id").getAsString().equals("1001")
                    && e.getAsJsonObject().get("follow_user_id").getAsString().equals("1002");
        }
        assertTrue(follows);
        // the page reloads its header: 李四 now has one fan
        assertEquals("1", ta.txtFansNumber.getText().toString());
    }

    @Test
    public void searchesPostsAndUsers() throws Exception {
        LinliquanPostsSearchActivity search = open(LinliquanPostsSearchActivity.class);
        search.findViewById(R.id.topbar_right_text1).performClick();
        assertEquals("搜索内容不能为空", BaseApplication.lastToast);
        search.searchEdit.setText("面馆");
        search.findViewById(R.id.topbar_right_text1).performClick();
        Start.settle();
        assertEquals(1, ((LinliquanPostsPostSearchFragment) search.postSearchFragment).posts.size());
        search.searchEdit.setText("李四");
        search.findViewById(R.id.topbar_right_text1).performClick();
        Start.settle();
        assertEquals("1002", ((LinliquanPostsUserSearchFragment) search.userSearchFragment).users.get(0).getUser_id());
    }

    @Test
    public void listsTheCommentsAndLikesReceived() throws Exception {
        LinliquanCommentAndPariseActivity received = open(LinliquanCommentAndPariseActivity.class);
        // 李四's like of my post 2, then his earlier comment on it
        assertEquals(2, received.favourList.size());
        assertEquals("2", received.favourList.get(0).getType());
        assertEquals("真的好吃", received.favourList.get(1).getComment_content());
    }

    private static Activity next() throws Exception {
        return Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The estate's posts, newest first. */
    private static LinliquanPostsSeesActivity estate() throws Exception {
        return open(LinliquanPostsSeesActivity.class, "estate_id", "2001", "estate_name", "幸福里小区");
    }

    /** The row clicked opens its detail. */
    private static LinliquanPostsDetailActivity openRow(LinliquanPostsSeesActivity sees, int row) throws Exception {
        sees.listView.performItemClick(sees.listView.getAdapter().getView(row, null, sees.listView), row, row);
        return (LinliquanPostsDetailActivity) next();
    }

    @Test
    public void aPostOpensAsItIs() throws Exception {
        LinliquanPostsSeesActivity sees = estate();
        // post 1, 李四's, has no likes: the page shows it, without the likers' row
        LinliquanPostsDetailActivity detail = openRow(sees, 1);
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, detail.multiStateView.getViewState());
        assertEquals("#邻里互助#谁家有梯子借用一下？", detail.txtContent.getText().toString());
        assertEquals(View.GONE, detail.llAppraiseRoot.getVisibility());
        // no 删除 on it (nothing deletes from here)
        assertEquals(View.GONE, detail.txtDelete.getVisibility());
        // post 2, liked here and opened again, stays liked, in the detail and in the list behind
        openRow(sees, 0).rlParise.performClick();
        Start.settle();
        detail = openRow(sees, 0);
        assertEquals("2", detail.txtPariseNumber.getText().toString());
        assertEquals("1", LinliquanPostsDetailActivity.getPostsDetailInfo().getIs_favour());
        assertEquals("2", sees.posts.get(0).getFavour_count());
    }

    @Test
    public void aPostWithTwoAlbumPicturesShowsThem() throws Exception {
        LinliquanAddPostActivity add = open(LinliquanAddPostActivity.class);
        add.edtContent.setText("小区的花开了");
        add.igbtnPic.performClick();
        BaseListDialog menu = (BaseListDialog) ShadowDialog.getLatestDialog();
        menu.mListView.performItemClick(menu.mListView.getAdapter().getView(1, null, menu.mListView), 1, 1); // 相册
        AlbumActivity album = (AlbumActivity) next();
        for (String name : new String[]{"flower.png", "tree.png"}) {
            File photo = new File(album.getFilesDir(), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ImageItem item = new ImageItem();
            item.path = photo.getPath();
            ImagePicker.getInstance().addSelectedImageItem(item, true); // ticked in the grid
        }
        album.okButton.performClick();
        Start.settle();
        add.findViewById(R.id.topbar_right_text1).performClick();
        Start.settle();
        JsonArray posts = forum("posts");
        assertEquals(2, posts.get(posts.size() - 1).getAsJsonObject().getAsJsonArray("imgs_original").size());
        // the new post, first of the estate's, shows both
        LinliquanPostsDetailActivity detail = openRow(estate(), 0);
        assertEquals(View.VISIBLE, detail.horizontalRecyelerview.getVisibility());
        assertEquals(2, detail.horizontalRecyelerview.getAdapter().getItemCount());
    }

    @Test
    public void theForumCountsWhatIsUnread() throws Exception {
        // the message service that the screens start fetches the counts: 2 comments and likes unseen, 1 message unread
        open(UserMessageCenterActivity.class);
        Robolectric.buildService(MessageService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        Start.settle();
        LinliquanMainActivity main = open(LinliquanMainActivity.class);
        assertEquals("2", main.bottomView.txtMessage3.getText().toString());
        assertEquals(View.VISIBLE, main.bottomView.txtMessage3.getVisibility());
        assertEquals("1", main.bottomView.txtMessage4.getText().toString());
    }

    @Test
    public void aTapOnTheTopicsHeaderOutsideItsGridOpensNoTopic() throws Exception {
        LinliquanMainActivity main = open(LinliquanMainActivity.class);
        main.indicator.tabsContainer.getChildAt(3).performClick(); // 话题
        Start.settle();
        LinliquanTopicFragment topics = (LinliquanTopicFragment) main.topicFragment;
        assertEquals(View.VISIBLE, topics.listView.getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // the header's "话题" line, outside its grid, is the list's row 0
        topics.listView.performItemClick(topics.headerView, 0, topics.listView.getItemIdAtPosition(0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
