package com.lorvatia.net.linlibang.app.ui.activity.speech;

import android.view.View;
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
import com.unisound.sdk.m_2;

/**
 * 语音助手: the conversation with the assistant. What the user says (typed, or an option of an answer
 * tapped, which SpeechAssistantAdapter hands to sendMsg, or spoken: the speech engine's words, while VoiceView shows)
 * goes to the server; each answer is listed.
 */
public class SpeechAssistantActivity extends AppBaseActivity implements m_2.Listener {
    /** The screen open now: the adapter's option rows send through it. */
    public static SpeechAssistantActivity instance;
    public SpeechAssistantAdapter adapter;
    public EditText edtWords;
    public VoiceView voiceView;
    public m_2 speechEngine;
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
        voiceView = findViewById(R.id.voice_view);
        speechEngine = new m_2(this);
        findViewById(R.id.btn_voice).setOnClickListener(v -> speechEngine.start());
    }

    @Override
    public void onListening(boolean listening) {
        voiceView.setVisibility(listening ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResult(String words) {
        sendMsg(words);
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
        speechEngine.cancel();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
