/*
 * Form screen that creates a new goods listing or edits an existing one. onViewReady reads flags
 * from the launch bundle and builds the form. It restores a draft from the application property
 * "purchase_goods_info" when isHasData is set, and in edit mode requests the existing goods by id;
 * either source fills goodsInfo and the form through bindGoodsInfo. Images go through the shared
 * CompressUtil instance: album events and deletions change selectedImages, recompress the whole
 * list and rebuild the grid through initLoading. The right top-bar action validates the form,
 * copies it into goodsInfo and checks the description for sensitive words; an OK reply either
 * uploads the update in edit mode or opens the publish screen with goodsInfo. Leaving with content
 * asks whether to discard the draft or save it into the application property.
 */
package com.lorvatia.net.linlibang.app.ui.activity.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.FileUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.imagepicker.model.ImageItem;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.BaseListDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.PurchaseApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.LegalCheck;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.AlbumEvent;
import com.lorvatia.net.linlibang.app.event.PurchaseEvent;
import com.lorvatia.net.linlibang.app.model.GradeData;
import com.lorvatia.net.linlibang.app.model.PurchaseGoodsInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.ImagePickerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.FullyGridLayoutManager;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.CompressUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑商品
 */
public class PurchaseEditGoodsActivity extends AppBaseActivity implements BaseListDialog.OnDialogListItemClickListener,
        ImagePickerAdapter.OnRecyclerViewItemClickListener, ImagePickerAdapter.OnRecyclerViewDelClickListener {

    public ScrollView scrollView;

    public View contentView;
    public ImageView photoImage;
    public TextView photoHint;//没有照片时显示
    public RecyclerView picRecyclerView;//有照片时显示

    public EditText descriptionEdit;
    public EditText originalPriceEdit;
    public EditText priceEdit;
    public TextView oldLevelText;
    public EditText mobileEdit;
    public EditText fullNameEdit;

    public RadioGroup receivingTypeGroup;
    public RadioButton receivingType1Button;
    public RadioButton receivingType2Button;
    public RadioButton receivingType3Button;


    /**
     * Loaded from the resource array in onViewReady; a position in this array is what
     * goodsInfo.old_level_id stores, and the string at it is the label.
     */
    public String[] oldLevelOptions;

    public ImagePickerAdapter imagePickerAdapter;
    /**
     * Upper bound on picked images; the add cell asks the picker only for the remaining room,
     * maxImageCount minus the selected count.
     */
    public final int maxImageCount = 8;
    /**
     * One of "0", "1" or "2", one per radio button; the group listener keeps it in step, and
     * readFormIntoGoodsInfo copies it into goodsInfo.
     */
    public String receivingType = "0";
    /**
     * -1 means nothing chosen yet; the value is handed to the dialog so it preselects the last
     * choice.
     */
    public int selectedOldLevelPosition = -1;
    /**
     * Items shown in the grid; compressUtil holds the compressed paths built from this list, and
     * those paths are what validation and saving read.
     */
    public ArrayList<ImageItem> selectedImages = new ArrayList<>();
    public CompressUtil compressUtil;

    /**
     * Starts empty and is replaced by the saved draft or the server reply; dialog picks and
     * readFormIntoGoodsInfo write into it.
     */
    public PurchaseGoodsInfo goodsInfo = new PurchaseGoodsInfo();

    public boolean hasData = false;//是否有数据
    public boolean isEditMode = false;//是否是编辑模式
    /**
     * Sent with the edit request and written back into goodsInfo.id when the reply carries a
     * grade.
     */
    public String goodsId = "";//编辑是需要


    /**
     * 第一时间注册监听
     */
    @Override
    public void onViewReady() {
        super.onViewReady();

        oldLevelOptions = getResources().getStringArray(R.array.purchase_old_level);
        // Registered before any picking starts, so onEventMainThread receives AlbumEvent results.
        eventBus.register(this);
        compressUtil = CompressUtil.getInstance();
        // The instance is shared, so it is cleared here and this screen starts with no compressed
        // images.
        compressUtil.clear();

        // Without a bundle, both flags stay false and goodsId stays "", which is the plain
        // new-goods flow.
        if (mBundle != null) {
            hasData = mBundle.getBoolean("isHasData");
            isEditMode = mBundle.getBoolean("isEditData");
            goodsId = mBundle.getString("goods_id");
        }

        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        topBarView.config("发布宝贝");
        topBarView.configRightTxtColor(R.color.color_primary);
        // Edit mode publishes straight from this screen, while a new listing moves on to a further
        // step.
        if (this.isEditMode) {
            topBarView.configRight("发布", this);
        } else {
            topBarView.configRight("下一步", this);
        }
        topBarView.setLeftListener(this);

        contentView = View.inflate(this, R.layout.purchase_goods_edit_view, null);
        initViews();
        // The content view is added to the scroll container only after initViews has looked up its
        // children and attached listeners.
        scrollView.addView(contentView);

        // The draft is the object stored by the "save" choice in confirmExit, read back from the
        // application by the same key.
        if (hasData) {
            goodsInfo = (PurchaseGoodsInfo) ac
                    .getProperty("purchase_goods_info");
            bindGoodsInfo(goodsInfo);
        }

        if (isEditMode) {
            // The reply comes back in onSuccessCallBack under the PURCHASE_EDIT_GOODS key, which
            // then fills the form.
            PurchaseApi.editGoods(goodsId, this.resultCallback(URLs.PURCHASE_EDIT_GOODS, false));
        }
    }

    private void initViews() {
        photoImage = (ImageView) contentView.findViewById(R.id.purchase_add_iv_photo);
        photoHint = (TextView) contentView.findViewById(R.id.purchase_add_tv_photo);
        picRecyclerView = (RecyclerView) contentView.findViewById(R.id.purchase_modify_recycler_vertical);

        descriptionEdit = (EditText) contentView.findViewById(R.id.purchase_add_et_description);
        originalPriceEdit = (EditText) contentView.findViewById(R.id.purchase_add_et_original_price);
        priceEdit = (EditText) contentView.findViewById(R.id.purchase_add_et_price);
        oldLevelText = (TextView) contentView.findViewById(R.id.purchase_add_tv_old_level);
        mobileEdit = (EditText) contentView.findViewById(R.id.purchase_add_et_mobile);
        fullNameEdit = (EditText) contentView.findViewById(R.id.purchase_add_et_full_name);

        receivingTypeGroup = (RadioGroup) contentView.findViewById(R.id.purchase_add_rg_receiving_type);
        receivingType1Button = (RadioButton) contentView.findViewById(R.id.purchase_add_tv_receiving_type_1);
        receivingType2Button = (RadioButton) contentView.findViewById(R.id.purchase_add_tv_receiving_type_2);
        receivingType3Button = (RadioButton) contentView.findViewById(R.id.purchase_add_tv_receiving_type_3);

        bindListeners();
    }


    private void bindListeners() {

        photoImage.setOnClickListener(this);
        descriptionEdit.setOnClickListener(this);
        Check.setPricePoint(originalPriceEdit);
        Check.setPricePoint(priceEdit);
        oldLevelText.setOnClickListener(this);

        receivingType1Button.setTag(true);
        receivingType2Button.setTag(false);
        receivingType3Button.setTag(false);

        receivingTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is looked up in the activity and compared by identity with the
                // three buttons; an id matching none leaves receivingType unchanged.
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton chkButton = (RadioButton) findViewById(radioButtonId);

                if (chkButton == receivingType1Button) {
                    receivingType = "0";
                } else if (chkButton == receivingType2Button) {
                    receivingType = "1";
                } else if (chkButton == receivingType3Button) {
                    receivingType = "2";
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.purchase_add_iv_photo:
                // The tap is recorded under the same event name in both analytics calls before the
                // picture menu opens with the full image limit.
                ac.addBeginAppPV("an_esb_newp");
                MobclickAgent.onEvent(activity, "an_esb_newp");

                ShowHelper.showPicMenu(this, maxImageCount);
                break;
            case R.id.purchase_add_et_description:
                if (!isEditMode) {
                    ac.addBeginAppPV("sr_esb_new_txt");
                    MobclickAgent.onEvent(activity, "sr_esb_new_txt");
                }
                break;
            case R.id.purchase_add_tv_old_level:
                showOldLevelDialog();
                break;
            // Both ids run the same submit path.
            case R.id.btn_next_step:
            case R.id.topbar_right_text1:
                ac.addBeginAppPV("an_esb_new_next");
                MobclickAgent.onEvent(activity, "an_esb_new_next");
                String mobile = mobileEdit.getText().toString();
                // LegalCheck gets a callback keyed "LegalCheck"; only when it returns true is the
                // form copied into goodsInfo.
                if (LegalCheck.purchaseEdit(compressUtil.getCompressImages(), descriptionEdit, originalPriceEdit, priceEdit, oldLevelText.getText().toString(), mobile, fullNameEdit, this.resultCallback("LegalCheck", false))) {
                    this.readFormIntoGoodsInfo(compressUtil.getCompressImages());
                    // The reply lands in onEmptyCallBack under PURCHASE_IS_SENSITIVE_WORD, which
                    // decides whether to upload or move on.
                    PurchaseApi.isSensitiveWord(goodsInfo.description, resultCallback(URLs.PURCHASE_IS_SENSITIVE_WORD, false));
                }
                break;
            case R.id.btn_back:
            case R.id.topbar_left_btn:
                confirmExit();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_scroll_activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1001 is passed to compressUtil.takePicture; other
        // results are left to the base class.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            compressUtil.takePicture(this);
        }
    }


    @Override
    public void onSuccessCallBack(Object data, boolean fromCache, String url) {
        if (url.equals(URLs.PURCHASE_EDIT_GOODS)) {

            goodsInfo = (PurchaseGoodsInfo) data;

            // The server sends old_level as an index into the resource array; for "2" this sets
            // old_level_id to "2" and old_level to the label at position 2.
            if (!Check.isEmpty(goodsInfo.old_level)) {
                int oldLevelId = Integer.parseInt(goodsInfo.old_level);
                String[] oldLevels = getResources().getStringArray(R.array.purchase_old_level);
                goodsInfo.old_level_id = oldLevelId + "";
                goodsInfo.old_level = oldLevels[oldLevelId];

                goodsInfo.id = goodsId;
            }

            bindGoodsInfo(goodsInfo);
        } else if (url.equals(URLs.PURCHASE_UPDATE_GOODS)) {
            // The button was disabled before the update request, so it is re-enabled on success as
            // well.
            topBarView.setRightTvEnabled(true);
            GradeData adapterData = new GradeData();
            // The event carries an empty GradeData only as a payload; afterwards both the
            // my-publish screen and this screen are closed.
            eventBus.post(new PurchaseEvent("PURCHASE_ADD_GOODS", adapterData));

            AppManager.finishActivity(PurchaseMyPublishActivity.class);
            AppManager.finishActivity(PurchaseEditGoodsActivity.class);
        }
    }


    @Override
    public void onErrorCallBack(boolean isCacheData, String url, Exception e) {
        super.onErrorCallBack(isCacheData, url, e);
        // Re-enables the publish action that was disabled before the update request, so a failed
        // upload can be retried.
        if (url.equals(URLs.PURCHASE_UPDATE_GOODS)) {
            topBarView.setRightTvEnabled(true);
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult baseResult, boolean isDefaultLoad, boolean fromCache, String url) {

        if (url.equals(URLs.PURCHASE_IS_SENSITIVE_WORD)) {
            // isOk here means the description passed the sensitive-word check; otherwise the
            // server's message is shown and the flow stops.
            if (baseResult.isOk()) {
                if (this.isEditMode) {
                    topBarView.setRightTvEnabled(false); //冻结,返回时需解冻
                    String url0 = URLs.PURCHASE_UPDATE_GOODS;
                    PurchaseApi.addGoods(url0, goodsInfo, this.resultCallback(url0, false));
                } else {
                    Bundle bundle = new Bundle();
                    // The publish screen receives the filled goodsInfo and the draft flag.
                    bundle.putSerializable("goods_info", goodsInfo);
                    bundle.putBoolean("isHasData", hasData);
                    UIHelper.jumpTo(this, PurchasePublishActivity.class, bundle);
                }
            } else {
                BaseApplication.showToast(baseResult.msg);
            }
        } else {
            // An empty reply to the update request also re-enables the button before the base
            // class handles it.
            if (url.equals(URLs.PURCHASE_UPDATE_GOODS)) {
                topBarView.setRightTvEnabled(true);
            }
            super.onEmptyCallBack(baseResult, isDefaultLoad, fromCache, url);
        }
    }


    @Override
    public void onDialogItemClick(BaseListDialog dialog, int position) {
        // The position is kept so the dialog preselects it next time; both id and label are
        // written, so readFormIntoGoodsInfo need not derive the id.
        selectedOldLevelPosition = position;
        oldLevelText.setText(oldLevelOptions[position]);

        goodsInfo.old_level_id = position + "";
        goodsInfo.old_level = oldLevelOptions[position];

        dialog.dismissWithAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumEvent event) {
        // Only events aimed at this class and tagged ALBUM_CHOOSE_OK are handled.
        if (Check.compareString(event.className, AppManager.getClassName(context))) {
            if (!Check.compareString(event.tag, "ALBUM_CHOOSE_OK")) {
                return;
            }
            ArrayList<ImageItem> images = event.images;

            // isDel means the event carries the full new selection, so the old list and compressed
            // images are dropped before adding; otherwise images are appended.
            if (event.isDel) {
                selectedImages.clear();
                compressUtil.clear();
            }
            selectedImages.addAll(images);
            // The whole selection is recompressed, not just the new images, before the grid is
            // rebuilt.
            compressUtil.compressImage(selectedImages, false);
            initLoading();
        }
    }


    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the activity is not closed directly and
        // confirmExit decides what happens.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 返回按钮与返回键的退出确认
    private void confirmExit() {
        String mobile = mobileEdit.getText().toString();
        // The dialog is shown only when something was entered: images that pass
        // LegalCheck.checkImg, any non-empty text field, or a mobile that LegalCheck.mobile
        // accepts; otherwise the screen just closes.
        if (LegalCheck.checkImg(compressUtil.getCompressImages(), null)
                || !Check.isEtNull(descriptionEdit)
                || !Check.isEtNull(originalPriceEdit)
                || !Check.isEtNull(priceEdit)
                || LegalCheck.mobile(mobile, null)
                || !Check.isEtNull(fullNameEdit)) {

            DialogHelper.showDialog1(this, "保存手稿，下次就不用重复再写哦~", "残忍删除",
                    "帮我保存", new BaseDialog.OnBaseDialogClickListener() {
                        @Override
                        public void onClick(BaseDialog dialog) {
                            // The discard choice removes any stored draft so it is not restored on
                            // the next visit.
                            ac.removeProperty("purchase_goods_info");
                            AppManager.finishActivity(PurchaseEditGoodsActivity.class);
                        }
                    }, new BaseDialog.OnBaseDialogClickListener() {
                        @Override
                        public void onClick(BaseDialog dialog) {
                            // The form is read into goodsInfo first, so the stored draft holds the
                            // current input and compressed image paths.
                            updateGoodsPics(PurchaseEditGoodsActivity.this, compressUtil.getCompressImages());
                            ac.setProperty("purchase_goods_info", goodsInfo);
                            AppManager.finishActivity(PurchaseEditGoodsActivity.class);
                        }
                    });
        } else {
            AppManager.finishActivity(PurchaseEditGoodsActivity.class);
        }
    }


    /**
     * Static entry that fills the given instance's goodsInfo from its form and the given picture
     * paths.
     */
    public static void updateGoodsPics(PurchaseEditGoodsActivity instance, ArrayList<String> picPaths) {
        instance.readFormIntoGoodsInfo(picPaths);
    }

    // 输入框数据自动赋值
    private void bindGoodsInfo(PurchaseGoodsInfo goodsInfo) {

        if (goodsInfo == null) return;

        // bind image
        if (goodsInfo.pic != null && goodsInfo.pic.size() > 0) {
            // picPaths refers to the same list as goodsInfo.pic, so removals below change
            // goodsInfo itself.
            ArrayList<String> picPaths = goodsInfo.pic;
            // A new item is made for each kept path; a skipped path adds nothing.
            for (String picPath : new ArrayList<>(goodsInfo.pic)) {
                ImageItem imageItem = null;

                if (hasData) {
                    if (!Check.isEmpty(picPath) && FileUtils.fileIsExists(picPath)) {
                        imageItem = new ImageItem();
                        imageItem.path = picPath;
                        imageItem.thumbPath = picPath;
                        imageItem.uri = "file:///" + picPath;
                        imageItem.thumbUri = "file:///" + picPath;
                    } else {
                        // The loop walks a copy, so removing here does not skip later entries.
                        picPaths.remove(picPath);
                    }
                }
                // In edit mode, server paths are used as URIs as they are, and only empty paths
                // are dropped; when both flags are set this item replaces the draft one, and when
                // neither is set nothing is added.
                if (isEditMode) {
                    if (Check.isEmpty(picPath)) {
                        picPaths.remove(picPath);
                    } else {
                        imageItem = new ImageItem();
                        imageItem.path = picPath;
                        imageItem.thumbPath = picPath;
                        imageItem.uri = picPath;
                        imageItem.thumbUri = picPath;
                    }
                }
                if (imageItem != null) {
                    selectedImages.add(imageItem);
                }
            }
            // Items are appended to selectedImages and the whole list is compressed before the
            // grid is shown.
            compressUtil.compressImage(selectedImages, false);

            initLoading();
        }

        descriptionEdit.setText(goodsInfo.description);
        originalPriceEdit.setText(goodsInfo.original_price);
        priceEdit.setText(goodsInfo.price);
        oldLevelText.setText(goodsInfo.old_level);
        mobileEdit.setText(goodsInfo.mobile);
        fullNameEdit.setText(goodsInfo.full_name);
        receivingType = goodsInfo.receiving_type;
        // Values other than "0", "1" or "2" leave the radio buttons as they were, though
        // receivingType still takes the value.
        if (!Check.isEmpty(receivingType)) {
            if ("0".equals(receivingType)) {
                receivingType1Button.setChecked(true);
            } else if ("1".equals(receivingType)) {
                receivingType2Button.setChecked(true);
            } else if ("2".equals(receivingType)) {
                receivingType3Button.setChecked(true);
            }
        }
    }

    private void showOldLevelDialog() {
        List<String> selectOptions = Arrays.asList(oldLevelOptions);
        BaseListDialog dialog = new BaseListDialog(this);
        dialog.config(selectOptions).setTitleText("描述下宝贝的新旧程度吧");
        // The stored position preselects the last choice; -1 leaves none selected.
        dialog.setSelectedPosition(selectedOldLevelPosition);
        dialog.setListItemClickListener(this);
        dialog.show();
    }

    /**
     * 有图片时显示四列图片列表，否则显示添加图片按钮
     */
    private void initLoading() {
        if (selectedImages.size() > 0) {
            // A new adapter over the same selectedImages list is built on each call, with a
            // four-column grid.
            imagePickerAdapter = new ImagePickerAdapter(this, selectedImages, maxImageCount);
            imagePickerAdapter.setOnItemClickListener(this);
            imagePickerAdapter.setOnDelClickListener(this);
            picRecyclerView.setLayoutManager(new FullyGridLayoutManager(this, 4));
            picRecyclerView.setHasFixedSize(true);
            picRecyclerView.setAdapter(imagePickerAdapter);

            // The grid and the single add button are shown in turn, never both.
            photoHint.setVisibility(View.GONE);
            photoImage.setVisibility(View.GONE);
            picRecyclerView.setVisibility(View.VISIBLE);

            imagePickerAdapter.notifyDataSetChanged();
        } else {
            photoHint.setVisibility(View.VISIBLE);
            photoImage.setVisibility(View.VISIBLE);
            picRecyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        // -1 is the add cell: with 3 images selected, the menu allows 8 - 3 = 5 more; any other
        // position opens the preview pager over the adapter's images.
        if (position != -1) {
            ShowHelper.showDelViewPager(position, (ArrayList<ImageItem>) imagePickerAdapter.getImages());
        } else {
            ShowHelper.showPicMenu(this, maxImageCount - selectedImages.size());
        }
    }

    @Override
    public void onDelClick(View view, int position) {
        if (position != -1) {
            // selectedImages is changed in place; -1 removes nothing but still refreshes.
            selectedImages.remove(position);
        }
        // The compressed set is cleared and rebuilt from the remaining items so its paths match
        // selectedImages.
        compressUtil.clear();
        compressUtil.compressImage(selectedImages, false);
        initLoading();
    }

    /**
     * 保存数据
     */
    private void readFormIntoGoodsInfo(ArrayList<String> images) {
        // pic is reset so that null or empty images leave an empty list rather than stale paths.
        goodsInfo.pic = new ArrayList<>();

        if (!Check.isEmpty(images)) {
            goodsInfo.pic = images;
        }

        goodsInfo.description = descriptionEdit.getText().toString();
        goodsInfo.original_price = originalPriceEdit.getText().toString();
        goodsInfo.price = priceEdit.getText().toString();
        goodsInfo.old_level = oldLevelText.getText().toString();
        // old_level_id is derived only when empty, by matching the label against the resource
        // array; a label equal to the entry at index 1 gives "1", and no match leaves it empty.
        if (Check.isEmpty(goodsInfo.old_level_id)) {
            String[] oldLevels = getResources().getStringArray(R.array.purchase_old_level);
            for (int i = 0; i < oldLevels.length; i++) {
                if (goodsInfo.old_level.equals(oldLevels[i])) {
                    goodsInfo.old_level_id = i + "";
                }
            }
        }
        goodsInfo.mobile = mobileEdit.getText().toString();
        goodsInfo.full_name = fullNameEdit.getText().toString();

        goodsInfo.receiving_type = receivingType;
    }
}
