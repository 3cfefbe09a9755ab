/*
 * Loads the refund detail for one order item, using the goods id, order id and module read from
 * the bundle. When the response arrives it fills the goods card, picks a status header from
 * order_goods_status, and shows either an editable reason box with an image picker or the stored
 * reason with the stored pictures. The bottom button opens a confirm dialog that either sends the
 * typed reason with the compressed images, or withdraws the request. When that request returns OK,
 * an OrderEvent carrying the order id is posted and the screen closes. Picked images live in
 * selectedImages, which is compressed again into the shared CompressUtil and wrapped in a new
 * adapter after every change.
 */
package com.lorvatia.net.linlibang.app.ui.activity.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.imagepicker.ImagePicker;
import cn.draberex.baseblock.imagepicker.model.ImageItem;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.GoodsTagUtil;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.AlbumEvent;
import com.lorvatia.net.linlibang.app.event.OrderEvent;
import com.lorvatia.net.linlibang.app.model.CartList;
import com.lorvatia.net.linlibang.app.model.MallOrderConfirm;
import com.lorvatia.net.linlibang.app.model.RefundDetail;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.ImagePickerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.RefundDialog;
import com.lorvatia.net.linlibang.app.ui.view.CommonButtonView;
import com.lorvatia.net.linlibang.app.ui.view.FullyGridLayoutManager;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.CompressUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * After-sales screen for one order item: shows refund status, lets the user submit a request while
 * status is "4", or withdraw it while status is "6" or "12".
 */
public class OrderRefundActivity extends AppBaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener ,ImagePickerAdapter.OnRecyclerViewDelClickListener{

    public LinearLayout refundDesLayout;
    public ImageView refundIcon;
    public TextView refundStatus;
    public TextView refundTime;
    public TextView refundDes;
    public TextView refundLine;
    public RelativeLayout goodsLayout;
    public SimpleDraweeView goodsImage;
    public TextView goodsName;
    public TextView goodsSku;
    public TextView priceText;
    public TextView goodsNumText;
    public TextView refundPriceText;
    public ImageView goodsStatusIcon;
    public TextView reasonDetail;
    public FrameLayout reasonEditLayout;
    public EditText contentEdit;
    public TextView wordCountText;
    public RecyclerView picRecyclerView;
    public TextView bottomText;
    public TextView picText;
    public CommonButtonView commonButtonView;
    public TextView xgTag, rmTag, cxTag, couponTag, seckillTag;
    public View goodsImgLine1;
    public View goodsImgLine2;
    /**
     * Upper bound on attached pictures; onItemClick opens the picker with only the slots still
     * free under this bound.
     */
    public final int maxPicCount = 3;
    /**
     * Both ids start empty and are overwritten from the bundle; every MallApi call in this class
     * sends them unchanged.
     */
    public String orderId = "";
    public String goodsId = "";

    /**
     * Stays null until the detail request succeeds; onItemClick treats null like status "4", so
     * previews allow deletion before the detail loads.
     */
    public RefundDetail refundDetail;
    /**
     * Backing list for the picker adapter. In editable mode it holds the user's picks; in
     * read-only mode showRefundDetail replaces its contents with the server's pic_list.
     */
    public ArrayList<ImageItem> selectedImages = new ArrayList<>();
    public ImagePickerAdapter imagePickerAdapter;
    /**
     * Singleton shared through getInstance; its compressed images, not selectedImages, are what
     * submitRefund uploads.
     */
    public CompressUtil compressUtil;
    /**
     * Falls back to "1" when the bundle lacks the key; passed as the first argument to every
     * MallApi call here.
     */
    public String module ="1";

    @Override
    public int getLayoutId() {
        return R.layout.order_refund_act;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Registration is what lets onEventMainThread receive AlbumEvent results from the picker.
        eventBus.register(this);
        compressUtil = CompressUtil.getInstance();
        // Clearing the shared compressor drops images left by an earlier screen, so they cannot be
        // uploaded with this request.
        compressUtil.clear();

        topBarView.config("申请售后");
        if (null != mBundle){
            goodsId = mBundle.getString("goods_id");
            orderId = mBundle.getString("order_id");
            module = mBundle.getString("module", "1");
        }
        // The watcher and the adapter are created before the detail request, because
        // showRefundDetail calls imagePickerAdapter setters when the response arrives.
        initContentWatcher();
        initImagePicker();
        MallApi.refundDetail(module, goodsId, orderId, resultCallback(URLs.LINLIMALL_REFUND_DETAIL, true));
    }

    @Override
    public void assignViews() {
        super.assignViews();
        refundDesLayout = findViewById(R.id.ll_refund_des);
        refundIcon = findViewById(R.id.iv_refund_icon);
        refundStatus = findViewById(R.id.tv_refund_status);
        refundTime = findViewById(R.id.tv_refund_time);
        refundDes = findViewById(R.id.tv_refund_des);
        refundLine = findViewById(R.id.tv_refund_lind);
        goodsLayout = findViewById(R.id.rl_goods);
        goodsImage = findViewById(R.id.iv_goods);
        goodsName = findViewById(R.id.tv_goods_name);
        goodsSku = findViewById(R.id.tv_goods_sku);
        priceText = findViewById(R.id.tv_price);
        goodsNumText = findViewById(R.id.tv_goods_num);
        refundPriceText = findViewById(R.id.tv_refund_price);
        goodsStatusIcon = findViewById(R.id.img_goods_status);
        reasonDetail = findViewById(R.id.tv_reason_detail);
        reasonEditLayout = findViewById(R.id.fl_reason_edit);
        contentEdit = findViewById(R.id.et_content);
        wordCountText = findViewById(R.id.tv_num);
        bottomText = findViewById(R.id.tv_bottom_txt);
        picText = findViewById(R.id.tv_pic_txt);
        picRecyclerView =  findViewById(R.id.recyclerview);
        commonButtonView =findViewById(R.id.common_btn_view);

        xgTag = findViewById(R.id.tv_icon_xg);
        rmTag = findViewById(R.id.tv_icon_rm);
        cxTag = findViewById(R.id.tv_icon_cx);
        couponTag = findViewById(R.id.tv_icon_coupon);
        seckillTag = findViewById(R.id.tv_icon_seckill);

        goodsImgLine1 = findViewById(R.id.view_line_goods_img1);
        goodsImgLine2 = findViewById(R.id.view_line_goods_img2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1001 is forwarded to the compressor's camera
        // handling; other results are left to the base class.
        if (resultCode == RESULT_OK && requestCode == 1001){
            compressUtil.takePicture(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The same bottom button serves both actions; status "4" submits and "6" or "12" withdraws.
        if (v.getId() == R.id.btn_three){
            // 提交申请
            if (Check.compareString(refundDetail.order_goods_status, "4")){
                submitRefund();
            }else if (Check.compareString(refundDetail.order_goods_status, "6") || Check.compareString(refundDetail.order_goods_status, "12")){
                // 撤销申请
                confirmRepealRefund();
            }
        }
    }

    @Override
    public void onDelClick(View view, int position) {
        // A position of -1 removes nothing but still recompresses and rebuilds the picker.
        if (position !=-1){
            selectedImages.remove(position);
        }
        // The cache is rebuilt from the whole remaining list rather than patched. Example: three
        // images, delete index 1, so the cache is cleared and the two survivors are compressed
        // again.
        compressUtil.clear();
        compressUtil.compressImage(selectedImages, false);
        initImagePicker();
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isDefaultLoad, boolean fromCache, String url) {
        super.onEmptyCallBack(result, isDefaultLoad, fromCache, url);
        // Submitting and withdrawing count as done only when the result is OK.
        if (Check.compareString(url, URLs.LINLIMALL_ORDER_REFUND) && result.isOk()){
            eventBus.post(new OrderEvent("MALL_GOODS_REFUND", orderId));
            finish();
        } else if (Check.compareString(url, URLs.LINLIMALL_REPEAL_REFUND) && result.isOk()){
            eventBus.post(new OrderEvent("MALL_GOODS_REFUND", orderId));
            finish();
        }
    }

    @Override
    public void onSuccessCallBack(Object obj, boolean fromCache, String url) {
        // The detail result drives the whole layout; the tag row is hidden because showGoodsTags
        // is passed null.
        if (Check.compareString(url, URLs.LINLIMALL_REFUND_DETAIL)){
            refundDetail = (RefundDetail)obj;
            showRefundDetail();
            showGoodsTags(null);
        }else if (Check.compareString(url, URLs.LINLIMALL_REPEAL_REFUND)){
            eventBus.post(new OrderEvent("MALL_GOODS_REFUND", orderId));
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumEvent event) {
        // Album events are filtered by target class name and tag, so selections meant for other
        // screens are ignored.
        if (Check.compareString(event.className, AppManager.getClassName(context)) && Check.compareString(event.tag, "ALBUM_CHOOSE_OK")) {
            ArrayList<ImageItem> images = event.images;
            // isDel means the new selection replaces the old one; otherwise it is appended.
            // Example: one image kept plus two chosen gives three.
            if (event.isDel){
                // 清空图片选择
                selectedImages.clear();
                compressUtil.clear();
            }
            selectedImages.addAll(images);
            // The full list is recompressed after the merge, then the adapter is rebuilt around
            // it.
            compressUtil.compressImage(selectedImages, false);
            initImagePicker();
        }
    }

    @Override
    public void onItemClick(View view, int postion) {
        if (postion !=-1){
            // Deletable preview applies only while the request is still editable; any other status
            // opens the plain viewer with multi-select turned off.
            if (refundDetail == null || Check.compareString(refundDetail.order_goods_status, "4")){
                ShowHelper.showDelViewPager(postion, (ArrayList)imagePickerAdapter.getImages());
            }else {
                ImagePicker.getInstance().setMultiMode(false);
                ShowHelper.jumpViewPager("0", postion, (ArrayList)imagePickerAdapter.getImages());
            }
        }else {
            // Position -1 is the add tile. The picker menu is offered the free slots: with two
            // images chosen, 3 - 2 = 1 more can be picked.
            ShowHelper.showPicMenu(this,maxPicCount -selectedImages.size());
        }
    }

    /** 输入框提示 */
    private void initContentWatcher(){
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the untrimmed text and only reports the remainder. Example: 120
                // characters shows 180; at 301 or more it shows 0 and a toast, but the text is not
                // cut.
                String content= contentEdit.getText().toString();
                if (content.length() > 300){
                    wordCountText.setText("0字");
                    BaseApplication.showToast("最多能输入300字");
                }else {
                    int nextLen = 300 - content.length();
                    wordCountText.setText(nextLen + "字");
                }
            }
        });
    }

    private void showGoodsSku(){
        // Joins each attribute as name:value with ";" between entries and none at the end, e.g.
        // two attributes give "a:x;b:y". An empty list leaves the SKU text as it was.
        ArrayList<MallOrderConfirm.SkuAttr> attrs = refundDetail.goods_sku;
        if (Check.isEmpty(attrs)) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < attrs.size(); i++) {
            if (i == attrs.size() - 1) {
                buffer.append(attrs.get(i).attr_name + ":" + attrs.get(i).attr_value);
            } else {
                buffer.append(attrs.get(i).attr_name + ":" + attrs.get(i).attr_value + ";");
            }
        }
        goodsSku.setText(buffer.toString());
    }

    private void showRefundDetail(){
        if (refundDetail == null) {
            return;
        }

        ac.imageConfig.displaySmallImage(refundDetail.icon, goodsImage,
                ac.defaultImageBig, getResources().getDimension(R.dimen.px8dp));
        goodsName.setText(refundDetail.name);
        showGoodsSku();
        priceText.setText(refundDetail.price);
        goodsNumText.setText("x " + refundDetail.num);
        refundPriceText.setText(refundDetail.refund_price);
        // Only goods_status "0" shows the status badge over the goods.
        if (Check.compareString(refundDetail.goods_status, "0")) {
            goodsStatusIcon.setVisibility(View.VISIBLE);
        } else {
            goodsStatusIcon.setVisibility(View.GONE);
        }

        // 处理中(待商家处理)
        if (Check.compareString(refundDetail.order_goods_status, "6")) {
            refundIcon.setImageResource(R.mipmap.icon_process);
            refundStatus.setText("等待商家处理售后申请");
            refundTime.setVisibility(View.GONE);
            refundDes.setVisibility(View.GONE);
        }else {
            // 申请售后成功待退款
            if (Check.compareString(refundDetail.order_goods_status, "12")) {
                refundIcon.setImageResource(R.mipmap.icon_process);
                refundStatus.setText("申请售后成功待退款");
                if (!Check.isEmpty(refundDetail.last_update_time)) {
                    refundTime.setText("处理时间：" + TimeUtils.getTimeNoSecond(refundDetail.last_update_time));
                } else {
                    refundTime.setVisibility(View.GONE);
                }
                if (!Check.isEmpty(refundDetail.audit_opinion)) {
                    refundDes.setText(refundDetail.audit_opinion);
                } else {
                    refundDes.setVisibility(View.GONE);
                }
            }else {
                // 不同意退款
                if (Check.compareString(refundDetail.order_goods_status, "7")) {
                    refundIcon.setImageResource(R.mipmap.icon_fail);
                    refundStatus.setText("不同意退款");
                    if (!Check.isEmpty(refundDetail.last_update_time)) {
                        refundTime.setText("处理时间：" + TimeUtils.getTimeNoSecond(refundDetail.last_update_time));
                    } else {
                        refundTime.setVisibility(View.GONE);
                    }
                    if (!Check.isEmpty(refundDetail.audit_opinion)) {
                        refundDes.setText(refundDetail.audit_opinion);
                    } else {
                        refundDes.setVisibility(View.GONE);
                    }
                }else {
                    // 关闭退款
                    if (Check.compareString(refundDetail.order_goods_status, "14")) {
                        refundIcon.setImageResource(R.mipmap.icon_fail);
                        refundStatus.setText("退款关闭");
                        if (!Check.isEmpty(refundDetail.last_update_time)) {
                            // For status "14" the description line is always hidden; only the time
                            // line can appear.
                            refundTime.setText("关闭时间：" + TimeUtils.getTimeNoSecond(refundDetail.last_update_time));
                        } else {
                            refundTime.setVisibility(View.GONE);
                        }
                        refundDes.setVisibility(View.GONE);
                    }else {
                        // 已退款
                        if (Check.compareString(refundDetail.order_goods_status, "8")) {
                            refundIcon.setImageResource(R.mipmap.icon_success01);
                            refundStatus.setText("已退款");
                            if (!Check.isEmpty(refundDetail.last_update_time)) {
                                refundTime.setText("退款时间：" + TimeUtils.getTimeNoSecond(refundDetail.last_update_time));
                            } else {
                                refundTime.setVisibility(View.GONE);
                            }
                            // For status "8" the description line shows the refunded amount
                            // prefixed with the currency sign, or is hidden when the amount is
                            // empty.
                            if (!Check.isEmpty(refundDetail.refund_price)) {
                                refundDes.setText("退款金额： ¥"+ refundDetail.refund_price);
                            } else {
                                refundDes.setVisibility(View.GONE);
                            }
                        }else {
                            // Any other status, including "4", hides the whole header block and
                            // its divider.
                            refundDesLayout.setVisibility(View.GONE);
                            refundLine.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        // Slot 3 of the shared button view is the one onClick listens to as btn_three; statuses
        // other than 4, 6 and 12 hide the button view entirely.
        if (Check.compareString(refundDetail.order_goods_status, "4")){
            commonButtonView.configSigleBtn(3, "提交申请", this);
        }else if (Check.compareString(refundDetail.order_goods_status, "6") || Check.compareString(refundDetail.order_goods_status, "12")){
            commonButtonView.configSigleBtn(3, "撤销售后申请", this);
        }else {
            commonButtonView.setVisibility(View.GONE);
        }

        // Only status "4" keeps the reason editable; every other status shows the stored reason
        // and turns the picker read-only.
        if (Check.compareString(refundDetail.order_goods_status, "4")){
            reasonDetail.setVisibility(View.GONE);
            reasonEditLayout.setVisibility(View.VISIBLE);
        }else {
            reasonDetail.setVisibility(View.VISIBLE);
            reasonEditLayout.setVisibility(View.GONE);
            reasonDetail.setText(refundDetail.reason);

            bottomText.setVisibility(View.GONE);
            goodsImgLine1.setVisibility(View.GONE);
            goodsImgLine2.setVisibility(View.GONE);
            // Turning off delete and the add tile stops the user from changing pictures on a
            // request already sent.
            imagePickerAdapter.setShowDel(false);
            imagePickerAdapter.setShowAdded(false);
            if (Check.isEmpty(refundDetail.pic_list)){
                picRecyclerView.setVisibility(View.GONE);
                picText.setVisibility(View.GONE);
            }else {
                // Each server URL is copied into every uri and path field of a new ImageItem, so
                // both display and preview use the remote address.
                ArrayList<ImageItem> temp = new ArrayList<>();
                for (int i =0;i<refundDetail.pic_list.size();i++){
                    String item = refundDetail.pic_list.get(i);
                    ImageItem imageItem = new ImageItem();
                    imageItem.uri = item;
                    imageItem.thumbUri = item;
                    imageItem.path = item;
                    imageItem.thumbPath = item;
                    temp.add(imageItem);
                }
                // Replaces rather than appends, so images picked earlier cannot mix with the
                // stored ones.
                selectedImages.clear();
                selectedImages.addAll(temp);

                // Updates the adapter created in onViewReady instead of building a new one,
                // keeping the delete and add settings just applied.
                imagePickerAdapter.setImages(selectedImages);
            }
        }
    }

    private void submitRefund(){
        // The commit tap is recorded in both analytics channels before validation, so it is
        // counted even when the reason is empty.
        ac.addBeginAppPV("an_llg_back_commit");
        MobclickAgent.onEvent(activity,"an_llg_back_commit");

        String cause = contentEdit.getText().toString();
        // Only a completely empty field is rejected; the length is taken before trimming, while
        // the request sends the trimmed text.
        if (cause.length() < 1){
            BaseApplication.showToast("请简述理由，以便安排退货哦");
            return;
        }
        final RefundDialog dialog = new RefundDialog(this);
        dialog.config();
        dialog.setConfirmClickListener(new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog baseDialog) {
                ac.addBeginAppPV("an_llg_back_commit_yes");
                MobclickAgent.onEvent(activity,"an_llg_back_commit_yes");
                String content= contentEdit.getText().toString().trim();
                // Uploads whatever the shared compressor holds at confirm time; the outcome is
                // handled in onEmptyCallBack under the refund URL.
                MallApi.refundOrder(module,goodsId, orderId, content, compressUtil.getCompressImages(),
                        resultCallback(URLs.LINLIMALL_ORDER_REFUND, false));
                baseDialog.dismissWithAnimation();
            }
        });
        dialog.setCancelClickListener(new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog baseDialog) {
                ac.addBeginAppPV("an_llg_back_commit_no");
                MobclickAgent.onEvent(activity,"an_llg_back_commit_no");
                baseDialog.dismissWithAnimation();
            }
        });
        dialog.show();
    }

    private void confirmRepealRefund(){
        // Only a confirm listener is attached; the withdrawal request is sent only after the user
        // confirms.
        DialogHelper.showDialog1(this, "确定撤销售后申请？", new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog baseDialog) {
                MallApi.repialRefund(module, goodsId, orderId, resultCallback(URLs.LINLIMALL_REPEAL_REFUND, false));
                baseDialog.dismissWithAnimation();
            }
        });
    }

    /** 配置图片选择器 */
    private void initImagePicker(){
        // A new adapter is built on every call around the same selectedImages list, with a
        // capacity of 3 passed as a literal, and laid out in 4 columns.
        imagePickerAdapter = new ImagePickerAdapter(R.layout.linliquan_add_image_item, this, selectedImages, 3);
        imagePickerAdapter.setOnItemClickListener(this);
        imagePickerAdapter.setOnDelClickListener(this);
        picRecyclerView.setLayoutManager(new FullyGridLayoutManager(this, 4));
        picRecyclerView.setHasFixedSize(true);
        picRecyclerView.setAdapter(imagePickerAdapter);
        imagePickerAdapter.notifyDataSetChanged();
    }

    /**
     * A null argument hides the whole tag row; otherwise GoodsTagUtil sets the individual tag
     * views from the SKU info.
     */
    private void showGoodsTags(CartList.CartSkus skus){
        if (skus == null){
            findViewById(R.id.ll_tag).setVisibility(View.GONE);
        }else {
            GoodsTagUtil.init(skus.info, xgTag, null, rmTag, cxTag, couponTag, seckillTag);
        }
    }
}
