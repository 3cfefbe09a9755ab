/*
 * Shows a two-wheel picker of app modules and their activity class names, and on confirm launches
 * the chosen activity by its fully qualified class name. The constructor fills the module list and
 * the activity list for the first module, and only then binds both wheels to those lists. Turning
 * the module wheel rebuilds the activity list and rebinds the second wheel to it. The confirm
 * handler reads both wheel positions, builds the class name from the package name, module and
 * activity, starts it, shows a toast if launching throws, and closes the dialog either way.
 */
package com.lorvatia.net.linlibang.app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.view.dialog.BaseDialog;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.view.pickerview.ArrayWheelAdapter;
import com.lorvatia.net.linlibang.app.ui.view.pickerview.OnItemSelectedListener;
import com.lorvatia.net.linlibang.app.ui.view.pickerview.WheelView;

import java.util.ArrayList;

public class TestJumpDialog extends BaseDialog {

    public Context context;
    public AppContext appContext;

    /**
     * Left wheel; its position indexes moduleNames and selects the matching case in
     * loadActivityNames.
     */
    public WheelView provinceWheel;
    /**
     * Right wheel; its position indexes the current activityNames list.
     */
    public WheelView cityWheel;

    /**
     * Position i here must match case i in loadActivityNames, so adding or reordering a module
     * means changing both places.
     */
    public ArrayList<String> moduleNames;
    /**
     * Replaced by a new list on every loadActivityNames call, so any adapter built on an older
     * list keeps showing the old names.
     */
    public ArrayList<String> activityNames;

    public TestJumpDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        appContext = (AppContext) context.getApplicationContext();
        setTitleText("跳转activity");
        // Hides the base dialog's normal content and buttons and shows the custom container, with
        // the right title text as the confirm control wired to this dialog's onClick.
        showContentNarmolView(false);
        showButton(false);
        showContentOtherView(true);
        showTitleLeftTv(true);
        configTitleRightTv("确定",this);
        // Clears the base dialog's custom container so only the inflated wheel layout is shown in
        // it.
        mContentOtherView.removeAllViews();
        View contentView = View.inflate(context, R.layout.dialog_city_select, null);
        provinceWheel = (WheelView) contentView.findViewById(R.id.province);
        cityWheel = (WheelView) contentView.findViewById(R.id.city);
        // The layout has three wheels, but only two levels are used here, so the third one is
        // hidden.
        contentView.findViewById(R.id.district).setVisibility(View.GONE);
        // The container is given a fixed height from a dimension resource, and its children are
        // centred inside it.
        mContentOtherView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.px418dp)));
        mContentOtherView.setGravity(Gravity.CENTER);
        mContentOtherView.addView(contentView);

        // Both lists must exist before bindWheelAdapters, because the adapters are built directly
        // from them.
        initModuleNames();
        // Preloads the activities for module 0 so the right wheel matches the left wheel's
        // starting position.
        loadActivityNames(0);
        bindWheelAdapters();
        // Turns off wrap-around on both wheels; this must come after initView has found the
        // wheels.
        setCyclic(false);
        provinceWheel.setCurrentItem(0);
        cityWheel.setCurrentItem(0);
    }

    /**
     * Builds the 17 module names, indexes 0 to 16. Each name becomes one package segment in the
     * class name built in onClick.
     */
    private void initModuleNames() {
        moduleNames = new ArrayList<>();
        moduleNames.add("aroundshop");
        moduleNames.add("bulletin");
        moduleNames.add("common");
        moduleNames.add("coupon");
        moduleNames.add("estatepay");
        moduleNames.add("linlidaojia");
        moduleNames.add("linliquan");
        moduleNames.add("linlirentalsale");
        moduleNames.add("mall");
        moduleNames.add("order");
        moduleNames.add("phonecharge");
        moduleNames.add("propertyidentify");
        moduleNames.add("propertyService");
        moduleNames.add("purchase");
        moduleNames.add("user");
        // Index 15 is the module that onClick resolves directly under the package root rather than
        // under ui.activity.
        moduleNames.add("test");
        // Index 16 repeats the module name at index 1, and case 16 likewise lists BulletinActivity
        // again.
        moduleNames.add("bulletin");
    }

    /**
     * Applies the same wrap-around setting to both wheels.
     */
    public void setCyclic(boolean cyclic) {
        provinceWheel.setCyclic(cyclic);
        cityWheel.setCyclic(cyclic);
    }

    /**
     * Makes a fresh list holding the simple class names for the module at the given index. An
     * index with no matching case, that is anything outside 0 to 16, leaves the list empty.
     */
    private void loadActivityNames(int index) {
        activityNames = new ArrayList<>();
        switch (index){
            case 0 :
                activityNames.add("AroundShopCategoryChooseActivity");
                activityNames.add("AroundShopCategoryMoreActivity");
                activityNames.add("AroundShopCouponDetailActivity");
                activityNames.add("AroundShopCouponMainActivity");
                activityNames.add("AroundShopCouponMyListActivity");
                activityNames.add("AroundShopDetailsActivity");
                activityNames.add("AroundShopErrorInfoSubSuccess");
                activityNames.add("AroundShopFeedbackActivity");
                activityNames.add("AroundShopFeedbackSubSuccess");
                activityNames.add("AroundShopImpressionAvtivity");
                activityNames.add("AroundShopMainActivity");
                activityNames.add("AroundShopWriteImpressionAvtivity");
                break;
            case 1 :
                activityNames.add("BulletinActivity");
                break;
            case 2 :
                activityNames.add("AddressEditActivity");
                activityNames.add("AddressManagerActivity");
                activityNames.add("AddressSelectActivity");
                activityNames.add("ChatDetailsActivity");
                activityNames.add("ChatListActivity");
                activityNames.add("ImagePagerActivity");
                activityNames.add("LocalAlbumActivity");
                activityNames.add("LocalAlbumDetailActivity");
                activityNames.add("MapActivity");
                activityNames.add("WebViewActivity");
                break;
            case 3 :
                activityNames.add("CouponChooseActivity");
                activityNames.add("CouponDetailActivity");
                activityNames.add("CouponListActivity");
                activityNames.add("CouponMyCardActivity");
                activityNames.add("CouponUseConditionActivity");
                break;
            case 4 :
                activityNames.add("EstatePayConfirmActivity");
                activityNames.add("EstatePayDetailActivity");
                activityNames.add("EstatePayHistoryActivity");
                activityNames.add("EstatePayMainActivity");
                break;
            case 5 :
                activityNames.add("LinlidaojiaConfirmOrderActivity");
                activityNames.add("LinlidaojiaMainActivity");
                activityNames.add("LinlidaojiaOrderCenterActivity");
                activityNames.add("LinlidaojiaOrderDetailActivity");
                activityNames.add("LinlidaojiaOrderWaterActivity");
                activityNames.add("LinlidaojiaSendWaterActivity");
                activityNames.add("LinlidaojiaSendWaterHistoryActivity");
                break;
            case 6 :
                activityNames.add("LinliquanAddPostActivity");
                activityNames.add("LinliquanCommentAndPariseActivity");
                activityNames.add("LinliquanMainActivity");
                activityNames.add("LinliquanMyFollowFansActivity");
                activityNames.add("LinliquanMyPostActivity");
                activityNames.add("LinliquanPostsDetailActivity");
                activityNames.add("LinliquanPostsFavourActivity");
                activityNames.add("LinliquanPostsSearchActivity");
                activityNames.add("LinliquanPostsSeesActivity");
                activityNames.add("LinliquanPostsTopicActivity");
                activityNames.add("LinliquanPostsTopicChooseActivity");
                activityNames.add("LinliquanTaFollowFansActivity");
                activityNames.add("LinliquanTaPostActivity");
                break;
            case 7 :
                activityNames.add("LinliRentalsaleCartportActivity");
                activityNames.add("LinliRentalsaleContactActivity");
                activityNames.add("LinliRentalsaleHouseActivity");
                activityNames.add("LinliRentalsaleMainActivity");
                break;
            case 8 :
                activityNames.add("MallGoodsCommentActivity");
                activityNames.add("MallGoodsDetailActivity");
                activityNames.add("MallSearchActivity");
                activityNames.add("MallSearchListActivity");
                activityNames.add("MallSupplierInfoActivity");
                break;
            case 9 :
                activityNames.add("OrderCommentActivity");
                activityNames.add("OrderLogisticsActivity");
                activityNames.add("OrderMainActivity");
                activityNames.add("OrderMallDetailActivity");
                break;
            case 10 :
                activityNames.add("PhoneChargeMainActivity");
                activityNames.add("PhoneChargeOrderActivity");
                activityNames.add("PhonechargeOrderDetailActivity");
                break;
            case 11 :
                activityNames.add("PropertyIdentifyAddFamilyActivity");
                activityNames.add("PropertyIdentifyFamilyActivity");
                activityNames.add("PropertyIdentifyMainActivity");
                activityNames.add("PropertyIdentifyModifyFamilyActivity");
                activityNames.add("PropertyIdentifyModifyRentActivity");
                activityNames.add("PropertyIdentifyMyFamily1Activity");
                activityNames.add("PropertyIdentifyMyFamilyActivity");
                activityNames.add("PropertyIdentifyMyLandlordActivity");
                activityNames.add("PropertyIdentifyMyRentActivity");
                activityNames.add("PropertyIdentifyMyRentApplyActivity");
                activityNames.add("PropertyIdentifyRentActivity");
                break;
            case 12 :
                activityNames.add("PropertyServiceHistoryDetailActivity");
                activityNames.add("PropertyServiceMainActivity");
                activityNames.add("PropertyServiceSuccessActivity");
                break;
            case 13 :
                activityNames.add("PurchaseEditGoodsActivity");
                activityNames.add("PurchaseGoodsDetailActivity");
                activityNames.add("PurchaseHisPublishActivity");
                activityNames.add("PurchaseMainActivity");
                activityNames.add("PurchaseMyFavoriteActivity");
                activityNames.add("PurchaseMyPublishActivity");
                activityNames.add("PurchasePublishActivity");
                activityNames.add("PurchaseSearchActivity");
                activityNames.add("PurchaseUserActivity");
                break;
            case 14 :
                activityNames.add("LoginActivity");
                activityNames.add("UserAboutLinlibangActivity");
                activityNames.add("UserApplyEstateActivity");
                activityNames.add("UserBangdouHistoryActivity");
                activityNames.add("UserChangeEstateActivity");
                activityNames.add("UserChangeNameActivity");
                activityNames.add("UserChangePwdActivity");
                activityNames.add("UserCooperationActivity");
                activityNames.add("UserFeedbackActivity");
                activityNames.add("UserFindPwdActivity");
                activityNames.add("UserGradeStrategyActivity");
                activityNames.add("UserGradeTrackActivity");
                activityNames.add("UserHobbyActivity");
                activityNames.add("UserIntroductionActivity");
                activityNames.add("UserInviteActivity");
                activityNames.add("UserLoginActivity");
                activityNames.add("UserMyEstateActivity");
                activityNames.add("UserMyProfileActivity");
                activityNames.add("UserRegisterActivity");
                activityNames.add("UserSettingActivity");
                break;
            case 15 :
                activityNames.add("DialogCollectionActivity");
                activityNames.add("TestPicSelectActivity");
                activityNames.add("ViewPagerListActivity");
                break;
            case 16 :
                activityNames.add("BulletinActivity");
                break;
        }
    }

    /**
     * Binds each wheel to its current list and registers a listener that keeps the right wheel in
     * step with the left one.
     */
    private void bindWheelAdapters() {
        provinceWheel.setAdapter(new ArrayWheelAdapter<String>(moduleNames));
        cityWheel.setAdapter(new ArrayWheelAdapter<String> (activityNames));
        provinceWheel.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                // Rebuilds activityNames for the newly selected module; the old adapter still
                // wraps the previous list, so a new adapter is needed.
                loadActivityNames(index);
                cityWheel.setAdapter(new ArrayWheelAdapter<String> (activityNames));
                // Resets to the first entry so the old position can't point past the end of a
                // shorter list.
                cityWheel.setCurrentItem(0);
            }
        });
    }

    /**
     * On the confirm control, builds the target class from both wheel positions and starts it; the
     * dialog closes whether or not the launch succeeds.
     */
    @Override
    public void onClick(View v) {
        // Lets the base dialog handle its own clicks before checking for the confirm control.
        super.onClick(v);
        if (v.getId() == R.id.dialog_title_right) {
            try {
                Intent intent = new Intent();
                // the "test" module sits directly under the package root, the others under ui.activity
                if (provinceWheel.getCurrentItem() == 15) {
                    intent.setClassName(appContext.getPackageName(), appContext.getPackageName() + "." + moduleNames.get(provinceWheel.getCurrentItem()) + "." + activityNames.get(cityWheel.getCurrentItem()));
                }else {
                    // Example: module 1 with its only activity gives the package name followed by
                    // .ui.activity.bulletin.BulletinActivity.
                    intent.setClassName(appContext.getPackageName(), appContext.getPackageName() + ".ui.activity." + moduleNames.get(provinceWheel.getCurrentItem()) + "." + activityNames.get(cityWheel.getCurrentItem()));
                }
                // Starting a class name that is not a declared activity throws, and the catch
                // below turns that into a toast.
                context.startActivity(intent);
            }catch (Exception e) {
                BaseApplication.showToast("不存在");
            }
            // Runs after both success and failure, so the dialog always closes after confirm.
            dismiss();
        }
    }

}
