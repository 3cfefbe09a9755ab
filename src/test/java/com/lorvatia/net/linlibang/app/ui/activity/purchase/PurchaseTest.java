package com.lorvatia.net.linlibang.app.ui.activity.purchase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.imagepicker.ImagePicker;
import cn.draberex.baseblock.imagepicker.model.ImageItem;
import cn.draberex.baseblock.view.dialog.BaseListDialog;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeMemoryChunk;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.ShadowSoLoader;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.ui.view.banner.Banner;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.ui.AlbumActivity;
import com.lorvatia.net.linlibang.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import static com.lorvatia.net.linlibang.app.ui.activity.aroundshop.NeighbourScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The second-hand market on the stand-in server's neighbour.json, logged in as 张三. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start: the host marks the windows shown, so the detail's pictures are fetched
@Config(shadows = {ShadowNativeUtil.class, ShadowSoLoader.class, ShadowNativeMemoryChunk.class}, instrumentedPackages = {"com.facebook.soloader", "com.facebook.imagepipeline.memory", "com.lorvatia.net.linlibang.app.NativeUtil"})
public class PurchaseTest {
    private static StubServer server;

    @BeforeClass
    public static void host() throws Exception {
        server = Start.host();
    }

    @Before
    public void setUp() throws Exception {
        login();
    }

    @Test
    public void publishesAGoodsWithTwoAlbumPicturesButNotWithoutAPriceAndEditsIt() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // a device's storage, where server pictures are copied for re-sending
        PurchaseEditGoodsActivity edit = open(PurchaseEditGoodsActivity.class);
        click(edit, R.id.purchase_add_iv_photo);
        BaseListDialog menu = (BaseListDialog) ShadowDialog.getLatestDialog();
        menu.mListView.performItemClick(menu.mListView.getAdapter().getView(1, null, menu.mListView), 1, 1); // 相册
        AlbumActivity album = (AlbumActivity) Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        for (String name : new String[]{"chair.jpg", "chair-back.jpg"}) {
            File photo = new File(album.getFilesDir(), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ImageItem item = new ImageItem();
            item.path = photo.getPath();
            ImagePicker.getInstance().addSelectedImageItem(item, true); // ticked in the grid
        }
        album.okButton.performClick();
        Start.settle();
        type(edit, R.id.purchase_add_et_description, "实木椅子一把");
        type(edit, R.id.purchase_add_et_original_price, "300");
        type(edit, R.id.purchase_add_tv_old_level, edit.getResources().getStringArray(R.array.purchase_old_level)[1]);
        type(edit, R.id.purchase_add_et_mobile, "13800000001");
        type(edit, R.id.purchase_add_et_full_name, "张三");
        click(edit, R.id.topbar_right_text1);
        assertEquals("请填写价格", BaseApplication.lastToast);
        assertFalse(server.requests.contains("LinliSecondHand/SecondHand/isSensitiveWord"));

        type(edit, R.id.purchase_add_et_price, "80");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(edit, R.id.topbar_right_text1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PurchasePublishActivity publish = (PurchasePublishActivity) Start.open(next);
        click(publish, R.id.topbar_right_text1);
        assertEquals("请选择分类", BaseApplication.lastToast);
        publish.listView.performItemClick(null, 0, 0);
        click(publish, R.id.topbar_right_text1);
        assertTrue(server.requests.contains("LinliSecondHand/SecondHand/addGoods"));
        PurchaseMyPublishActivity mine = open(PurchaseMyPublishActivity.class);
        // its detail shows both pictures
        tap(mine.listView, "实木椅子一把");
        PurchaseGoodsDetailActivity detail = (PurchaseGoodsDetailActivity) Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Banner banner = (Banner) detail.findViewById(R.id.convenientbanner);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // shown, they pass through the image loader's disk cache, where the edit form finds them
        JsonObject saved = server.seed.getAsJsonObject("neighbour").getAsJsonArray("purchase_goods").get(2).getAsJsonObject();
        // edited as 更多 → 编辑 opens it: its level and pictures come back, and it is saved with them
        click(mine, R.id.btn_more);
        tap(((BaseListDialog) ShadowDialog.getLatestDialog()).mListView, "编辑");
        edit = (PurchaseEditGoodsActivity) Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("九成新", ((TextView) edit.findViewById(R.id.purchase_add_tv_old_level)).getText().toString());
        assertEquals(3, edit.picRecyclerView.getAdapter().getItemCount()); // two pictures and the add cell
        type(edit, R.id.purchase_add_et_price, "70");
        click(edit, R.id.topbar_right_text1);
        Start.settle();
        assertEquals("70", saved.get("price").getAsString());
        assertEquals(2, saved.getAsJsonArray("pic").size());
    }

    @Test
    public void favoursAGoodsAndFindsItAmongTheFavourites() throws Exception {
        PurchaseGoodsDetailActivity detail = open(PurchaseGoodsDetailActivity.class, "goods_id", "1");
        click(detail, R.id.right_ll_btn_right);
        assertEquals("收藏成功", BaseApplication.lastToast);
        Intent favourites = new Intent(RuntimeEnvironment.getApplication(), com.lorvatia.net.linlibang.app.ui.activity.user.UserCollectionActivity.class).putExtra("tab_index", 1);
        com.lorvatia.net.linlibang.app.ui.activity.user.UserCollectionActivity tabs = (com.lorvatia.net.linlibang.app.ui.activity.user.UserCollectionActivity) Start.open(favourites);
        String shown = texts(tabs);
        assertTrue(shown, shown.contains("九成新儿童自行车") && shown.contains("二手邦")); // the latest first
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // a moment later, the title opens the tabs' list
        ((View) tabs.titleView.getParent()).performClick();
        Start.settle();
        tap(((com.lorvatia.net.linlibang.app.ui.view.ListPopWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).listView, "拎包入住");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the choice is handed on after its highlight
        assertEquals("拎包入住", tabs.titleView.getText().toString());
    }

    @Test
    public void leavesAMessageOnSomeonesGoods() throws Exception {
        PurchaseGoodsDetailActivity detail = open(PurchaseGoodsDetailActivity.class, "goods_id", "1");
        int rows = detail.listView.getAdapter().getCount();
        String shown = rows(detail.listView);
        assertTrue(shown, shown.contains("九成新儿童自行车") && shown.contains("还在吗？"));
        click(detail, R.id.bt_revert);
        assertEquals("留言不能为空", BaseApplication.lastToast);
        type(detail, R.id.et_revert, "明天来拿可以吗");
        click(detail, R.id.bt_revert);
        assertEquals("发送成功", BaseApplication.lastToast);
        assertEquals(rows + 1, detail.listView.getAdapter().getCount());
        assertEquals(detail.listView.getAdapter().getCount(), open(PurchaseGoodsDetailActivity.class, "goods_id", "1").listView.getAdapter().getCount());
    }

    @Test
    public void findsGoodsBySearchAndBySeller() throws Exception {
        PurchaseSearchActivity search = open(PurchaseSearchActivity.class);
        click(search, R.id.top_tv_right);
        assertEquals("关键字不能为空", BaseApplication.lastToast);
        type(search, R.id.top_et_search, "平板");
        click(search, R.id.top_tv_right);
        String found = texts(search);
        assertTrue(found, found.contains("闲置平板电脑，带充电器") && !found.contains("九成新儿童自行车"));
        String his = texts(open(PurchaseHisPublishActivity.class, "user_id", "2"));
        assertTrue(his, his.contains("九成新儿童自行车") && !his.contains("闲置平板电脑"));
    }

    @Test
    public void publishesAndEditsOnTheOlderFormWithAPictureButNotWithoutAPrice() throws Exception {
        com.lorvatia.net.linlibang.app.ui.purchase.PurchaseEditGoodActivity edit = open(com.lorvatia.net.linlibang.app.ui.purchase.PurchaseEditGoodActivity.class);
        addPhoto(edit);
        type(edit, R.id.publish_description_et, "旧书桌一张");
        type(edit, R.id.publish_original_et, "200");
        type(edit, R.id.publish_old_level_tv, edit.getResources().getStringArray(R.array.old_degree_array)[1]);
        type(edit, R.id.publish_contact_mobile_et, "13800000001");
        type(edit, R.id.publish_contact_name_et, "张三");
        click(edit, R.id.topbar_sumbit_tv);
        assertEquals("请填写价格", BaseApplication.lastToast);
        type(edit, R.id.publish_price_et, "50");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(edit, R.id.topbar_sumbit_tv);
        PurchasePublishActivity publish = (PurchasePublishActivity) Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        publish.listView.performItemClick(null, 0, 0);
        click(publish, R.id.topbar_right_text1);
        assertTrue(server.requests.contains("LinliSecondHand/SecondHand/addGoods"));

        edit = (com.lorvatia.net.linlibang.app.ui.purchase.PurchaseEditGoodActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(),
                com.lorvatia.net.linlibang.app.ui.purchase.PurchaseEditGoodActivity.class).putExtra("isEditData", true).putExtra("goods_id", "3"));
        assertEquals("50", ((TextView) edit.findViewById(R.id.publish_price_et)).getText().toString());
        addPhoto(edit);
        type(edit, R.id.publish_old_level_tv, edit.getResources().getStringArray(R.array.old_degree_array)[1]);
        type(edit, R.id.publish_price_et, "45");
        click(edit, R.id.topbar_sumbit_tv);
        assertEquals("发布成功", BaseApplication.lastToast);
        assertEquals("45", server.seed.getAsJsonObject("neighbour").getAsJsonArray("purchase_goods").get(2).getAsJsonObject().get("price").getAsString());
    }

    @Test
    public void theOlderUserPageOpensMyFavouritesWhereOneIsCancelled() throws Exception {
        click(open(com.lorvatia.net.linlibang.app.ui.purchase.PurchaseUserActivity.class), R.id.purchase_my_favorite_tv);
        Activity favourites = Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(texts(favourites).contains("闲置平板电脑，带充电器"));
        favourites.findViewById(R.id.cancelButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Start.settle();
        assertEquals("已取消收藏", BaseApplication.lastToast);
        assertFalse(texts(open(com.lorvatia.net.linlibang.app.ui.purchase.PurchaseMyFavoriteActivity.class)).contains("闲置平板电脑"));
    }

    /** A picture chosen in the album, as the album screen hands it back. */
    private static void addPhoto(Activity edit) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "desk.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        edit.sendBroadcast(new Intent(com.lorvatia.net.linlibang.app.ui.purchase.PurchaseEditGoodActivity.GET_PHOTO_FROM_GALLERY)
                .putStringArrayListExtra("imagelist", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        Start.settle();
    }

    /** The text of every row of the list: the goods' header is taller than the screen, so its messages are no child views until scrolled to. */
    private static String rows(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) text(list.getAdapter().getView(i, null, list), b);
        return b.toString();
    }

    private static void text(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) text(((ViewGroup) v).getChildAt(i), b);
        }
    }
}
