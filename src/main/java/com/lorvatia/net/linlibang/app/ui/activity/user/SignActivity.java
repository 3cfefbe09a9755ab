/*
 * Runs a daily check-in screen. When the view is ready it registers with the event bus and
 * requests sign info. The success callback then stores the signed-today flag, posts USER_SIGN and
 * rebuilds the header, a rank pager with one page per top-ten list, the reward images and the row
 * of per-day tags. Tapping the sign button sends a sign request; a success or empty reply runs
 * onSignSuccess, which marks the user signed and fetches sign info again, so the same callback
 * redraws the screen. A first-run guide is built during pager setup unless NOT_SIGN_GUIDE is
 * stored, and its images are placed when a SIGN_GUIDE event arrives.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.DeviceUtility;
import cn.draberex.baseblock.common.FormatUtil;
import cn.draberex.baseblock.common.IntentUtil;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.common.ViewUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.event.SignEvent;
import com.lorvatia.net.linlibang.app.model.JumpData;
import com.lorvatia.net.linlibang.app.model.SignInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.FragmentViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.SignDialog;
import com.lorvatia.net.linlibang.app.ui.fragment.SignRankFragment;
import com.lorvatia.net.linlibang.app.ui.view.CurvetTextView;
import com.lorvatia.net.linlibang.app.ui.view.GuideView;
import com.lorvatia.net.linlibang.app.ui.view.SignHeaderView;
import com.lorvatia.net.linlibang.app.ui.view.SignPagerSlidingTabStrip;
import com.lorvatia.net.linlibang.app.ui.view.SignRankView;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignActivity extends AppBaseActivity {

    public SignPagerSlidingTabStrip indicator;
    public ViewPager viewPager;
    public LinearLayout rankLayout;
    public LinearLayout rankPastLayout;
    public SignHeaderView headerView;
    public SignRankView rankView;
    public RelativeLayout rewardExplainView;
    public RelativeLayout signedTagView;
    public CurvetTextView rankTitleView;
    public TextView rewardText;
    public ScrollView scrollView;

    public ArrayList<Fragment> fragments;
    public ArrayList<String> titles;

    public SignInfo signInfo;
    public SignRankFragment rankFragment;

    public boolean notSignGuide = false;
    public GuideView guideView;
    /**
     * Five guide images, created by initGuideView. Slots 0 to 2 form the first guide step and
     * slots 3 and 4 the second.
     */
    public ImageView[] guideImageViews = new ImageView[5];
    public int[] guideImageResIds = null;

    public SignDialog signDialog;

    /**
     * Page opened when txt_reward is tapped, passed to WebViewActivity under "url".
     */
    public String url = URLs.ARTICLE_URL + "1386";

    @Override
    public int getLayoutId() {
        return R.layout.act_sign;
    }

    @Override
    public void assignViews() {
        super.assignViews();
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        rankPastLayout = (LinearLayout) findViewById(R.id.rank_past);
        indicator = (SignPagerSlidingTabStrip) findViewById(R.id.indicator);
        rankLayout = (LinearLayout) findViewById(R.id.rank);
        headerView = (SignHeaderView) findViewById(R.id.sign_headerview);
        rankView = (SignRankView) findViewById(R.id.days_view);
        rewardExplainView = (RelativeLayout) findViewById(R.id.reward_explain_view);
        signedTagView = (RelativeLayout) findViewById(R.id.signed_tag_view);
        rankTitleView = (CurvetTextView) findViewById(R.id.txt_rank_title);
        rewardText = (TextView) findViewById(R.id.txt_reward);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        onSaveInstanceState = false;
        // Registration lets the two @Subscribe handlers below receive CommonEvent and SignEvent.
        eventBus.register(this);
        topBarView.config("签到豪礼天天拿");
        // The first load passes true. The refetches after signing or after a SIGN_PIECE event pass
        // false.
        CommonApi.getsignInfo(resultCallback(URLs.APP_SIGN_INFO, true));

        // Wires the sign button in the header and the reward text to this activity's onClick.
        initLoading();
    }

    @Override
    public void onSuccessCallBack(Object data, boolean fromCache,
                                  String url) {
        // A reply can arrive after the activity has closed, so no views are touched then.
        if (IntentUtil.activityNotRunning(activity))
            return;
        // Both requests report to this one callback, and the url tells them apart.
        if (Check.compareString(url, URLs.APP_SIGN_INFO)) {
            signInfo = (SignInfo) data;

            //是否签到了都要刷新
            if (Check.compareString("1", signInfo.getIs_sign_in_today())) {
                // The stored flag is true only when is_sign_in_today equals "1"; any other value
                // stores false.
                ac.setProperty(ac.getSignKey(), true);
            } else {
                ac.setProperty(ac.getSignKey(), false);
            }
            // Posted after the flag is stored, so listeners for USER_SIGN read the new value.
            eventBus.post(new CommonEvent("USER_SIGN"));
            headerView.configOtherData(signInfo);

            // The pager, adapter and fragments are rebuilt from scratch on every sign info load,
            // including each refetch.
            initRankPager();
            loadRewardImages();
            rankView.setSignDays(signInfo.getSign_in_days());
            // The day count arrives as a string; updateSignedTags parses it.
            updateSignedTags(signInfo.getSign_in_days());
        } else if (Check.compareString(url, URLs.APP_SIGN)) {
            onSignSuccess();
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult baseResult, boolean isDefaultLoad, boolean fromCache, String url) {
        // An empty reply to the sign request still counts as a successful check-in. Empty replies
        // to other requests go to the base handling.
        if (Check.compareString(url, URLs.APP_SIGN)) {
            onSignSuccess();
        } else {
            super.onEmptyCallBack(baseResult, isDefaultLoad, fromCache, url);
        }
    }

    @Override
    public void loadAgain() {
        super.loadAgain();
        CommonApi.getsignInfo(resultCallback(URLs.APP_SIGN_INFO, true));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.txt_sign:
                // The header animation starts before the request is sent. The reply comes back
                // under APP_SIGN.
                headerView.openAnimation();
                CommonApi.signApp(resultCallback(URLs.APP_SIGN, false));
                break;
            case R.id.txt_reward:
                Bundle bundle = new Bundle();
                bundle.putString("title", "本月奖励");
                bundle.putString("url", url);
                UIHelper.jumpTo(activity, WebViewActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    public void signHelp(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "签到榜单规则说明");
        bundle.putString("url", URLs.ARTICLE_URL + "1413");
        UIHelper.jumpTo(activity, WebViewActivity.class, bundle);
    }

    /**
     * Child i of rewardExplainView shows price_list entry i, so the list needs at least as many
     * entries as there are children, or get(i) throws.
     */
    private void loadRewardImages() {
        for (int i = 0; i < rewardExplainView.getChildCount(); i++) {
            SimpleDraweeView imageView = (SimpleDraweeView) rewardExplainView
                    .getChildAt(i);
            ac.imageConfig.displaySmallImage(signInfo.getPrice_list()
                    .get(i), imageView, ac.defaultImageBig);
        }
    }

    private void initLoading() {
        headerView.configOnClickListener(this);
        rewardText.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        if (Check.compareString(event.getTag(), "SIGN_GUIDE")) {

            // Window coordinates of the sign button. position[1] is its y and anchors image 0
            // above it.
            int[] position = DeviceUtility.getLocationInWindow(headerView.getTxtSign());
            for (int i = 0; i < guideImageViews.length; i++) {
                // A view that already has a parent is skipped, so a repeated SIGN_GUIDE event adds
                // nothing twice.
                if (guideImageViews[i].getParent() == null) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    switch (i) {
                        case 0:
                            Drawable drawable = guideImageViews[0].getDrawable();
                            if (drawable != null) {
                                int height = drawable.getIntrinsicHeight();
                                // Example: button y 600, image height 300 and status bar 50 give
                                // 600 - 300 + 20 - 50 = 270. The image's bottom then lies 20 px
                                // below the button's top, less the status bar height.
                                params.topMargin = position[1] - height + 20 - DeviceUtility.getStatusBarHeight(activity);
                            } else {
                                params.topMargin = DeviceUtility.getStatusBarHeight(activity);
                            }
                            break;
                        case 1:
                            // Relies on the id that initGuideView gives image 0. The margin is the
                            // target view's height minus 40.
                            params.addRule(RelativeLayout.BELOW, guideImageViews[0].getId());
                            params.topMargin = guideView.getTargetViewSize()[1] - 40;
                            break;
                        case 2:
                            // Image 2 is the tap target that moves the guide to its second step,
                            // placed 100 px above the bottom.
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            params.bottomMargin = 100;
                            break;
                        case 3:
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            break;
                        case 4:
                            // Relies on the id that initGuideView gives image 3.
                            params.addRule(RelativeLayout.ABOVE, guideImageViews[3].getId());
                            params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.px10dp);
                            break;
                        default:
                            break;
                    }
                    guideView.addGuideView(guideImageViews[i], params);
                }
            }
            // Images 3 and 4 stay hidden until image 2 is tapped.
            guideImageViews[3].setVisibility(View.GONE);
            guideImageViews[4].setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SignEvent tag) {
        if (Check.compareString(tag.tag, "SIGN_PIECE")) {
            // Reloads sign info whenever a SIGN_PIECE event arrives.
            CommonApi.getsignInfo(resultCallback(URLs.APP_SIGN_INFO, false));
        }
    }

    private void initRankPager() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        // top_ten_list and top_ten_list_month are read in parallel by index. Index 0 is always
        // titled as the current month, and the month list is read only from index 1 on.
        for (int i = 0; i < signInfo.getTop_ten_list().size(); i++) {
            rankFragment = new SignRankFragment();
            Bundle bundle = new Bundle();

            bundle.putSerializable("SIGN_RANK_INFO", (Serializable) signInfo.getTop_ten_list().get(i));
            if (i == 0) {
                bundle.putString("month", "本");
                titles.add("本月");
            } else {
                // For a value such as "201703", substring(5) gives "3" for the fragment, while the
                // title parses substring(4), "03", into 3.
                bundle.putString("month", signInfo.getTop_ten_list_month().get(i).substring(5));
                titles.add(FormatUtil.parseInt(signInfo.getTop_ten_list_month().get(i).substring(4)) + "月");
            }
            rankFragment.setArguments(bundle);
            fragments.add(rankFragment);
        }
        FragmentViewPagerAdapter adapter1 = new FragmentViewPagerAdapter(
                getSupportFragmentManager(), fragments, titles) {
            // each reload brings new pages; ids by position would show the first load's pages again
            @Override
            public long getItemId(int position) {
                return fragments.get(position).hashCode();
            }
        };
        viewPager.setAdapter(adapter1);
        indicator.setViewPager(viewPager);

        // The rotating page transform is applied only on SDK 16 and above; older devices page
        // without it.
        if (Build.VERSION.SDK_INT >= 16) {
            viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                public static final float MAX_ROTATION = 20.0F;
                public float rotation;

                @Override
                public void transformPage(View view, float position) {
                    // Pages between -1 and 1 tilt around their bottom centre by 20 degrees times
                    // the offset; position -0.5 gives -10 degrees. Pages further out are reset to
                    // 0.
                    if (position < -1) {
                        view.setRotation(0);
                    } else if (position <= 1) {
                        if (position < 0) {
                            rotation = MAX_ROTATION * position;
                            view.setPivotX(view.getMeasuredWidth() * 0.5f);
                            view.setPivotY(view.getMeasuredHeight());
                            view.setRotation(rotation);
                        } else {
                            rotation = MAX_ROTATION * position;
                            view.setPivotX(view.getMeasuredWidth() * 0.5f);
                            view.setPivotY(view.getMeasuredHeight());
                            view.setRotation(rotation);
                        }
                    } else {
                        view.setRotation(0);
                    }
                }
            });
        }

        // Keeps every rank page alive. With one page or none the value is 0 or -1, which ViewPager
        // raises to its default of 1.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Each page change switches between the current-month and past-month layouts.
            public void onPageSelected(int position) {
                updateRankVisibility(viewPager.getCurrentItem());
            }
        });
        // The pager always starts on page 0, so the current-month layout is set at once.
        updateRankVisibility(0);
        // The guide is built on every load until NOT_SIGN_GUIDE is stored, which happens when the
        // user taps image 3.
        notSignGuide = ac.getProperty("NOT_SIGN_GUIDE", false);
        if (notSignGuide) {
            return;
        } else {
            initGuideView();
        }
    }

    /**
     * Page 0 shows the reward link and the current ranking. Any other page hides both and shows
     * the past layout, titled with that page's month; position 2 uses top_ten_list_month entry 2.
     */
    private void updateRankVisibility(int position) {
        if (position == 0) {
            rewardText.setVisibility(View.VISIBLE);
            rankPastLayout.setVisibility(View.GONE);
            rankLayout.setVisibility(View.VISIBLE);
            rankTitleView.setMonth("本");
        } else {
            rewardText.setVisibility(View.GONE);
            rankLayout.setVisibility(View.GONE);
            rankPastLayout.setVisibility(View.VISIBLE);
            rankTitleView.setMonth("" + FormatUtil.parseInt(signInfo.getTop_ten_list_month().get(position).substring(4)));
        }
    }

    private void onSignSuccess() {
        // result is the reply held by the base class. Only its first jump entry configures the
        // dialog.
        ArrayList<JumpData> jump_datas = result.getJump_data();
        if (jump_datas != null && jump_datas.size() > 0) {
            signDialog = new SignDialog(activity);
            signDialog.configData(jump_datas.get(0));
        }
        // The user is marked signed locally before the refetch below returns fresh sign info.
        ac.setProperty(ac.getSignKey(), true);
        eventBus.post(new CommonEvent("USER_SIGN"));
        headerView.signConfig(true);
        CommonApi.getsignInfo(resultCallback(URLs.APP_SIGN_INFO, false));
    }

    /**
     * Example: days "3" makes children 4 onward INVISIBLE and children 0 to 2 VISIBLE. The child
     * at index 3 is left as it was.
     */
    private void updateSignedTags(String days) {
        for (int i = FormatUtil.parseInt(days) + 1; i < signedTagView.getChildCount(); i++) {
            signedTagView.getChildAt(i).setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < FormatUtil.parseInt(days); i++) {
            signedTagView.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    private void initGuideView() {
        // The order of this array decides which image each slot shows; slot 3 takes guide_view5
        // and slot 4 takes guide_view4.
        guideImageResIds = new int[]{R.mipmap.guide_view0, R.mipmap.guide_view2, R.mipmap.guide_view3,
                R.mipmap.guide_view5, R.mipmap.guide_view4};
        guideView = new GuideView.Builder()
                .newInstance(this)
                .setTargetView(headerView.getTxtSign())
                .setShape(GuideView.Shape.CIRCLE)
                .build();
        for (int i = 0; i < guideImageViews.length; i++) {
            guideImageViews[i] = new ImageView(activity);
            guideImageViews[i].setImageResource(guideImageResIds[i]);
            guideImageViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
            // Only images 0 and 3 get ids, because the BELOW and ABOVE layout rules refer to them.
            if (i == 0) {
                guideImageViews[i].setId(R.id.guide_view);
            } else if (i == 3) {
                guideImageViews[i].setId(R.id.guide_view1);
            }
        }
        // Second guide step: hides the first three images, drops the circle around the sign
        // button, shows images 3 and 4 and scrolls to the bottom.
        guideImageViews[2].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtil.configViewVisibility(View.GONE, guideImageViews[0],
                        guideImageViews[1], guideImageViews[2]);
                guideView.clearTargetView();
                ViewUtil.configViewVisibility(View.VISIBLE, guideImageViews[3],
                        guideImageViews[4]);
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        guideImageViews[3].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Storing NOT_SIGN_GUIDE stops later loads from building the guide again.
                ac.setProperty("NOT_SIGN_GUIDE", true);
                guideView.hide();
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. It finishes the activity only when no guide is attached, so an
        // open guide must be completed first.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (guideView == null || guideView.getParent() == null) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
