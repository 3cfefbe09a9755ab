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
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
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
}
