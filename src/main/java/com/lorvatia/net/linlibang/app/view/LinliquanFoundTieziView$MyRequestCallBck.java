package com.lorvatia.net.linlibang.app.view;

import android.content.Intent;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.Favour;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class LinliquanFoundTieziView$MyRequestCallBck extends RequestCallBack<String> {
    private int requestType;
    final LinliquanFoundTieziView tieziView;

    @Override
    public void onStart() {
        super.onStart();
    }

    public LinliquanFoundTieziView$MyRequestCallBck(LinliquanFoundTieziView view, int requestType) {
        // requestType is also handed to the superclass constructor, which stores it as the
        // request's user tag.
        super(requestType);
        this.tieziView = view;
        this.requestType = requestType;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Intent intent = new Intent();
        try {
            // This request type marks a delete request; on success it broadcasts the list change
            // with the post id so listeners can drop the post.
            if (this.requestType == 2131362403) {
                if (Result.parse(responseInfo.result).isOK()) {
                    AppContext.showToast("\u5220\u9664\u6210\u529f");
                    intent.setAction("com.llb.app.TIEZILIST_CHANGE");
                    intent.putExtra("type", "2131362403");
                    intent.putExtra("tid", this.tieziView.tiezi.getId());
                    this.tieziView.getContext().sendBroadcast(intent);
                    return;
                }
                AppContext.showToast("\u5220\u9664\u5931\u8d25");
            } else if (this.requestType == 2131362491) {
                Favour famous = Favour.parse(responseInfo.result);
                if (famous.isOK()) {
                    // This condition has an empty body and has no effect.
                    if (this.tieziView.tiezi.getIs_favour().equals("1") || !this.tieziView.tiezi.getIs_favour().equals("0")) {
                    }
                    intent.setAction("com.llb.app.TIEZILIST_CHANGE");
                    intent.putExtra("type", "2131362491");
                    intent.putExtra("tid", this.tieziView.tiezi.getId());
                    // The broadcast carries the flipped favour state, worked out from the state
                    // held before the reply, plus the server's new count.
                    intent.putExtra("is_favour", this.tieziView.tiezi.getIs_favour().equals("1") ? "0" : "1");
                    intent.putExtra("parise_number", famous.getData().getFavour_count());
                    this.tieziView.getContext().sendBroadcast(intent);
                }
            }
        } catch (AppException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        AppContext.showToast(msg);
    }
}
