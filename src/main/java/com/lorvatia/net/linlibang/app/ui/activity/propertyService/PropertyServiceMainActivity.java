/*
 * Runs the complaint and repair request screen. Once its views are found it requests the user's
 * property list and the issue types from PropertyServiceApi. Both replies, and the reply to the
 * final submit, come back through onSuccessCallBack, which tells them apart by url. The picker
 * dialogs write the chosen values into shared fields (issueId, repairTypeId, estateName,
 * buildingName, vhcode), and initLoading later checks the form and sends those fields with the
 * compressed images held by compressUtil. Photos arrive through AlbumEvent on the event bus and
 * through the adapter's click and delete callbacks; each change recompresses the whole
 * selectedImages list and rebuilds the grid.
 */
package com.lorvatia.net.linlibang.app.ui.activity.propertyService;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.ClickUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.imagepicker.model.ImageItem;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.PropertyServiceApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.AlbumEvent;
import com.lorvatia.net.linlibang.app.model.AppInitData;
import com.lorvatia.net.linlibang.app.model.PropertyIssueType;
import com.lorvatia.net.linlibang.app.model.PropertyServiceFangchan;
import com.lorvatia.net.linlibang.app.model.PropertyServiceSumbitResultList;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.ImagePickerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.ListSelectDialog;
import com.lorvatia.net.linlibang.app.ui.view.FullyGridLayoutManager;
import com.lorvatia.net.linlibang.app.ui.view.LimitEditText;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.CompressUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 投诉报修主页面
 */
public class PropertyServiceMainActivity extends AppBaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener, ImagePickerAdapter.OnRecyclerViewDelClickListener {
    public TextView txtFangchanhao, txtTypeIssue, yzCallText, notYzCallText, typeBaoxiuText;
    public LimitEditText edtName, edtTelephone, edtDetailQuestion;
    public Button btnSubmit;
    public ImageButton igbDeleteName, igbDeletePhone, notYzCallButton;
    public LinearLayout notYzLayout, yzLayout, baoxiuLayout;
    public RecyclerView horizontalRecyelerview;
    public ImagePickerAdapter imagePickerAdapter;
    /**
     * fangchanList and fangchanNames run in parallel: loadFangchan builds the names in list order,
     * so one dialog index selects both the label and its record.
     */
    public ArrayList<PropertyServiceFangchan> fangchanList = new ArrayList<>(6);
    public ArrayList<String> fangchanNames = new ArrayList<>(6);
    /**
     * issueTypes and issueTypeNames are parallel lists as well; the dialog shows the names and
     * reads the id and type from issueTypes at the same index.
     */
    public ArrayList<PropertyIssueType> issueTypes = new ArrayList<>(6);
    public ArrayList<String> issueTypeNames = new ArrayList<>(6);
    /**
     * Order matters here: showRepairTypeDialog turns dialog index i into repairTypeId i+1, so the
     * first entry maps to "1" and the second to "2".
     */
    public ArrayList<String> repairTypes = new ArrayList<String>() {{
        add("私人住宅");
        add("公共区域");
    }};
    /**
     * Holds "1" until the type list loads, then takes the first type's id, then whatever the user
     * picks.
     */
    public String issueId = "1";
    public View placeHolderView;
    /**
     * vhcode stays null until a property is picked in showEstateDialog; repairTypeId starts at
     * "1", the id of the first repairTypes entry.
     */
    public String vhcode, repairTypeId = "1";
    /**
     * Both stay empty until a property is chosen and are sent as they are on submit.
     */
    public String estateName = "", buildingName = "";
    /**
     * Every call dialog uses this number; onViewReady replaces it when the app init data carries a
     * support number.
     */
    private String hotline = "400-000-0000";
    public CompressUtil compressUtil;
    public ImageView addImageView;
    /**
     * The list the image grid shows and the one handed to compressUtil; the submit sends
     * compressUtil's compressed images, not this list.
     */
    public ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Limits how many photos the picker may add and also sets the number of grid columns in
     * refreshImages.
     */
    public final int maxImageCount = 4;

    @Override
    public int getLayoutId() {
        return R.layout.act_propertyservice_main;
    }

    @Override
    public void assignViews() {
        yzLayout = (LinearLayout) findViewById(R.id.llayout_yz);
        notYzLayout = (LinearLayout) findViewById(R.id.llayout_notyz);
        txtFangchanhao = (TextView) findViewById(R.id.txt_fangchanhao);
        addImageView = (ImageView) findViewById(R.id.img_add);
        txtTypeIssue = (TextView) findViewById(R.id.txt_type_issue);
        edtName = (LimitEditText) findViewById(R.id.edt_name);
        igbDeleteName = (ImageButton) findViewById(R.id.igb_delete_name);
        edtTelephone = (LimitEditText) findViewById(R.id.edt_telephone);
        igbDeletePhone = (ImageButton) findViewById(R.id.igb_delete_phone);
        edtDetailQuestion = (LimitEditText) findViewById(R.id.edt_detail_question);
        horizontalRecyelerview = (RecyclerView) findViewById(R.id.horizontal_recyelerview);
        yzCallText = (TextView) findViewById(R.id.txt_yz_call);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        notYzCallText = (TextView) findViewById(R.id.txt_notyz_call);
        notYzCallButton = (ImageButton) findViewById(R.id.btn_notyz_call);
        baoxiuLayout = (LinearLayout) findViewById(R.id.ll_property_baoxiu);
        placeHolderView = findViewById(R.id.view_place_holder);
        typeBaoxiuText = (TextView) findViewById(R.id.txt_type_baoxiu);
        // Both lists are requested as soon as the views exist, so they may already be loaded when
        // the user first opens a picker.
        PropertyServiceApi.getPropertyServiceFangchan(ac.getUserId_2(), resultCallback(URLs
                .PROPERTYSERVICE_FANGCHAN, false));
        PropertyServiceApi.getPropertyServiceType(resultCallback(URLs.PROPERTYSERVICE_TYPE, false));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1001 goes on to compressUtil.takePicture; any other result
        // gets only the super call.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            compressUtil.takePicture(activity);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils treats as a fast double click are dropped, so a dialog or a submit
        // is not triggered twice.
        if (ClickUtils.isFastDoubleClick(v))
            return;
        switch (v.getId()) {
            case R.id.txt_type_baoxiu:
                showRepairTypeDialog();
                break;
            case R.id.txt_fangchanhao:
                // Each tracked tap records the same key twice, in ac's page-view log and as a
                // Umeng event.
                ac.addBeginAppPV("an_tsbx_estate");
                MobclickAgent.onEvent(activity, "an_tsbx_estate");
                showEstateDialog();
                break;
            case R.id.txt_type_issue:
                ac.addBeginAppPV("an_tsbx_qtype");
                MobclickAgent.onEvent(activity, "an_tsbx_qtype");
                showIssueTypeDialog();
                break;
            case R.id.txt_yz_call:
                ShowHelper.showCallPhoneDialog(activity, hotline);
                break;
            case R.id.txt_notyz_call:
                ac.addBeginAppPV("an_tsbx_fyzfuwu");
                MobclickAgent.onEvent(activity, "an_tsbx_fyzfuwu");
                // The listener only records the dial event; when it runs is up to
                // ShowHelper.showCallPhoneDialog.
                ShowHelper.showCallPhoneDialog(activity, hotline, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ac.addBeginAppPV("an_tsbx_boda");
                        MobclickAgent.onEvent(activity, "an_tsbx_boda");
                    }
                });
                break;
            case R.id.btn_notyz_call:
                ac.addBeginAppPV("an_tsbx_fyzmobile");
                MobclickAgent.onEvent(activity, "an_tsbx_fyzmobile");
                ShowHelper.showCallPhoneDialog(activity, hotline, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ac.addBeginAppPV("an_tsbx_boda");
                        MobclickAgent.onEvent(activity, "an_tsbx_boda");
                    }
                });
                break;
            case R.id.btn_submit:
                ac.addBeginAppPV("an_tsbx_tj");
                MobclickAgent.onEvent(activity, "an_tsbx_tj");
                // initLoading runs the form checks and submits only if they all pass; the reply
                // arrives in onSuccessCallBack.
                initLoading();
                break;
            case R.id.igb_delete_phone:
                // The button is hidden at once; the name and phone TextWatchers would also hide it
                // once the text is empty.
                igbDeletePhone.setVisibility(View.INVISIBLE);
                edtTelephone.setText("");
                break;
            case R.id.igb_delete_name:
                igbDeleteName.setVisibility(View.INVISIBLE);
                edtName.setText("");
                break;
            case R.id.img_add:
                // The picker is offered the slots that remain, for example 4 - 1 = 3 when one
                // photo is already selected.
                if (selectedImages.size() > maxImageCount) {
                    BaseApplication.showToast("最多只能选择四张图片");
                    return;
                }
                ShowHelper.showPicMenu(activity, maxImageCount - selectedImages.size());
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccessCallBack(Object data, boolean fromCache, String url) {
        // The two load requests and the submit share this callback and are told apart by url. Any
        // url other than the type or property urls is treated as a successful submit.
        if (Check.compareString(URLs.PROPERTYSERVICE_TYPE, url)) {
            // The whole list is replaced and the names are rebuilt in the same order to keep the
            // parallel indexes lined up.
            issueTypes = (ArrayList<PropertyIssueType>) data;
            issueTypeNames.clear();
            for (PropertyIssueType issueType : issueTypes) {
                issueTypeNames.add(issueType.getType());
            }
            // The first type becomes the default selection, so this branch expects a non-empty
            // list.
            txtTypeIssue.setText(issueTypes.get(0).getType());
            issueId = issueTypes.get(0).getId();
        } else if (Check.compareString(URLs.PROPERTYSERVICE_FANGCHAN, url)) {
            loadFangchan((ArrayList<PropertyServiceFangchan>) data);
        } else {
            // The submit reply goes to the success screen under the key PROPERTYSERVICERESULT, and
            // this screen finishes so it can't be submitted again.
            PropertyServiceSumbitResultList psr = (PropertyServiceSumbitResultList) data;
            Bundle bundle = new Bundle();
            bundle.putSerializable("PROPERTYSERVICERESULT", psr);
            UIHelper.jumpToAndFinish(activity, PropertyServiceSuccessActivity.class, bundle);
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isDefaultLoad, boolean fromCache, String url) {
        super.onEmptyCallBack(result, isDefaultLoad, fromCache, url);
        // Only the two load requests show the server message; an empty submit reply gets just the
        // super handling.
        if ((Check.compareString(url, URLs.PROPERTYSERVICE_TYPE) || Check.compareString(url, URLs
                .PROPERTYSERVICE_FANGCHAN))) {
            BaseApplication.showToast(result.msg);
        }
    }

    @Override
    public void onViewReady() {
        ac.addBeginAppPV("an_tsbx_bxjl");
        MobclickAgent.onEvent(activity, "an_tsbx_bxjl");
        // The analytics entries are written before super.onViewReady runs.
        super.onViewReady();
        topBarView.config("投诉报修");
        // Registering here lets onEventMainThread receive the AlbumEvent that the photo picker
        // sends.
        eventBus.register(this);
        compressUtil = CompressUtil.getInstance();
        // The compressor comes from getInstance and is cleared before this screen adds any images.
        compressUtil.clear();
        // Visitors see the non-owner layout and no history button; other users get the "历史记录"
        // top-bar action and the owner layout.
        if (ac.getUserInfo().isVisitor()) {
            ac.addBeginAppPV("ym_tsbx_fyzbx");
            notYzLayout.setVisibility(View.VISIBLE);
            yzLayout.setVisibility(View.GONE);
        } else {
            topBarView.configRight("历史记录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.jumpTo(activity, PropertyServiceHistoryActivity.class);
                }
            });
            ac.addBeginAppPV("ym_tsbx_yzbx");
            yzLayout.setVisibility(View.VISIBLE);
            notYzLayout.setVisibility(View.GONE);
        }
        txtTypeIssue.setOnClickListener(this);
        txtFangchanhao.setOnClickListener(this);
        typeBaoxiuText.setOnClickListener(this);
        yzCallText.setOnClickListener(this);
        notYzCallText.setOnClickListener(this);
        notYzCallButton.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        igbDeletePhone.setOnClickListener(this);
        igbDeleteName.setOnClickListener(this);
        addImageView.setOnClickListener(this);
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible exactly when the field has text.
                if (s.toString().length() > 0) {
                    igbDeleteName.setVisibility(View.VISIBLE);
                } else {
                    igbDeleteName.setVisibility(View.INVISIBLE);
                }
            }
        });
        edtTelephone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule for the phone field's clear button.
                if (s.toString().length() > 0) {
                    igbDeletePhone.setVisibility(View.VISIBLE);
                } else {
                    igbDeletePhone.setVisibility(View.INVISIBLE);
                }
            }
        });
        txtTypeIssue.setHint("请选择报修类型");
        // Setting the saved name and phone fires the watchers above, so the clear buttons appear
        // when those values are non-empty.
        edtName.setText(ac.getUserInfo().getFull_name());
        edtTelephone.setText(ac.getUserInfo().getMobile());
        // A non-empty support number from the init data becomes the hotline and both labels;
        // otherwise the labels get fixed text and hotline keeps its default.
        String ph = ((AppInitData) ac.getProperty("appInitData")).getSupport_mobile();
        if (!Check.isEmpty(ph)) {
            hotline = ph;
            yzCallText.setText("服务热线: " + ph);
            notYzCallText.setText("服务热线: " + ph);
        } else {
            yzCallText.setText("服务热线: 400-000-0000");
            notYzCallText.setText("服务热线:  400 - 000 - 0000");
        }
        setInputTags();
        edtTelephone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-down action is logged, and returning false leaves the touch for
                // the EditText to handle as usual.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ac.addBeginAppPV("sr_tsbx_mobile");
                    MobclickAgent.onEvent(activity, "sr_tsbx_mobile");
                }
                return false;
            }
        });
    }

    private void showRepairTypeDialog() {
        if (repairTypes.size() > 0) {
            ShowHelper.showListSelectDialog(activity, "报修类型", repairTypes, false, new ListSelectDialog.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1) {
                    // Example: picking index 1 ("公共区域") sets repairTypeId to "2".
                    repairTypeId = String.valueOf(option1 + 1);
                    typeBaoxiuText.setText(repairTypes.get(option1));
                }
            });
        }
    }

    private void showIssueTypeDialog() {
        // If the types have not loaded yet, a tap requests them again instead of opening the
        // dialog, and the user has to tap once more.
        if (issueTypeNames.size() > 0) {
            ShowHelper.showListSelectDialog(activity, "问题类型", issueTypeNames, false, new ListSelectDialog.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1) {
                    issueId = issueTypes.get(option1).getId();
                    txtTypeIssue.setText(issueTypes.get(option1).getType());
                    // Any type whose name contains "报修" shows the repair-area picker; initLoading
                    // uses the same test to require a repair area.
                    if (issueTypes.get(option1).getType().contains("报修")) {
                        setRepairAreaVisible(true);
                    } else {
                        setRepairAreaVisible(false);
                    }
                }
            });
        } else {
            PropertyServiceApi.getPropertyServiceType(resultCallback(URLs.PROPERTYSERVICE_TYPE, false));
        }
    }

    private void showEstateDialog() {
        // Same fallback as the type picker: with no properties loaded, a tap requests the list
        // again.
        if (fangchanList.size() > 0) {
            ShowHelper.showListSelectDialog(activity, "小区房号", fangchanNames, false, new ListSelectDialog.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1) {
                    txtFangchanhao.setText(fangchanNames.get(option1));
                    // The three submit fields are taken from the same index as the shown label.
                    estateName = fangchanList.get(option1).getVNAME();
                    buildingName = fangchanList.get(option1).getVBUILDINGNAME();
                    vhcode = fangchanList.get(option1).getVHCODE();
                }
            });
        } else {
            PropertyServiceApi.getPropertyServiceFangchan(ac.getUserId_2(), resultCallback(URLs
                    .PROPERTYSERVICE_FANGCHAN, false));
        }
    }

    /**
     * Each label is the part of VNAME after the first dash (or all of it when there is no dash), a
     * dash, the building name and VHCODE with "号" added when it is missing. Example: VNAME
     * "A-Garden", building "B3", VHCODE "101" gives "Garden-B3101号".
     */
    private void loadFangchan(ArrayList<PropertyServiceFangchan> fangchanArrayList) {
        fangchanList = fangchanArrayList;
        fangchanNames.clear();
        for (PropertyServiceFangchan fangchan : fangchanList) {
            String fangHao = "";
            if (fangchan.getVHCODE().contains("号")) {
                fangHao = fangchan.getVHCODE();
            } else {
                fangHao = fangchan.getVHCODE() + "号";
            }
            if (fangchan.getVNAME().contains("-")) {
                String[] names = fangchan.getVNAME().split("-");
                fangchanNames.add(names[1] + "-" + fangchan.getVBUILDINGNAME() + fangHao);
            } else {
                fangchanNames.add(fangchan.getVNAME() + "-" + fangchan.getVBUILDINGNAME() + fangHao);
            }
        }
    }

    /**
     * The placeholder and the repair-area row are always shown or hidden together.
     */
    private void setRepairAreaVisible(Boolean isVisible) {
        if (isVisible) {
            placeHolderView.setVisibility(View.VISIBLE);
            baoxiuLayout.setVisibility(View.VISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
            baoxiuLayout.setVisibility(View.GONE);
        }
    }

    private void initLoading() {
        // Check.isEmpty returns a pair: a Boolean saying whether a field is empty, and a String
        // that is shown as the toast.
        Object[] checks = Check.isEmpty(txtFangchanhao, txtTypeIssue, edtName);
        Boolean isEmpty = (Boolean) checks[0];
        String field = (String) checks[1];
        if (isEmpty) {
            BaseApplication.showToast(field);
            return;
        }
        // A repair area is required only for types containing "报修"; the field's hint text is the
        // toast message.
        if (txtTypeIssue.getText().toString().contains("报修")) {
            if (Check.isEmpty(typeBaoxiuText.getText())) {
                BaseApplication.showToast((String) typeBaoxiuText.getHint());
                return;
            }
        }
        // Needs exactly 11 digits: a 1, then one of 3 to 9, then nine more digits. For example
        // 13812345678 passes and 12812345678 fails.
        if (!edtTelephone.getText().toString().matches("[1][3456789]\\d{9}")) {
            BaseApplication.showToast("请输入正确的手机号码");
            return;
        }
        // Counts characters, so a description of 14 characters is rejected and one of 15 is
        // accepted.
        if (edtDetailQuestion.getText().toString().length() < 15) {
            BaseApplication.showToast("描述内容不能少于15个字…");
            return;
        }
        // Sends the ids set by the pickers together with compressUtil's current compressed images;
        // the reply is routed by the submit url.
        PropertyServiceApi.submitBaoxiuInfo(estateName, buildingName, vhcode, issueId, edtName.getText().toString
                (), edtDetailQuestion.getText().toString(), edtTelephone.getText().toString(), repairTypeId,
                compressUtil.getCompressImages(), resultCallback(URLs.PROPERTYSERVICE_SUMBITINFO, false));
    }

    private void setInputTags() {
        edtName.setTag("sr_tsbx_contactname");
        edtDetailQuestion.setTag("sr_tsbx_bxtxt");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumEvent albumEvent) {
        // Only events carrying this activity's class name and the tag ALBUM_CHOOSE_OK are acted
        // on. With isDel set the event's images replace the selection; otherwise they are added,
        // so 2 selected plus an event of 1 gives 3.
        if (Check.compareString(albumEvent.className, AppManager.getClassName(context))) {
            if (Check.compareString(albumEvent.tag, "ALBUM_CHOOSE_OK")) {
                ArrayList<ImageItem> localImages = albumEvent.images;
                if (albumEvent.isDel) {
                    selectedImages.clear();
                    compressUtil.clear();
                }
                selectedImages.addAll(localImages);
                // The whole selection is compressed again, which keeps compressUtil in line with
                // selectedImages.
                compressUtil.compressImage(selectedImages, false);
                refreshImages();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position -1 stands for the add tile and opens the picker; any other position opens the
        // preview pager over the adapter's images.
        if (position != -1) {
            ShowHelper.showDelViewPager(position, (ArrayList<ImageItem>) imagePickerAdapter.getImages());
        } else {
            ShowHelper.showPicMenu(activity, maxImageCount - selectedImages.size());
        }
    }

    @Override
    public void onDelClick(View view, int position) {
        // After the removal, compressUtil is cleared and given the remaining list again, so the
        // images submitted match the images shown.
        if (position != -1)
            selectedImages.remove(position);
        compressUtil.clear();
        compressUtil.compressImage(selectedImages, false);
        refreshImages();
    }

    private void refreshImages() {
        refreshImageVisibility();
        // The adapter and layout manager are built anew on every refresh; with no images left only
        // the visibility changes and the old adapter stays in place.
        if (selectedImages.size() > 0) {
            imagePickerAdapter = new ImagePickerAdapter(R.layout.linliquan_add_image_item, activity, selectedImages, maxImageCount);
            imagePickerAdapter.setOnItemClickListener(this);
            imagePickerAdapter.setOnDelClickListener(this);
            horizontalRecyelerview.setLayoutManager(new FullyGridLayoutManager(activity, maxImageCount));
            horizontalRecyelerview.setHasFixedSize(true);
            horizontalRecyelerview.setAdapter(imagePickerAdapter);
        }
    }

    private void refreshImageVisibility() {
        // The add button and the image grid are never shown together: the grid while there are
        // photos, the add button when there are none.
        if (selectedImages.size() > 0) {
            horizontalRecyelerview.setVisibility(View.VISIBLE);
            addImageView.setVisibility(View.GONE);
        } else {
            addImageView.setVisibility(View.VISIBLE);
            horizontalRecyelerview.setVisibility(View.GONE);
        }
    }
}
