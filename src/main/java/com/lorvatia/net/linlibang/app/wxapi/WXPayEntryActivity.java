package com.lorvatia.net.linlibang.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pay.android.callback.WeiXinPayReceiver;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页: 把微信返回的errCode("0"成功,"-1"失败,"-2"取消)广播给WeiXinPayReceiver
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(WeiXinPayReceiver.WEI_XI_PAY_CALLBACK);
            intent.putExtra(WeiXinPayReceiver.WEI_XI_PAY_CALLBACK_KEY, String.valueOf(resp.errCode));
            sendBroadcast(intent);
        }
        finish();
    }
}
