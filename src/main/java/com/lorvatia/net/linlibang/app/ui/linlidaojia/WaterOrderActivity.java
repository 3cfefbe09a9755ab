/*
 * Shows the water products available for delivery and gathers the chosen quantities into one
 * order. onCreate asks Deliver/residueDivery for the list, keyed by an order_id from the extras or
 * else by user_id. Quantity changes arrive through onNumChangeAction, the
 * GetWaterAdp.OnNumChangeListener hook, which keeps orderPosts current. The submit button sends
 * orderPosts as JSON to Deliver/deliveryCommit. orderPosts is the one piece of state that links
 * these steps.
 */
package com.lorvatia.net.linlibang.app.ui.linlidaojia;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.GetWaterAdp;
import com.lorvatia.net.linlibang.app.adapter.GetWaterAdp.OnNumChangeListener;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.ResidueDiveryList;
import com.lorvatia.net.linlibang.app.bean.WaterOrderPost;
import com.lorvatia.net.linlibang.app.bean.WaterOrderPosts;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;

import java.net.URLDecoder;

public class WaterOrderActivity extends BaseActivity implements
        View.OnClickListener, OnNumChangeListener {
    RecyclerView productList;
    GetWaterAdp waterAdapter;
    LinearLayout footerLayout;
    private Button submitButton;
    ResidueDiveryList residueList;
    String orderId;
    /**
     * Lines of the order being built. user_id is set once in onCreate, and after onNumChangeAction
     * each entry is a WaterOrderPost whose gift or product count is not "0".
     */
    private WaterOrderPosts orderPosts = new WaterOrderPosts();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_order);
        initViews();
        orderPosts.setUser_id(ac.userId);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        productList.setLayoutManager(layoutManager);
        // Only one key goes into the request: order_id when the extras carry a non-empty one,
        // otherwise user_id.
        if (mBundle != null) {
            orderId = mBundle.getString("order_id");
        }
        if (Func.isEmpty(orderId)) {
            params.addBodyParameter("user_id", ac.userId);
        } else {
            params.addBodyParameter("order_id", orderId);
        }
        ac.httpUtils.send(POST,
                Func.getApiUrl("Deliver/residueDivery", params), params,
                new WaterOrderCallback(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.water_order_submit:
                // An order with no lines is not sent, for example when every count has been set
                // back to 0.
                if (orderPosts.getList().size() == 0) {
                    AppContext.showToast("请选择要配送桶装水的数量");
                } else {
                    String json = new Gson().toJson(orderPosts);
                    commitOrder(json);
                }
                break;

        }
    }

    private void commitOrder(String json) {
        Log.e("TAG", json);
        // A fresh RequestParams drops the user_id or order_id added in onCreate. The commit then
        // carries only the single param field, which holds the whole order as JSON.
        params = new RequestParams();
        params.addBodyParameter("param", json);
        Log.e("TAG", URLDecoder.decode(params.toString()));
        ac.httpUtils.send(POST,
                Func.getApiUrl("Deliver/deliveryCommit", params), params,
                new WaterCommitCallback(this));
    }

    private void initViews() {

        ll_no_data = (LinearLayout) findViewById(R.id.water_no_data);
        productList = (RecyclerView) findViewById(R.id.water_product_list);
        submitButton = (Button) findViewById(R.id.water_order_submit);
        submitButton.setOnClickListener(this);
        footerLayout = (LinearLayout) findViewById(R.id.water_bottom_layout);
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.config("送水");
    }

    @Override
    public void onNumChangeAction(WaterOrderPost post) {
        // Removes any earlier entry that WaterOrderPost.equals matches, then adds the post back
        // unless both counts are "0". If equals matches posts by product, setting 2 bottles and
        // then 0 leaves no entry for that product.
        if (orderPosts.getList().contains(post)) {
            orderPosts.getList().remove(post);
        }
        if (post.getGift_num().equals("0") && post.getProduct_num().equals("0")) {
        } else {
            orderPosts.getList().add(post);
        }
    }
}
