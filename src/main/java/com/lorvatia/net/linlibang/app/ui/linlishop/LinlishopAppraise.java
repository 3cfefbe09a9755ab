/*
 * Lets the user rate and comment on a goods from an order. onCreate reads order_id, and
 * loadNoCommentGoods posts NewMall/GetNoCommentGoods. AppraiseLoadCallback stores the list, and
 * initDataToView shows its first goods, locking the form when can_comment is "0". The submit
 * listener calls submitComment, which checks the input and posts grade, text and anonymity to
 * NewMall/AddComment. On success AppraiseSubmitCallback sets submitted, sets result 108 and
 * finishes, and onDestroy then broadcasts that the order list changed. The small listener classes
 * each hold the activity and call back into it.
 */
package com.lorvatia.net.linlibang.app.ui.linlishop;

import com.lorvatia.net.linlibang.app.base.AnswerCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lorvatia.net.linlibang.app.AppException;
import android.text.TextWatcher;
import android.text.Editable;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.LinlishopAppraiseList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;

/**
 * 商品评价详情
 */
public class LinlishopAppraise extends BaseActivity {

    //为true时退出页面会通知订单列表刷新
    private boolean submitted = false;

    /**
     * Read from the bundle key "order_id"; it is sent with the load request and in the broadcast
     * from onDestroy.
     */
    private String orderId;

    /**
     * Made visible by initDataToView once goods have loaded.
     */
    private RelativeLayout contentLayout;

    // 评价商品图标
    private ImageView iconView;

    // 评价商品名
    private TextView nameView;

    //评价 TextView
    TextView canCommentHint;

    //阐述评价
    EditText contentEdit;

    //商品全局评分
    private RatingBar ratingBar;

    //评价按钮
    TextView submitView;

    //匿名心型
    private TextView anonymousView;

    //不能评价原因
    private TextView cannotCommentView;

    /**
     * Set by AppraiseLoadCallback; initDataToView and submitComment use only its first item.
     */
    LinlishopAppraiseList appraiseList;

    /**
     * The first goods of the list; its order_goods_id names what the comment is about.
     */
    LinlishopAppraiseList.LinlishopAppraise appraise;
    /**
     * Set in submitComment, though the request itself reads the rating bar and text field
     * directly.
     */
    private int rating; // 评分
    private String contentText; // 评价描述

    /**
     * Starts anonymous; AppraiseToggleListener flips it, and it is sent as "1" (anonymous) or "2".
     */
    boolean anonymous = true; // 是否匿名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linlishop_appraise);
        if (mBundle != null) {
            orderId = mBundle.getString("order_id");
        }
        // Views and listeners are bound before the request, so the callback and retry find them
        // ready.
        initViews();
        loadNoCommentGoods();
    }

    private void initViews() {
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);

        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.config("评价商品", true);
        iconView = (ImageView) findViewById(R.id.icon);
        canCommentHint = (TextView) findViewById(R.id.can_comment);
        nameView = (TextView) findViewById(R.id.title);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        cannotCommentView = (TextView) findViewById(R.id.cannot_comment);
        contentEdit = (EditText) findViewById(R.id.statement);
        // The watcher hides the hint once anything is typed.
        contentEdit.addTextChangedListener(new AppraiseTextWatcher(this));
        submitView = (TextView) findViewById(R.id.submit_view);
        anonymousView = (TextView) findViewById(R.id.anonymous_view);
        bindListeners();
    }

    //绑定事件
    private void bindListeners() {
        ll_no_network.setOnClickListener(new AppraiseRetryListener(this));
        anonymousView.setOnClickListener(new AppraiseToggleListener(this));
        submitView.setOnClickListener(new AppraiseSubmitListener(this));
    }

    /**
     * 加载未评论商品列表
     */
    final void loadNoCommentGoods() {
        params = new RequestParams();
        params.addBodyParameter("user_id", ac.userId);
        params.addBodyParameter("estate_id", ac.estateId);
        // Only this order's goods that have no comment yet are asked for.
        params.addBodyParameter("order_id", orderId);
        ac.httpUtils.send(POST, Func.getApiUrl("NewMall/GetNoCommentGoods", params), params, new AppraiseLoadCallback(this));
    }

    /**
     * 初始化数据
     */
    protected void initDataToView() {
        contentLayout.setVisibility(View.VISIBLE);

        // 获取数据
        appraise = appraiseList.getData().get(0);

        //判断能否评价
        if (appraise.getCan_comment().equals("0")) {
            canCommentHint.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.drawable.new_reply_icon);
            submitView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            submitView.setEnabled(false);
            contentEdit.setEnabled(false);
            cannotCommentView.setVisibility(View.VISIBLE);
            contentEdit.setVisibility(View.GONE);
            AppContext.showToast(appraise.getCan_not_comment_reason());
        } else {
            // Any other value unlocks the form and hides the reason view.
            canCommentHint.setVisibility(View.VISIBLE);
            contentEdit.setEnabled(true);
            submitView.setEnabled(true);
            contentEdit.setVisibility(View.VISIBLE);
            cannotCommentView.setVisibility(View.GONE);
        }
        nameView.setText(appraise.getName());
        ac.imageLoader.displayImage(appraise.getIcon(), iconView);
    }

    /**
     * 提交评论
     */
    final void submitComment() {
        // A can_comment of "0" stops with "该商品已评价"; otherwise the text needs at least 5 chars, so
        // "好评不错" (4 chars) is rejected.
        if (Func.compareString(appraiseList.getData().get(0).getCan_comment(), "0")) {
            AppContext.showToast("该商品已评价");
            return;
        } else if (contentEdit.getText().toString().length() < 5) {
            AppContext.showToast("亲，对商品满意吗?写两句吧~(不少于5个字)");
            return;
        }
        // The int cast drops the fraction, e.g. 3.5 stars becomes 3, while the request below sends
        // the raw rating as "3.5".
        rating = (int) ratingBar.getRating();
        contentText = contentEdit.getText().toString();

        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", ac.userId);
        params.addBodyParameter("estate_id", ac.estateId);
        params.addBodyParameter("order_goods_id", appraise.getOrder_goods_id());
        params.addBodyParameter("grade", ratingBar.getRating() + "");
        params.addBodyParameter("content", contentEdit.getText().toString());
        //1表示匿名，2表示不匿名
        params.addBodyParameter("is_anonymous", anonymous ? "1" : "2");
        ac.httpUtils.send(POST, Func.getApiUrl("NewMall/AddComment", params), params, new AppraiseSubmitCallback(this));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only after a successful submit: order list screens get the order id with type
        // "allappraise", and result 15 is set.
        if (submitted) {
            Intent intent = new Intent();
            intent.setAction("com.llb.app.SHOPORDERLIST_CHANGE");
            intent.putExtra("order_id", orderId);
            intent.putExtra("type", "allappraise");
            sendBroadcast(intent);
            setResult(15);
        }
    }

    /** The goods to comment on: the first is shown; none shows the empty view. */
    static class AppraiseLoadCallback extends AnswerCallBack {
        final LinlishopAppraise activity;

        AppraiseLoadCallback(LinlishopAppraise activity) {
            super(activity, true);
            this.activity = activity;
        }

        @Override
        protected void onAnswer(String json) throws AppException {
            activity.ll_no_network.setVisibility(View.GONE);
            activity.appraiseList = LinlishopAppraiseList.parse(json);
            // The goods are shown only when the list has data and at least one item; otherwise the
            // empty view and the server's msg appear.
            if (activity.appraiseList.isHasData() && activity.appraiseList.getSize() > 0) {
                activity.ll_no_data.setVisibility(View.GONE);
                activity.initDataToView();
            } else {
                activity.ll_no_data.setVisibility(View.VISIBLE);
                AppContext.showToast(activity.appraiseList.msg);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            activity.hideLoadingDlg();
            // Shows the no-network view, whose tap loads the goods again.
            activity.ll_no_network.setVisibility(View.VISIBLE);
        }
    }

    /** The comment is taken: the order's detail learns it (result 108) and the screen closes. */
    static class AppraiseSubmitCallback extends AnswerCallBack {
        final LinlishopAppraise activity;

        AppraiseSubmitCallback(LinlishopAppraise activity) {
            super(activity, true);
            this.activity = activity;
        }

        @Override
        protected void onAnswer(String json) throws AppException {
            Result result = Result.parse(json);
            // The server's msg is shown whether or not the submit succeeded.
            AppContext.showToast(result.msg);
            if (result.isOK()) {
                // submitted makes onDestroy send the order-list broadcast after finish.
                activity.submitted = true;
                activity.setResult(108);
                activity.finish();
            }
        }
    }

    /** The no-network view loads the goods again. */
    static class AppraiseRetryListener implements View.OnClickListener {
        final LinlishopAppraise activity;

        AppraiseRetryListener(LinlishopAppraise activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Sends the same load request again.
            activity.loadNoCommentGoods();
        }
    }

    /** "匿名" turns over whether the comment is anonymous; the view is selected while it is. */
    static class AppraiseToggleListener implements View.OnClickListener {
        final LinlishopAppraise activity;

        AppraiseToggleListener(LinlishopAppraise activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.anonymous = !activity.anonymous;
            // The view's selected state follows the flag after each tap.
            v.setSelected(activity.anonymous);
        }
    }

    /** Submits the comment. */
    static class AppraiseSubmitListener implements View.OnClickListener {
        final LinlishopAppraise activity;

        AppraiseSubmitListener(LinlishopAppraise activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.submitComment();
        }
    }

    /** The hint "评价" shows while nothing is written. */
    static class AppraiseTextWatcher implements TextWatcher {
        final LinlishopAppraise activity;

        AppraiseTextWatcher(LinlishopAppraise activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The hint is visible exactly when the text is empty.
            activity.canCommentHint.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
