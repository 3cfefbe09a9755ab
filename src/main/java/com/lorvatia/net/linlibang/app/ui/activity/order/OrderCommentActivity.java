/*
 * Shows the goods of one order as a comment list and submits one comment per goods in a single
 * request. The order id, the comment flag and the module come from the launch bundle. The list
 * request sends the module and the order id and parses the reply as a list of OrderComment. The
 * submit button and the anonymous toggle act only while canComment equals "1". After a successful
 * submit the list is reloaded, canComment becomes "0", the controls are greyed out and an
 * OrderEvent names the order that was commented.
 */
package com.lorvatia.net.linlibang.app.ui.activity.order;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.OrderEvent;
import com.lorvatia.net.linlibang.app.model.OrderComment;
import com.lorvatia.net.linlibang.app.model.OrderCommentSubmit;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.OrderCommentAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.CommonButtonView;
import com.lorvatia.net.linlibang.app.ui.view.SmoothCheckBox;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 评论
 */
public class OrderCommentActivity extends BaseListActivity {
    public CommonButtonView commentButtonView;
    public View checkboxView;
    public TextView anonymousText;
    public SmoothCheckBox anonymousCheckBox;
    public String orderId;//订单号
    /**
     * Only the exact string "1" enables submitting and toggling anonymity; null or any other value
     * leaves the page read-only.
     */
    public String canComment;//是否评价

    public ArrayList<OrderComment> comments = new ArrayList<OrderComment>();

    /**
     * Module code passed to the adapter, the list request and the submit call; it stays "1" unless
     * the bundle supplies another value.
     */
    public String module = "1";

    @Override
    public int getLayoutId() {
        return R.layout.order_comment_act;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("发表评价");
        if (mBundle != null) {
            orderId = mBundle.getString("order_id");
            canComment = mBundle.getString("can_comment");
            module = mBundle.getString("module", "1");
        }
        // The checkbox row inflated in assignViews goes into the button view along with this
        // activity; onClick then recognises the button by the id ll_view_btn_btn.
        commentButtonView.configViewBtn(checkboxView, "发表评价", this);
        if (!Check.compareString(canComment, "1")) {
            commentButtonView.setBtnToGray(commentButtonView.getLlViewBtnBtn());
            anonymousCheckBox.setClickable(false);
            anonymousCheckBox.setEnabled(false);
        }
        setListBaseHeader();
        listView.setDivider(ContextCompat.getDrawable(this, R.drawable.d_f0f0ed));
        listView.setDividerHeight(intSpace20);

    }

    @Override
    public void onListReady() {
        super.onListReady();
        // The comment list is loaded as one unpaged set, so both pull-down refresh and load-more
        // are switched off.
        mRefreshLayout.setPullDownRefreshEnable(false);
        mRefreshLayout.setIsLoadingMoreEnabled(false);
    }

    @Override
    public void assignViews() {
        super.assignViews();
        commentButtonView = (CommonButtonView) findViewById(R.id.common_btn_view);
        checkboxView = View.inflate(this, R.layout.view_comment_checkbox, null);
        anonymousText = (TextView) checkboxView.findViewById(R.id.txt_anonymous);
        anonymousCheckBox = (SmoothCheckBox) checkboxView.findViewById(R.id.cbk_anonymous);
        // Anonymous is the default, so a submit that never touches the box sends is_anonymous "1".
        anonymousCheckBox.setChecked(true);
        // Only the label gets a listener here; tapping it toggles the box in onClick.
        anonymousText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.ll_view_btn_btn) {
            if (Check.compareString(canComment, "1")) {
                initLoading();
            }
        } else if (id == R.id.txt_anonymous) {
            // Once the order can no longer be commented, taps on the label no longer change the
            // box.
            if (Check.compareString(canComment, "1")) {
                anonymousCheckBox.setChecked(!anonymousCheckBox.isChecked(), true);
            }
        }
    }

    /**
     * Builds the payload from the adapter's current items, which carry the content and grade
     * entered for each goods, and sends them all in one call. With no items nothing is sent.
     * Example: two goods with the box checked give two OrderCommentSubmit entries, both with
     * is_anonymous "1".
     */
    private void initLoading() {
        ArrayList<OrderComment> orderComments = (ArrayList<OrderComment>) adapter.getDatas();
        ArrayList<OrderCommentSubmit> commentSubmitList = new ArrayList<>();
        if (Check.isEmpty(orderComments)) {
            return;
        }
        // A single anonymity value read from the checkbox is applied to every entry in the loop
        // below.
        String isAnonymous = "0";//是否匿名
        if (anonymousCheckBox.isChecked()) {
            isAnonymous = "1";
        } else {
            isAnonymous = "0";
        }
        for (int i = 0; i < orderComments.size(); i++) {
            OrderComment orderComment = orderComments.get(i);
            OrderCommentSubmit orderCommentSubmit = new OrderCommentSubmit();
            orderCommentSubmit.goods_id = orderComment.goods_id;
            orderCommentSubmit.order_id = orderComment.order_id;
            orderCommentSubmit.goods_sku_id = orderComment.goods_sku_id;
            orderCommentSubmit.is_anonymous = isAnonymous;
            orderCommentSubmit.content = orderComment.content;
            orderCommentSubmit.grade = orderComment.grade;
            commentSubmitList.add(orderCommentSubmit);
        }
        // The callback is tagged with the add-comment URL so that onSuccessCallBack can tell this
        // reply apart from the list load.
        MallApi.addOrderComment(module, commentSubmitList, resultCallback(URLs.LINLIMALL_COMMENT_ADD, false));
    }

    @Override
    public void onSuccessCallBack(Object resultData, boolean isRefresh, String url) {
        if (Check.compareString(url, URLs.LINLIMALL_COMMENT_ADD)) {
            // Reloads the list to show the stored comments, then locks the page the same way
            // onViewReady locks an order that cannot be commented.
            loadData(true, false);
            canComment = "0";
            commentButtonView.setBtnToGray(commentButtonView.getLlViewBtnBtn());
            anonymousCheckBox.setClickable(false);
            anonymousCheckBox.setEnabled(false);
            eventBus.post(new OrderEvent("MALL_GOODS_COMMENT", orderId));
        } else if (Check.compareString(url, URLs.LINLIMALL_GET_ORDER_COMMENT)) {
            this.comments = (ArrayList<OrderComment>) resultData;
            // A null or empty reply leaves the adapter showing whatever it already had.
            if (Check.isEmpty(comments)) {
                return;
            }
            adapter.setDatas(comments);
        }
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new OrderCommentAdapter(this, module);
    }

    @Override
    public String onGetDataUrl() {
        return URLs.LINLIMALL_GET_ORDER_COMMENT;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        params.put("module", module);
        params.put("order_id", orderId);
        return params;
    }

    @Override
    public Type onGetDataType() {
        // The anonymous subclass keeps the generic arguments at runtime, so Gson can parse the
        // reply as a BaseResult wrapping a list of OrderComment.
        return new TypeToken<BaseResult<ArrayList<OrderComment>>>() {
        }.getType();
    }
}
