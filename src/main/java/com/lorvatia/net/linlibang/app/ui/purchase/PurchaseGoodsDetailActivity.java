/*
 * Shows one second-hand item. onViewReady reads the item id and list position from the launching
 * bundle and builds a list header that holds every item field. onGetRequestParms and onGetDataUrl
 * supply the parameters and the goodsInfo URL for the inherited loading, and onSuccessCallBack
 * parses the reply and fills the header through bindGoodInfo. The favourite flag, owner name and
 * owner mobile are shared state that only bindGoodInfo sets, and onClick reads them. Until a load
 * succeeds, the collect, SMS and call buttons therefore act on the initial values: not favourite
 * and empty strings.
 */
package com.lorvatia.net.linlibang.app.ui.purchase;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.LinliquanTieZiList;
import com.lorvatia.net.linlibang.app.bean.PurchaseGoodInfo;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.view.LinliquanBannerView;
import com.lorvatia.net.linlibang.app.widget.CircleImageView;
import com.lorvatia.net.linlibang.app.widget.ConfirmDialog;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PurchaseGoodsDetailActivity extends ReconstructListActivity {
    private TextView categoryText;
    private TextView levelText;
    private TextView receivingTypeText;
    private LinliquanBannerView bannerView;
    private TextView priceText;
    private TextView originalPriceText;
    private TextView pvText;
    TextView descriptionText;
    private RelativeLayout estateLayout;
    private TextView estateNameText;
    private TextView distanceText;
    private TextView fullNameText, mobileText;
    private LinearLayout smsLayout, callLayout;
    private View headerView;// 列表头部
    private CircleImageView avatarImage;
    private TextView userNameText, refreshTimeText;
    private String goodId;
    /**
     * Stays -1 when the launcher puts no position in the bundle, and is forwarded unchanged in the
     * refresh broadcast.
     */
    int position = -1;
    private PurchaseGoodInfo goodInfo = null;
    private String ownerName = "";
    String ownerMobile = "";
    /**
     * Mirrors the item's is_favorite flag from the last bind and decides whether the collect
     * button adds or cancels.
     */
    boolean favorite = false;
    /**
     * Preset body for the SMS composer opened by the SMS button.
     */
    private final String inviteMessage = "亲，我在邻里邦看中了你家宝贝哦，价格可以再便宜点吗？";

    @Override
    protected int getLayoutId() {
        return R.layout.purchase_goods_detail_layout;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();

        // Without a bundle, goodId stays null, and that null is what onGetRequestParms and both
        // favourite requests send as the item id.
        if (mBundle != null) {
            goodId = mBundle.getString("good_id");
            position = mBundle.getInt("position", -1);
        }
        topbar.config("宝贝详情", true);
        // The collect icon starts unselected; bindGoodInfo switches it once the item's is_favorite
        // value is known.
        topbar.configRBtnResource(R.drawable.ic_collect);
        topbar.configRightClickListener(this);

        fullNameText = (TextView) findViewById(R.id.fullname_text);
        mobileText = (TextView) findViewById(R.id.mobile_text);
        smsLayout = (LinearLayout) findViewById(R.id.layout_sms);
        callLayout = (LinearLayout) findViewById(R.id.layout_call);

        smsLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);

        // The header is inflated with no parent and added to the list, so initHeaderViews must run
        // after this inflate and look every field up through headerView, not through the activity.
        headerView = View.inflate(this, R.layout.purchase_goods_detail_layout_header, null);
        initHeaderViews();
        listView.addCustomHeaderView(headerView);
    }

    private void initHeaderViews() {
        bannerView = (LinliquanBannerView) headerView.findViewById(R.id.banner_view);
        priceText = (TextView) headerView.findViewById(R.id.card_price_tv);
        originalPriceText = (TextView) headerView.findViewById(R.id.card_original_price_tv);
        pvText = (TextView) headerView.findViewById(R.id.pv_text);
        categoryText = (TextView) headerView.findViewById(R.id.cate_text);
        levelText = (TextView) headerView.findViewById(R.id.level_text);
        receivingTypeText = (TextView) headerView.findViewById(R.id.receiving_type_text);

        avatarImage = (CircleImageView) headerView.findViewById(R.id.avatar_image);
        userNameText = (TextView) headerView.findViewById(R.id.user_name_text);
        refreshTimeText = (TextView) headerView.findViewById(R.id.refresh_time_text);
        descriptionText = (TextView) headerView.findViewById(R.id.description_text);
        estateLayout = (RelativeLayout) headerView.findViewById(R.id.estate_info_layout);
        estateNameText = (TextView) headerView.findViewById(R.id.estate_name_text);
        distanceText = (TextView) headerView.findViewById(R.id.distance_text);

        // FIT_CENTER scales each picture to fit inside the banner whole, keeping its aspect ratio.
        bannerView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    protected void configListView() {
        listView.isEnabledLoadingMore(false);// 关闭加载更多
        listView.isEnabledPullDownRefresh(false);// 关闭下拉刷新
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent = null;
        switch (view.getId()) {
            // The request is chosen from the flag set by the last bind, so the same tap adds on an
            // unfavourited item and cancels on a favourited one.
            case R.id.rightImageButton:
                if (favorite) {
                    cancelFavorite();
                } else {
                    addFavorite();
                }
                break;
            case R.id.layout_sms:
                MobclickAgent.onEvent(actvity, "esb_dxy");
                // The smsto scheme with ACTION_SENDTO opens an SMS composer addressed to the
                // owner, and the sms_body extra prefills the invite text.
                Uri uri = Uri.parse("smsto:" + ownerMobile);
                intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", inviteMessage);
                startActivity(intent);
                break;
            case R.id.layout_call:
                MobclickAgent.onEvent(actvity, "esb_dhy");
                // The call only starts after the user confirms in a dialog showing name:mobile;
                // ACTION_CALL dials without stopping at the dialer, which on Android requires the
                // CALL_PHONE permission.
                ConfirmDialog dialog = new ConfirmDialog(this, R.style.Dialog);
                dialog.config("是否拨打电话给", ownerName + ":" + ownerMobile, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void confirm() {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ownerMobile));
                        startActivity(intent);
                    }
                }).show();
                break;
        }
    }

    @Override
    protected void onGetRequestParms(RequestParams params) {
        params.addBodyParameter("user_id", ac.userId);
        params.addBodyParameter("goods_id", goodId);
        // Coordinates are turned into strings by concatenation with an empty string.
        params.addBodyParameter("latitude", "" + ac.latitude);
        params.addBodyParameter("longitude", "" + ac.longitude);
    }

    @Override
    protected BaseListAdapter getBaseListAdapter() {
        return null;
    }

    @Override
    protected String onGetDataUrl() {
        return Func.getApiUrl("SecondHand/goodsInfo", params);
    }

    @Override
    protected void onSuccessCallBack(String result, boolean hasNextPage) throws AppException {
        goodInfo = PurchaseGoodInfo.parse(result);
        // On data, both placeholders are hidden and the list shown before binding, so the filled
        // header is visible at once.
        if (goodInfo.isHasData()) {
            ll_no_network.setVisibility(View.INVISIBLE);
            ll_no_data.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
            bindGoodInfo();

            // Sent after every successful load, carrying the position the screen was opened with,
            // so a receiver registered for this action can tell which row was opened.
            Intent intent = new Intent("PURCHASE_PUBLISH_REFRESH_PV_ACTION");
            intent.putExtra("position", position);
            sendBroadcast(intent);
        } else {
            // An empty reply shows the no-data view and the server's msg only when hasNextPage is
            // true; otherwise nothing changes and the header keeps whatever it showed.
            if (hasNextPage) {
                ll_no_data.setVisibility(View.VISIBLE);
                AppContext.showToast(goodInfo.msg);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void bindGoodInfo() {
        if (goodInfo != null) {
            // Only the exact string "1" counts as favourited; null or any other value resets both
            // the icon and the flag.
            if ((goodInfo.getData().is_favorite != null) && goodInfo.getData().is_favorite.equals("1")) {
                topbar.configRBtnResource(R.drawable.ic_collect_selected);
                favorite = true;
            } else {
                topbar.configRBtnResource(R.drawable.ic_collect);
                favorite = false;
            }

            // Kept in fields so the SMS and call actions in onClick use the owner of the item most
            // recently bound.
            ownerName = goodInfo.getData().full_name;
            ownerMobile = goodInfo.getData().mobile;
            fullNameText.setText(goodInfo.getData().full_name);
            mobileText.setText(goodInfo.getData().mobile);
            // 绑定图片
            ArrayList<LinliquanTieZiList.Data.BannerList> bannerList = new ArrayList<>();
            // With no pictures the banner is left untouched. Otherwise each URL is wrapped in a
            // BannerList, and both the wrappers and the raw URL list go to the banner.
            if (goodInfo.getData().pic != null && goodInfo.getData().pic.size() > 0) {
                bannerList.clear();
                for (int i = 0; i < goodInfo.getData().pic.size(); i++) {
                    // BannerList is a non-static inner class of Data, itself inner to
                    // LinliquanTieZiList, so the enclosing instances have to be created in a chain
                    // for each wrapper.
                    LinliquanTieZiList.Data.BannerList banner = new LinliquanTieZiList().new Data().new BannerList();
                    banner.setImg(goodInfo.getData().pic.get(i));
                    bannerList.add(banner);
                }
                bannerView.setImageList(bannerList, goodInfo.getData().pic);
            }
            priceText.setText(goodInfo.getData().price);
            originalPriceText.setText(goodInfo.getData().original_price);
            // The paint's flags are set to strike-through so the original price is drawn crossed
            // out beside the current price.
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            pvText.setText(goodInfo.getData().pv);

            // Level, receiving type and category each follow this pattern: the text is shown only
            // when Func.isEmpty rejects it, and is otherwise GONE so it leaves no gap.
            if (!Func.isEmpty(goodInfo.getData().old_level)) {
                levelText.setText(goodInfo.getData().old_level);
                levelText.setVisibility(View.VISIBLE);
            } else {
                levelText.setVisibility(View.GONE);
            }

            if (!Func.isEmpty(goodInfo.getData().receiving_type)) {
                receivingTypeText.setText(goodInfo.getData().receiving_type);
                receivingTypeText.setVisibility(View.VISIBLE);
            } else {
                receivingTypeText.setVisibility(View.GONE);
            }

            if (!Func.isEmpty(goodInfo.getData().cate_name)) {
                categoryText.setText(goodInfo.getData().cate_name);
                categoryText.setVisibility(View.VISIBLE);
            } else {
                categoryText.setVisibility(View.GONE);
            }

            // The avatar is fetched by the shared image loader using the avatar display options.
            ac.imageLoader.displayImage(goodInfo.getData().touxiang, avatarImage, ac.optionsAvatar);
            userNameText.setText(goodInfo.getData().user_name);
            // The raw last_refresh_time is passed through Func.current_time before display.
            refreshTimeText.setText(Func.current_time(goodInfo.getData().last_refresh_time));
            descriptionText.setText(goodInfo.getData().description);

            estateNameText.setText(goodInfo.getData().estate_name);

            // The distance is read as whole metres, for example 850 gives "850m" and 2500 gives
            // 2500 / 1000 = 2, so "2km" because integer division truncates, while 0, a negative
            // value, null or "" leave the text empty.
            String distanceStr = "";
            if (goodInfo.getData().distance != null && !goodInfo.getData().distance.equals("")) {
                long distance = Long.parseLong(goodInfo.getData().distance);
                if (distance > 0 && distance < 1000) {
                    distanceStr = goodInfo.getData().distance + "m";
                } else if (distance >= 1000) {
                    distanceStr = (distance / 1000) + "km";
                }
            }
            distanceText.setText(distanceStr);

            Rect rectgle = new Rect();
            Window window = getWindow();
            window.findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(rectgle);
            // The space left for the description is the content view's height minus two default
            // button heights and one header height, for example 1800 - 2 × 120 - 150 = 1410
            // pixels. It is measured at bind time, after the reply arrives, and handed to
            // DescriptionLayoutListener.
            int contentViewHeight = (int) (rectgle.height() - (int) getResources().getDimension(R.dimen.default_button_height) * 2 - getResources().getDimension(R.dimen.layout_header_default_height));
            descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(// 将内容区域的可用高度传入监听器
                    new DescriptionLayoutListener(this, contentViewHeight));
        }
    }

    /**
     * 添加收藏
     */
    private void addFavorite() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", ac.userId);
        params.addBodyParameter("goods_id", goodId);
        params.addBodyParameter("estate_id", ac.estateId);
        ac.httpUtils.send(POST, Func.getApiUrl("SecondHand/addFavorite", params), params, new AddFavoriteCallBack(this));
    }

    /**
     * 取消收藏
     */
    private void cancelFavorite() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", ac.userId);
        params.addBodyParameter("favorite_id", goodId);
        ac.httpUtils.send(POST, Func.getApiUrl("SecondHand/cancleFavorite", params), params, new CancelFavoriteCallBack(this));
    }
}
