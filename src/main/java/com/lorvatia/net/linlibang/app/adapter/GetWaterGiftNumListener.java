package com.lorvatia.net.linlibang.app.adapter;

import android.view.View;

import com.lorvatia.net.linlibang.app.bean.WaterOrderPost;
import com.lorvatia.net.linlibang.app.ui.view.AddAndSubView;

/** The gift count chosen on a row goes into the row's post, which the screen then keeps or drops. */
class GetWaterGiftNumListener implements AddAndSubView.OnNumChangeListener {
    private final GetWaterAdp adapter;
    private final WaterOrderPost post;

    GetWaterGiftNumListener(GetWaterAdp adapter, WaterOrderPost post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public void onNumChange(View view, int num) {
        post.setGift_num(String.valueOf(num));
        adapter.numChangeListener.onNumChangeAction(post);
    }
}
