package com.lorvatia.net.linlibang.app.ui.dialog;

import android.content.Context;

import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.model.ConsumeShare;

/**
 * 消费后分享领邦豆：分享本单的活动页（consumeShare.url），带上模块和订单号
 */
public class ConsumeShareDialog extends ShareDialog {

    public ConsumeShareDialog(Context context) {
        super(context);
    }

    public ConsumeShareDialog config(String module, String orderSn, ConsumeShare consumeShare) {
        shareModule = module;
        shareAddition = orderSn;
        if (consumeShare != null && !Check.isEmpty(consumeShare.url)) {
            shareClickUrl = consumeShare.url;
        }
        return this;
    }
}
