package com.lorvatia.net.linlibang.app.wxapi;

import android.content.Context;

import com.lorvatia.net.linlibang.app.bean.PayPrepareResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付(旧版): 结果由WXPayEntryActivity广播
 */
public class WXPayUtils {

	private Context context;

	public WXPayUtils(Context context) {
		this.context = context;
	}

	public void sendPayReq(PayPrepareResult result) {
		PayPrepareResult.DataEntity data = result.getData();
		IWXAPI api = WXAPIFactory.createWXAPI(context, data.appid);
		api.registerApp(data.appid);
		PayReq req = new PayReq();
		req.appId = data.appid;
		req.partnerId = data.mch_id;
		req.prepayId = data.prepay_id;
		req.nonceStr = data.nonce_str;
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = data.package_value;
		req.sign = data.sign;
		api.sendReq(req);
	}
}
