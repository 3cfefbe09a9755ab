package com.lorvatia.net.linlibang.app.ui.linliba;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.draberex.baseblock.BaseApplication;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.ShadowSoLoader;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.common.CommonScreensTest;
import com.lorvatia.net.linlibang.app.ui.activity.aroundshop.NeighbourScreens;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.lorvatia.net.linlibang.app.ui.activity.aroundshop.NeighbourScreens.seen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older forum (ui/linliba): private chat and topics, logged in as 张三 (1001), with 李四 (1002) of the seed (forum.json). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeUtil.class, ShadowSoLoader.class}, instrumentedPackages = {"com.facebook.soloader", "com.lorvatia.net.linlibang.app.NativeUtil"})
public class LinlibaForumTest {
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = Start.host();
    }

    @Before
    public void login() throws Exception {
        server.reset();
        BaseApplication.lastToast = "";
        com.lorvatia.net.linlibang.app.db.DBManager.deleteChatMsgs(RuntimeEnvironment.getApplication(), "1001", "1002"); // the phone's chat store outlives a test
        Activity a = Start.open(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        ((EditText) a.findViewById(R.id.edt_account)).setText("13800000001");
        ((EditText) a.findViewById(R.id.edt_pwd)).setText("123456");
        a.findViewById(R.id.login).performClick();
        Start.settle();
    }

    private static LinliBaChatActivity chat() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinliBaChatActivity.class);
        intent.putExtra("fromid", "1002");
        intent.putExtra("unread_count", "1");
        return (LinliBaChatActivity) Start.open(intent);
    }

    private static JsonArray pm() {
        return server.seed.getAsJsonObject("forum").getAsJsonArray("pm");
    }

    @Test
    public void receivesAndSendsMessages() throws Exception {
        LinliBaChatActivity chat = chat();
        assertEquals(1, chat.chatAdapter.getCount());
        assertEquals("你好，梯子还需要吗？", chat.chatAdapter.getItem(0).getContent());
        // an empty input sends nothing
        chat.findViewById(R.id.sendBtn).performClick();
        Start.settle();
        assertEquals(1, pm().size());
        chat.inputEdit.setText("还要，谢谢");
        chat.findViewById(R.id.sendBtn).performClick();
        Start.settle();
        assertEquals(2, pm().size());
        assertEquals("还要，谢谢", chat.chatAdapter.getItem(1).getContent());
        assertEquals("", chat.inputEdit.getText().toString());
        // the next visit reads the chat from the phone's store
        Intent again = new Intent(RuntimeEnvironment.getApplication(), LinliBaChatActivity.class).putExtra("fromid", "1002");
        assertEquals(2, ((LinliBaChatActivity) Start.open(again)).chatAdapter.getCount());
    }

    /** add → 从相册选择 → the album → a picture → 完成: the chat shows it from the address it was uploaded to. */
    @Test
    public void sendsAPictureFromTheAlbum() throws Exception {
        LinliBaChatActivity chat = chat();
        java.io.File photo = CommonScreensTest.devicePicture(chat, "dish.png")[0];
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        seen(chat.findViewById(R.id.addBtn)).performClick();
        android.widget.ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1); // 从相册选择
        Activity albums = Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        NeighbourScreens.tap(albums.findViewById(R.id.listView), photo.getParentFile().getName());
        Activity grid = Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        android.widget.GridView cells = grid.findViewById(R.id.gridview);
        cells.performItemClick(seen(cells.getChildAt(0)), 0, 0);
        seen(grid.findViewById(R.id.finish_button)).performClick();
        Start.settle();
        android.view.View row = chat.chatList.getChildAt(chat.chatList.getHeaderViewsCount() + chat.chatAdapter.getCount() - 1 - chat.chatList.getFirstVisiblePosition());
        seen(row.findViewById(R.id.content_picture)).performClick();
        String address = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringArrayListExtra("image_urls").get(0);
        org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(photo.toPath()), new java.net.URL(address).openStream().readAllBytes());
    }

    @Test
    public void aBlacklistedPairIsRefused() throws Exception {
        LinliBaChatActivity chat = chat();
        // 李四 puts 张三 on his blacklist while the chat is open
        JsonObject block = new JsonObject();
        block.addProperty("user_id", "1002");
        block.addProperty("blacklist_user_id", "1001");
        server.seed.getAsJsonObject("forum").getAsJsonArray("blacklist").add(block);
        chat.inputEdit.setText("在吗");
        chat.findViewById(R.id.sendBtn).performClick();
        Start.settle();
        assertEquals("对方已将你加入黑名单，无法发送私信", BaseApplication.lastToast);
        assertEquals(1, pm().size());
        assertEquals(1, chat.chatAdapter.getCount());
    }

    @Test
    public void myOwnBlacklistIsNamedWhenMyMessageIsRefused() throws Exception {
        LinliBaChatActivity chat = chat();
        // the top bar's menu: 加入黑名单, confirmed with 残忍拉黑
        chat.findViewById(R.id.topbar_right_ivbutton).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txtCancelBlacklist).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        Start.settle();
        assertEquals("1001", server.seed.getAsJsonObject("forum").getAsJsonArray("blacklist").get(0).getAsJsonObject().get("user_id").getAsString());
        chat.inputEdit.setText("在吗");
        chat.findViewById(R.id.sendBtn).performClick();
        Start.settle();
        assertEquals("你已将对方加入黑名单，无法发送私信", BaseApplication.lastToast);
        assertEquals(1, pm().size());
    }

    @Test
    public void listsConversationsWithTheUnreadCount() throws Exception {
        LinlibaMsgShowActivity list = (LinlibaMsgShowActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), LinlibaMsgShowActivity.class));
        // one conversation, 李四's unread message, under the list's pull-down header
        assertEquals(1, list.listView.getAdapter().getCount() - list.listView.getHeaderViewsCount() - list.listView.getFooterViewsCount());
        android.view.View row = list.listView.getAdapter().getView(1, null, list.listView);
        assertEquals("1", ((android.widget.TextView) row.findViewById(R.id.unreadBadge)).getText().toString());
        list.listView.performItemClick(row, 1, 1);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("1002", opened.getStringExtra("fromid"));
        assertEquals("1", opened.getStringExtra("unread_count"));
        // reading the chat clears the count
        Start.open(opened);
        list = (LinlibaMsgShowActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), LinlibaMsgShowActivity.class));
        row = list.listView.getAdapter().getView(1, null, list.listView);
        assertEquals(android.view.View.GONE, row.findViewById(R.id.unreadBadge).getVisibility());
    }

    @Test
    public void choosesATopic() throws Exception {
        LinlibaTopicListActivity topics = (LinlibaTopicListActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), LinlibaTopicListActivity.class));
        assertEquals(4, topics.topicGrid.getAdapter().getCount());
        topics.topicGrid.performItemClick(null, 1, 1);
        assertEquals(11, shadowOf(topics).getResultCode());
        assertEquals("2", shadowOf(topics).getResultIntent().getStringExtra("topicId"));
        assertEquals("#宠物乐园#", shadowOf(topics).getResultIntent().getStringExtra("topicTitle"));
    }
    private static Activity screen(String name, String... extras) throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.lorvatia.net.linlibang.app.ui.linliba." + name);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        Activity a = Start.open(intent);
        return a;
    }

    private static int rows(android.widget.ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void readsAPostAndCommentsOnIt() throws Exception {
        LinliBaTieziDetailActivity detail = (LinliBaTieziDetailActivity) screen("LinliBaTieziDetailActivity", "tid", "2");
        assertEquals(1, rows(detail.listview));
        // an empty comment is refused before it is sent
        detail.findViewById(R.id.bottomSend).performClick();
        Start.settle();
        assertEquals("请输入内容", BaseApplication.lastToast);
        assertEquals(1, server.seed.getAsJsonObject("forum").getAsJsonArray("comments").size());
        detail.bottomInputContentEt.setText("同意");
        detail.findViewById(R.id.bottomSend).performClick();
        Start.settle();
        assertEquals(2, server.seed.getAsJsonObject("forum").getAsJsonArray("comments").size());
        assertEquals(2, rows(detail.listview));
        assertEquals("", detail.bottomInputContentEt.getText().toString());
    }

    @Test
    public void likesAPost() throws Exception {
        LinliBaTieziDetailActivity detail = (LinliBaTieziDetailActivity) screen("LinliBaTieziDetailActivity", "tid", "2");
        detail.findViewById(R.id.quanzi_relation).performClick();
        Start.settle();
        assertEquals(2, server.seed.getAsJsonObject("forum").getAsJsonArray("favours").size());
        assertEquals("2", detail.zanPeoplesNum.getText().toString());
    }

    @Test
    public void writesAPostAndRefusesAnEmptyOne() throws Exception {
        LinlibaAddTieziActivity add = (LinlibaAddTieziActivity) screen("LinlibaAddTieziActivity");
        add.findViewById(R.id.topbar_right_ivbutton).performClick();
        Start.settle();
        assertEquals("请输入内容", BaseApplication.lastToast);
        add.et_content.setText("小区门口的桂花开了");
        add.findViewById(R.id.topbar_right_ivbutton).performClick();
        Start.settle();
        assertEquals(4, server.seed.getAsJsonObject("forum").getAsJsonArray("posts").size());
        assertTrue(add.isFinishing());
    }

    @Test
    public void aPostsPictureFromTheAlbumsShowsOnTheForm() throws Exception {
        LinlibaAddTieziActivity add = (LinlibaAddTieziActivity) screen("LinlibaAddTieziActivity");
        CommonScreensTest.devicePicture(add, "osmanthus.png");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        add.findViewById(R.id.image).performClick();
        android.widget.ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1); // 从相册选择
        Activity albums = Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(Start.show(0, albums).contains("相册"));
        NeighbourScreens.tap(albums.findViewById(R.id.listView), "files");
        Activity grid = Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        android.widget.GridView cells = grid.findViewById(R.id.gridview);
        cells.performItemClick(seen(cells.getChildAt(0)), 0, 0); // ticked
        seen(grid.findViewById(R.id.finish_button)).performClick(); // 完成
        Start.settle();
        android.view.View cell = ((android.widget.GridView) add.findViewById(R.id.add_gridview)).getChildAt(0);
        seen(cell.findViewById(R.id.iv_image));
        seen(cell.findViewById(R.id.ibtn_delete_image));
    }

    @Test
    public void readsAnEstatesPosts() throws Exception {
        LinlibaEstateSeesActivity sees = (LinlibaEstateSeesActivity) screen("LinlibaEstateSeesActivity", "estate_id", "2001");
        assertEquals(2, rows(sees.listview));
    }

    @Test
    public void readsSomeonesPage() throws Exception {
        LinliBaHisTieActivity his = (LinliBaHisTieActivity) screen("LinliBaHisTieActivity", "t_user_id", "1002");
        assertEquals(2, rows(his.listview));
        assertEquals("0", his.fansCountText.getText().toString());
        android.widget.ImageButton icon = his.findViewById(R.id.topbar_right_ivbutton);
        assertEquals(R.drawable.icon_unfollow, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // the header's follow button follows him; the answer turns the top bar's icon
        his.findViewById(R.id.cacel_follow_layout).performClick();
        Start.settle();
        JsonObject follow = server.seed.getAsJsonObject("forum").getAsJsonArray("follows").get(1).getAsJsonObject();
        assertEquals("1002", follow.get("follow_user_id").getAsString());
        // he already follows me: we follow each other now
        assertEquals(R.drawable.icon_bothfollow, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // a second tap unfollows him
        his.findViewById(R.id.cacel_follow_layout).performClick();
        Start.settle();
        assertEquals(1, server.seed.getAsJsonObject("forum").getAsJsonArray("follows").size());
        assertEquals(R.drawable.icon_unfollow, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aTapOnMyPagesCoverOpensNoPost() throws Exception {
        LinliBaMyGroupActivity mine = (LinliBaMyGroupActivity) screen("LinliBaMyGroupActivity");
        seen(mine.findViewById(R.id.tv_name));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        NeighbourScreens.tap(mine.listview, "张三"); // my name on the cover, the list's header
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void searchesUsersAndRefusesNoWords() throws Exception {
        LinlibaTopicSearcActivity search = (LinlibaTopicSearcActivity) screen("LinlibaTopicSearcActivity");
        search.findViewById(R.id.searchButton).performClick();
        assertEquals("请输入搜索内容", BaseApplication.lastToast);
        search.searchEdit.setText("李");
        search.findViewById(R.id.searchButton).performClick();
        Start.settle();
        assertEquals(1, rows(search.userSearchFragment.listView));
    }

    @Test
    public void aTapOnTheUserSearchListsHeaderOpensNoPage() throws Exception {
        LinlibaTopicSearcActivity search = (LinlibaTopicSearcActivity) screen("LinlibaTopicSearcActivity");
        search.searchEdit.setText("李");
        search.findViewById(R.id.searchButton).performClick();
        Start.settle();
        android.widget.ListView users = search.userSearchFragment.listView;
        users.setSelection(0);
        Start.settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        NeighbourScreens.tap(users, "下拉刷新"); // the pull-down header above the rows
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void searchedPostsShowOnTheirTabAndStayAtTheEnd() throws Exception {
        LinlibaTopicSearcActivity search = (LinlibaTopicSearcActivity) screen("LinlibaTopicSearcActivity");
        search.searchEdit.setText("梯子");
        search.findViewById(R.id.searchButton).performClick(); // on the users' tab
        Start.settle();
        ((android.support.v4.view.ViewPager) search.findViewById(R.id.viewPager)).setCurrentItem(1);
        Start.settle();
        android.widget.ListView posts = search.tieziSearchFragment.listView;
        assertEquals(1, rows(posts));
        search.tieziSearchFragment.loadData(false); // no further page
        Start.settle();
        assertEquals(android.view.View.VISIBLE, posts.getVisibility());
    }

    @Test
    public void followsAFanBack() throws Exception {
        LinlinaMyFansFocusActivity mine = (LinlinaMyFansFocusActivity) screen("LinlinaMyFansFocusActivity");
        android.widget.ListView fans = mine.fragment2.listView;
        assertEquals(1, rows(fans));
        android.view.View row = fans.getAdapter().getView(fans.getHeaderViewsCount(), null, fans);
        // he follows me and I don't follow him: the icon offers to follow him
        assertEquals(R.drawable.linliquan_addfoucs, shadowOf(((android.widget.ImageView) row.findViewById(R.id.relationIcon)).getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.relationIcon).performClick();
        Start.settle();
        assertEquals(2, server.seed.getAsJsonObject("forum").getAsJsonArray("follows").size());
    }

    @Test
    public void someonesFansListOffersToFollowAFanIDontFollow() throws Exception {
        LinlibaHisFansFocusActivity his = (LinlibaHisFansFocusActivity) screen("LinlibaHisFansFocusActivity", "t_user_id", "1001");
        android.widget.ListView fans = his.fragment2.listView;
        android.view.View row = fans.getAdapter().getView(fans.getHeaderViewsCount(), null, fans);
        assertEquals(R.drawable.linliquan_addfoucs, shadowOf(((android.widget.ImageView) row.findViewById(R.id.relationIcon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void listsTheCommentsAndLikesReceived() throws Exception {
        LinlibaCommentAndAppraiseActiviity received = (LinlibaCommentAndAppraiseActiviity) screen("LinlibaCommentAndAppraiseActiviity");
        assertEquals(2, rows(received.listView));
    }
    @Test
    public void readsATopicsPostsWithTheUnreadCount() throws Exception {
        LinlibaTopicActivity topic = (LinlibaTopicActivity) screen("LinlibaTopicActivity", "topic_id", "3", "title", "#美食分享#");
        assertEquals(1, rows(topic.listview));
        assertEquals("2", topic.newMsgInfo.getData().getUnread_comment_favour_count());
    }

    @Test
    public void readsThePlazaAndOpensAPost() throws Exception {
        LinliBaActivity plaza = (LinliBaActivity) screen("LinliBaActivity", "title", "邻里吧");
        android.widget.ListView list = plaza.plazaFragment.listView;
        assertEquals(3, rows(list));
        // newest first: the row under the header is post 3; opening it counts a read
        list.performItemClick(null, 1, 1);
        Start.settle();
        assertEquals("3", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("tid"));
        assertEquals("31", server.seed.getAsJsonObject("forum").getAsJsonArray("posts").get(2).getAsJsonObject().get("read_count").getAsString());
    }
}
