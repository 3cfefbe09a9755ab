package com.lorvatia.net.linlibang.app.ui.activity.linliquan;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.draberex.baseblock.BaseApplication;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.ShadowSoLoader;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.LinliquanPostsPostSearchFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.LinliquanPostsUserSearchFragment;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
}
