package com.lorvatia.net.linlibang.app.ui.activity.speech;

import android.widget.EditText;
import android.widget.ListView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.SpeechAssistantDetail;
import com.lorvatia.net.linlibang.app.ui.adapter.SpeechAssistantAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;

/**
 * 语音助手: the conversation with the assistant. What the user says (typed, or an option of an answer
 * tapped, which SpeechAssistantAdapter hands to sendMsg) goes to the server; each answer is listed.
 */
public class SpeechAssistantActivity extends AppBaseActivity {
    /** The screen open now: the adapter's option rows send through it. */
    public static SpeechAssistantActivity instance;
    public SpeechAssistantAdapter adapter;
    public EditText edtWords;
    /** One conversation a visit of the screen. */
    public String sessionStr;

    @Override
    public int getLayoutId() {
        return R.layout.activity_speech_assistant;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        instance = this;
        sessionStr = ac.userId + "_" + System.currentTimeMillis();
        topBarView.config("语音助手");
        adapter = new SpeechAssistantAdapter(this);
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        edtWords = findViewById(R.id.edt_words);
        findViewById(R.id.btn_send).setOnClickListener(v -> sendMsg(edtWords.getText().toString().trim()));
    }

    public void sendMsg(String msg) {
        if (Check.isEmpty(msg)) {
            BaseApplication.showToast("请输入您想说的话");
            return;
        }
        SpeechAssistantDetail mine = new SpeechAssistantDetail();
        mine.setType("5");
        mine.setMsg(msg);
        adapter.addMoreData(mine);
        edtWords.setText("");
        CommonApi.addSpeechAssistantMsg(msg, sessionStr, resultCallback(URLs.LINLIVOICEASSISTANT_VOICE_SEND, false));
    }

    @Override
    public void onSuccessCallBack(Object data, boolean fromCache, String url) {
        super.onSuccessCallBack(data, fromCache, url);
        if (URLs.LINLIVOICEASSISTANT_VOICE_SEND.equals(url)) {
            adapter.addMoreData((SpeechAssistantDetail) data);
        }
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
