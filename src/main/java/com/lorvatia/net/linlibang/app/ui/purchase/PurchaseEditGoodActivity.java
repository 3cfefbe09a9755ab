/*
 * Collects a second-hand item's photos, description, prices, wear level, contact and pickup
 * method. It then either hands them to the publish screen or, in edit mode, posts them as an
 * update. onCreate runs initView, which reads the launch flags, builds the top bar and inflates
 * the form; bindViews then wires listeners and receivers, restores a saved draft when isHasData is
 * set, and requests the server copy when isEditData is set. Every photo change flows through
 * photoPaths and is followed by a handler message or an adapter refresh. goodInfo takes the inputs
 * only in collectGoodInfo, so that call must come before saving, building the bundle or sending
 * the update.
 */
package com.lorvatia.net.linlibang.app.ui.purchase;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import cn.draberex.baseblock.common.AppManager;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.CRequestCallBack;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.model.PurchaseGoodsInfo;
import com.lorvatia.net.linlibang.app.ui.activity.purchase.PurchasePublishActivity;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.PurchaseGoodInfo;
import com.lorvatia.net.linlibang.app.bean.PurchaseGoodInfo.Data;
import com.lorvatia.net.linlibang.app.receiver.AddTieziImageDeleteReceiver;
import com.lorvatia.net.linlibang.app.receiver.AddTieziImageDeleteReceiver.OnReceiveListener;
import com.lorvatia.net.linlibang.app.receiver.PhotoFromGalleryReceiver;
import com.lorvatia.net.linlibang.app.receiver.PhotoFromGalleryReceiver.OnPhotoReceiveListener;
import com.lorvatia.net.linlibang.app.ui.common.ListImageDirActivity;
import com.lorvatia.net.linlibang.app.utils.EditTextUtils;
import cn.draberex.baseblock.common.FileUtils;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.ImageUtils;
import com.lorvatia.net.linlibang.app.utils.PhoneUtil;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.BottomListDialog;
import com.lorvatia.net.linlibang.app.widget.ConfirmDialog;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lorvatia.net.linlibang.app.widget.tooglebutton.BottomList2Dialog;
import com.lidroid.xutils.http.RequestParams;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.lang.reflect.Modifier;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Acts as the listener of both broadcast receivers, so onReceive handles photo deletion and
 * onPhotoReceive handles gallery picks; both change photoPaths directly.
 */
public class PurchaseEditGoodActivity extends BaseActivity implements
		OnReceiveListener, OnPhotoReceiveListener {

	/**
	 * Key under which the draft is saved and read back; DiscardDraftListener also passes it to
	 * deleteFile.
	 */
	public final static String SAVE_GOOD_INFO_TO_FILE = "purchase_good";
	/**
	 * Action that photoReceiver is registered for; onPhotoReceive reads the picked paths from its
	 * "imagelist" extra.
	 */
	public final static String GET_PHOTO_FROM_GALLERY = "GET_PHOTO_FROM_GALLERY";

	private ScrollView scrollView;
	private View contentView;

	ImageView addPhotoIcon;

	TextView emptyPhotoHint;

	RecyclerView photoList;

	private EditText descriptionEdit;
	private EditText originalPriceEdit;
	private EditText priceEdit;
	TextView oldLevelText;
	private EditText mobileEdit;
	private EditText fullNameEdit;

	private RadioGroup receivingTypeGroup;
	RadioButton receivingTypeRadio0;
	RadioButton receivingTypeRadio1;
	RadioButton receivingTypeRadio2;

	private PhotoFromGalleryReceiver photoReceiver;

	/**
	 * Target file of the current camera capture. It is kept in the saved instance state because
	 * the activity can be recreated while the camera app is in front, and onActivityResult still
	 * needs the path.
	 */
	private String cameraImagePath;
	PhotoListAdapter photoAdapter;

	private AddTieziImageDeleteReceiver imageDeleteReceiver;


	/**
	 * Any path that contains this text after lowercasing is treated as a remote image looked up in
	 * the image loader's disk cache, not as a local file.
	 */
	private final String httpPrefix = "http";
	/**
	 * Handler message codes: added and loaded both reveal and refresh the photo strip, loaded also
	 * scrolls it to the end, and error only shows a toast.
	 */
	private final int photoLoadedWhat = 101;
	private final int photoAddedWhat = 102;
	private final int photoDeletedWhat = 103;
	private final int photoErrorWhat = 104;
	/**
	 * Limit enforced by showPhotoChooser and passed to the gallery picker as MAX_IMAGE; the
	 * adapter drops its add cell once it is reached.
	 */
	private final int maxPhotoCount = 8;

	/**
	 * Single list behind both the strip and the submission; the adapter reads it by index, so
	 * every change must be followed by notifyDataSetChanged, done by the handler or onReceive.
	 */
	ArrayList<String> photoPaths = new ArrayList<>();
	/**
	 * One of "0", "1" or "2", kept in step with the checked radio by RadioCheckedListener and
	 * copied into goodInfo by collectGoodInfo.
	 */
	String receivingType = "0";

	/**
	 * Starts non-null, so OldLevelChoiceListener and collectGoodInfo can write to it before any
	 * draft or server data arrives.
	 */
	Data goodInfo = new Data(Objects.requireNonNull(new PurchaseGoodInfo()));
	private boolean hasData = false;
	private boolean editMode = false; // 为true时表示代表编辑商品信息
	/**
	 * Id used to fetch the goods in edit mode; the update itself sends goodInfo.goods_id from the
	 * loaded goods instead.
	 */
	String goodsId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_edit_good);

		// Restored before initView so that a capture finishing after recreation still finds its
		// file.
		if (savedInstanceState != null) {
			cameraImagePath = savedInstanceState.getString("imageBycameraPath");
		}

		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imageBycameraPath", cameraImagePath);
	}

	/**
	 * With no bundle both flags stay false and the form opens blank. In edit mode the submit
	 * button publishes directly; otherwise it only moves on to the next screen.
	 */
	private void initView() {
		if (mBundle != null) {
			this.hasData = mBundle.getBoolean("isHasData");
			this.editMode = mBundle.getBoolean("isEditData");
			this.goodsId = mBundle.getString("goods_id");
		}

		topbar = (TopBarView) findViewById(R.id.topbar);
		scrollView = (ScrollView) findViewById(R.id.publish_sv);
		topbar.config("发布宝贝", true);

		if (editMode) {
			topbar.showSumbitTv("发布");
		} else {
			topbar.showSumbitTv("下一步");
		}

		topbar.configSumbitTVBackground(getResources().getDrawable(
				R.drawable.login_btn_bg));
		topbar.configSumbitTVTextColor(getResources().getColor(
				R.color.white));
		topbar.configSumbitTvClickListener(this);
		topbar.configBackTvClickListener(this);

		// The form is inflated on its own and added to the scroll view after bindViews, so every
		// lookup goes through contentView.
		contentView = View.inflate(this, R.layout.layout_publish_content, null);
		bindViews();
		scrollView.addView(contentView);
	}

	private void bindViews() {
		addPhotoIcon = (ImageView) contentView
				.findViewById(R.id.publish_add_photo_iv);

		emptyPhotoHint = (TextView) contentView
				.findViewById(R.id.publish_empty_photos_tv);

		photoList = (RecyclerView) contentView
				.findViewById(R.id.publish_photo_rv);
		// 上传图片部分绑定完成
		descriptionEdit = (EditText) contentView
				.findViewById(R.id.publish_description_et);
		originalPriceEdit = (EditText) contentView
				.findViewById(R.id.publish_original_et);
		priceEdit = (EditText) contentView.findViewById(R.id.publish_price_et);
		oldLevelText = (TextView) contentView
				.findViewById(R.id.publish_old_level_tv);

		mobileEdit = (EditText) contentView
				.findViewById(R.id.publish_contact_mobile_et);
		fullNameEdit = (EditText) contentView
				.findViewById(R.id.publish_contact_name_et);
		// 商品属性部分绑定完成
		receivingTypeGroup = (RadioGroup) contentView
				.findViewById(R.id.publish_receiving_type_rgy);
		receivingTypeRadio0 = (RadioButton) contentView
				.findViewById(R.id.publish_receiving_type_rb0);
		receivingTypeRadio1 = (RadioButton) contentView
				.findViewById(R.id.publish_receiving_type_rb1);
		receivingTypeRadio2 = (RadioButton) contentView
				.findViewById(R.id.publish_receiving_type_rb2);
		// 领取方式绑定完成
		initListeners();

		// A saved draft is restored first; in edit mode the server reply later replaces goodInfo
		// and fills the form again.
		if (hasData) {
			this.goodInfo = (Data) ac
					.readObject(SAVE_GOOD_INFO_TO_FILE);
			fillData(goodInfo);
		}

		if (editMode) {
			getNetWorkData();
		}

	}

	/**
	 * Builds the horizontal photo strip over photoPaths, limits the price fields through
	 * EditTextUtils.setPricePoint and hooks the radio group to receivingType.
	 */
	private void initListeners() {

		addPhotoIcon.setOnClickListener(this);

		registerReceivers();

		// 照片列表
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		photoList.setLayoutManager(layoutManager);
		photoAdapter = new PhotoListAdapter(PurchaseEditGoodActivity.this,
				PurchaseEditGoodActivity.this);
		photoList.setAdapter(photoAdapter);
		photoList.setHasFixedSize(true);

		EditTextUtils.setPricePoint(originalPriceEdit);
		EditTextUtils.setPricePoint(priceEdit);

		oldLevelText.setOnClickListener(this);

		receivingTypeRadio0.setTag(true);
		receivingTypeRadio1.setTag(false);
		receivingTypeRadio2.setTag(false);
		// fillData's setChecked calls also pass through this listener.
		receivingTypeGroup
				.setOnCheckedChangeListener(new RadioCheckedListener(this));

	}

	/**
	 * Takes the draft's pic list itself as photoPaths, so each removal also shrinks good.pic, and
	 * the i-- revisits the index the next item slid into. For pic [a, b, c] with b missing: at i =
	 * 1 b is removed, i drops to 0, the loop moves on to 1, which now holds c.
	 */
	private void fillData(Data good) {
		if (good != null) {

			if (good.pic != null && good.pic.size() > 0) {
				photoPaths = good.pic;
				if (hasData) {
					for (int i = 0; i < good.pic.size(); i++) {
						if (!FileUtils
								.fileIsExists(good.pic.get(i))) {
							photoPaths.remove(good.pic.get(i));
							i--;
						}
					}
				}
				// In edit mode only remote entries are dropped, and only when the disk cache names
				// a file for them that no longer exists; local paths and uncached URLs stay.
				if (editMode) {
					for (int i = 0; i < good.pic.size(); i++) {
						if (!Func.isEmpty(good.pic.get(i))
								&& ac.imageLoader.getDiskCache() != null
								&& ac.imageLoader.getDiskCache().get(
										good.pic.get(i)) != null
								&& good.pic.get(i).toLowerCase()
										.contains(httpPrefix)
								&& !FileUtils.fileIsExists(ac.imageLoader
										.getDiskCache().get(good.pic.get(i))
										.getAbsolutePath())) {
							photoPaths.remove(good.pic.get(i));
							i--;
						}
					}
				}
				// Both messages are queued rather than run, so the handler reveals and scrolls the
				// strip once the current main-thread work has finished.
				handler.obtainMessage(photoAddedWhat).sendToTarget();
				handler.obtainMessage(photoLoadedWhat).sendToTarget();
			}

			descriptionEdit.setText(good.description);
			originalPriceEdit.setText(good.original_price);
			priceEdit.setText(good.price);
			oldLevelText.setText(good.old_level);
			mobileEdit.setText(good.mobile);
			fullNameEdit.setText(good.full_name);

			// An empty or unknown value checks no radio and is kept as is in receivingType.
			receivingType = good.receiving_type;
			if (!Func.isEmpty(receivingType)) {
				if (receivingType.equals("0"))
					receivingTypeRadio0.setChecked(true);
				else if (receivingType.equals("1"))
					receivingTypeRadio1.setChecked(true);
				else if (receivingType.equals("2"))
					receivingTypeRadio2.setChecked(true);
			}

		}
	}

	/**
	 * Both receivers stay registered until onDestroy. On API 33 and later the gallery receiver is
	 * registered as not exported, through the overload that takes the flag.
	 */
	private void registerReceivers() {
		// 照片删除广播注册
		IntentFilter filter = new IntentFilter(
				"com.llb.app.ADDTIEZI_IMAGE_DELETE");
		imageDeleteReceiver = new AddTieziImageDeleteReceiver();
		imageDeleteReceiver.setOnReceiveListener(this);
		registerReceiver(imageDeleteReceiver, filter);

		IntentFilter filter2 = new IntentFilter(GET_PHOTO_FROM_GALLERY);
		photoReceiver = new PhotoFromGalleryReceiver();
		photoReceiver.setOnPhotoReceiveListener(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(photoReceiver, filter2, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(photoReceiver, filter2);
		}
	}

	/** 接收删除图片广播回调函数 */
	@Override
	public void onReceive(Context context, Intent intent) {
		int deletePosition = intent.getIntExtra("position", -1);
		if (deletePosition >= 0 && deletePosition < photoPaths.size()) {
			photoPaths.remove(deletePosition);

			if (photoPaths.size() == 0) {
				emptyPhotoHint.setVisibility(View.VISIBLE);
				addPhotoIcon.setVisibility(View.VISIBLE);
				photoList.setVisibility(View.GONE);
			} else {
				photoList.smoothScrollToPosition(photoPaths.size());
			}

			photoAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.publish_add_photo_iv:
				showPhotoChooser();
				break;
			case R.id.publish_old_level_tv:
				showOldLevelDialog();
				break;
			case R.id.topbar_sumbit_tv:
				// The checks short-circuit, so only the first failing field shows its toast and
				// takes focus.
				boolean correctValue = checkPhotos(true)
						&& checkDescription(true) && checkOriginalPrice(true)
						&& checkPrice(true) && checkOldLevel() && checkMobile(true)
						&& checkFullName(true);
				if (correctValue) {
					collectGoodInfo();
					if (editMode) {
						submitGoodInfo();
					} else {
						Bundle bundle = new Bundle();
						// the publish screen reads the same fields as the current PurchaseGoodsInfo; the final "outer" link stays behind
						bundle.putSerializable("goods_info", Result.gson.fromJson(new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.STATIC)
								.create().toJson(goodInfo), PurchaseGoodsInfo.class));
						bundle.putSerializable("isHasData", hasData);
						UIHelper.jumpTo(this, PurchasePublishActivity.class,
								bundle);
					}
				}
				break;
			case R.id.topbar_back_tv:
			case R.id.BackButton:
				confirmExit();
				break;
			default:
				break;
		}
	}

	/** 收集商品信息输入框内容 */
	final void collectGoodInfo() {

		goodInfo.pic = new ArrayList<>();
		if (photoPaths != null && photoPaths.size() > 0) {
			for (int i = 0; i < photoPaths.size(); i++) {
				if (!Func.isEmpty(photoPaths.get(i))) {
					String savePath = null;
					if (photoPaths.get(i).toLowerCase().contains(httpPrefix)) {
						File cached = ac.imageLoader.getDiskCache()
								.get(photoPaths.get(i));
						savePath = cached != null ? cached.getAbsolutePath() : null;
						if (!Func.isEmpty(savePath)) {
							Uri uri = Uri.parse("file://" + savePath);
							if (uri != null) {
								try {
									savePath = ImageUtils.saveImageByCompress(
											getApplicationContext(), uri);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						savePath = photoPaths.get(i);
					}
					if (!Func.isEmpty(savePath))
						goodInfo.pic.add(savePath);
				}
			}
		}

		goodInfo.description = descriptionEdit.getText().toString();

		goodInfo.original_price = originalPriceEdit.getText().toString();

		goodInfo.price = priceEdit.getText().toString();

		goodInfo.old_level = oldLevelText.getText().toString();

		// old_level_id is filled only when no choice was recorded, by matching the shown text
		// against the array. Text equal to the array's third entry gives "2"; text that matches
		// none leaves the id empty.
		if (Func.isEmpty(goodInfo.old_level_id)) {
			String oldLevels[] = getResources().getStringArray(
					R.array.old_degree_array);
			for (int i = 0; i < oldLevels.length; i++) {
				if (goodInfo.old_level.equals(oldLevels[i]))
					goodInfo.old_level_id = i + "";
			}
		}

		goodInfo.mobile = mobileEdit.getText().toString();

		goodInfo.full_name = fullNameEdit.getText().toString();

		goodInfo.receiving_type = receivingType;

	}

	private boolean checkPhotos(boolean showToast) {
		boolean result = true;
		if (photoPaths != null && photoPaths.size() > 0) {
		} else {
			result = false;
			if (showToast)
				AppContext.showToast("请上传宝贝美照");
		}
		return result;
	}

	private boolean checkDescription(boolean showToast) {
		boolean result = true;
		if (EditTextUtils.isEtNull(descriptionEdit)) {
			result = false;
			if (showToast) {
				AppContext.showToast("请描述下你的宝贝");
				descriptionEdit.requestFocus();
			}
		}
		return result;
	}

	private boolean checkOriginalPrice(boolean showToast) {
		boolean result = true;
		if (EditTextUtils.isEtNull(originalPriceEdit)) {
			result = false;
			if (showToast) {
				AppContext.showToast("请填写价格");
				originalPriceEdit.requestFocus();
			}
		}
		return result;
	}

	private boolean checkPrice(boolean showToast) {
		boolean result = true;
		if (EditTextUtils.isEtNull(priceEdit)) {
			result = false;
			if (showToast) {
				AppContext.showToast("请填写价格");
				priceEdit.requestFocus();
			}
		}
		return result;
	}

	/**
	 * Unlike the other checks it always toasts, which is why confirmExit leaves it out.
	 */
	private boolean checkOldLevel() {
		boolean result = true;
		if (oldLevelText.getText().toString().equals("")) {
			result = false;
			AppContext.showToast("请选择新旧程度");
		}
		return result;
	}

	/**
	 * Fails on an empty field and on a number that PhoneUtil.isPhoneNum rejects, each with its own
	 * toast.
	 */
	private boolean checkMobile(boolean showToast) {
		boolean result = true;
		if (EditTextUtils.isEtNull(mobileEdit)) {
			result = false;
			if (showToast) {
				AppContext.showToast("请填写联系手机");
				mobileEdit.requestFocus();
			}
		} else if (!PhoneUtil.isPhoneNum(mobileEdit.getText().toString())) {
			result = false;
			if (showToast) {
				AppContext.showToast("请填写正确的联系手机");
				mobileEdit.requestFocus();
			}
		}
		return result;
	}

	private boolean checkFullName(boolean showToast) {
		boolean result = true;
		if (EditTextUtils.isEtNull(fullNameEdit)) {
			result = false;
			if (showToast) {
				AppContext.showToast("请填写联系人");
				fullNameEdit.requestFocus();
			}
		}
		return result;
	}

	/** 显示图片源选择 */
	final void showPhotoChooser() {

		if (photoPaths.size() >= maxPhotoCount) {
			AppContext.showToast("最多上传" + maxPhotoCount + "张图片");
		} else {
			String[] buttons = new String[] {"拍照", "从相册选择"};
			BottomListDialog dialog = new BottomListDialog(this,
					R.style.MyDialogStyle);
			dialog.config(buttons, new PhotoSourceChoiceListener(this))
					.show();
		}
	}

	// 打开摄像机
	protected void choose_1() {
		if (!hasCamera()) {
			AppContext.showToast("没有找到相机!");
		} else if (!hasDefualtCameraApp(MediaStore.ACTION_IMAGE_CAPTURE)) {
			AppContext.showToast("没有可用的拍照程序!");
		} else {
			String folder = null;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				folder = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/linlibang/bangcamera/";
			} else {
				AppContext.showToast("请检查是否加载了存储卡");
				return;
			}
			File file = new File(folder);
			if (!file.exists()) {
				file.mkdirs();
			}
			cameraImagePath = folder + System.currentTimeMillis() + ".jpg";
			Intent pic = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			pic.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.parse("file://" + cameraImagePath));
			pic.putExtra("crop", false);
			startActivityForResult(pic, 200);
		}
	}

	// 从相册选择图片
	protected void choose_2() {
		// Passes the current count under selectTotal and the limit under MAX_IMAGE.
		Bundle bundle = new Bundle();
		bundle.putInt("selectTotal", photoPaths.size());
		bundle.putInt("MAX_IMAGE", maxPhotoCount);
		UIHelper.jumpTo(PurchaseEditGoodActivity.this,
				ListImageDirActivity.class, bundle);
	}

	/** 接收从相册选择的图片路径 */
	@Override
	public void onPhotoReceive(Context context, Intent intent) {
		// Each path goes through addPhoto, which posts its own added message; one loaded message
		// after the loop scrolls to the end only once.
		ArrayList<String> list = intent.getStringArrayListExtra("imagelist");
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				addPhoto(list.get(i));
			}
			handler.obtainMessage(photoLoadedWhat).sendToTarget();
		}
	}

	/** 图片回调 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK, so a cancelled capture adds nothing; request code 200 is the
		// camera launch from choose_1.
		if (resultCode == -1) {
			switch (requestCode) {
			// 拍照返回
				case 200:
					addPhoto(cameraImagePath);
					handler.obtainMessage(photoLoadedWhat).sendToTarget();
					break;
			}
		}
	}

	/** 添加图片 */
	private void addPhoto(String photoPath) {
		// Files over 120 KB are replaced by a compressed copy, with the size found by integer
		// division. 250000 bytes gives 244 KB and is compressed; 100000 bytes gives 97 KB and is
		// kept. A missing file has length 0, so its path is added unchanged. An IOException adds
		// nothing and posts the error message.
		String savePath;
		Uri uri = Uri.parse("file://" + photoPath);
		if (uri != null) {
			try {
				// 大于120KB的图片先压缩
				File file = new File(photoPath);
				int size = (int) (file.length() / 1024);
				if (file.exists() && file.isFile() && size > 120) {
					savePath = ImageUtils.saveImageByCompress(
							getApplicationContext(), uri);
				} else {
					savePath = photoPath;
				}
				if (!Func.isEmpty(savePath)) {
					photoPaths.add(savePath);
					handler.obtainMessage(photoAddedWhat).sendToTarget();
				}
			} catch (IOException e) {
				e.printStackTrace();
				handler.obtainMessage(photoErrorWhat).sendToTarget();
			}
		}
	}

	/** 新旧程度对话框 */
	private void showOldLevelDialog() {
		// The same array gives both the text shown and the index that OldLevelChoiceListener
		// stores as old_level_id.
		final String[] oldDegrees = getResources().getStringArray(
				R.array.old_degree_array);

		BottomList2Dialog dialog = new BottomList2Dialog(this,
				R.style.MyDialogStyle);
		dialog.configTitle("描述下宝贝的新旧程度吧");
		dialog.config(oldDegrees, new OldLevelChoiceListener(this, oldDegrees),
				R.layout.item_bottomlist2);
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home return false without calling super. Back runs confirmExit only outside
		// edit mode, and every other key goes to the default handling.
		boolean isDown = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (!editMode) { // 不是编辑模式的时候
					confirmExit();
				}
				break;
			case KeyEvent.KEYCODE_HOME:
				break;
			default:
				isDown = super.onKeyDown(keyCode, event);
				break;
		}
		return isDown;
	}

	/** 退出确认 */
	private void confirmExit() {
		// Offers to save a draft when any of these fields holds a value. The mobile counts only if
		// it passes the phone check, and the wear level is not considered; with none of them set
		// the screen simply closes.
		if (checkPhotos(false) || checkDescription(false)
				|| checkOriginalPrice(false) || checkPrice(false)
				|| checkFullName(false) || checkMobile(false)) {
			ConfirmDialog confirmDialog = new ConfirmDialog(this,
					R.style.ConfirmDialogStyle);
			confirmDialog.setOkStr("帮我保存");
			confirmDialog.setCancelStr("残忍删除");
			confirmDialog.config("小邦提示", "保存手稿，下次就不用重复再写哦~",
					new SaveDraftListener(this),
					new DiscardDraftListener(this));
			confirmDialog.show();
		} else {
			AppManager.finishActivity(PurchaseEditGoodActivity.class);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (photoReceiver != null) {
			unregisterReceiver(photoReceiver);
		}
		if (imageDeleteReceiver != null) {
			unregisterReceiver(imageDeleteReceiver);
		}
	}

	// region 网络请求================
	public void getNetWorkData() {
		if (!Func.isEmpty(goodsId)) {
			params = new RequestParams();
			params.addBodyParameter("user_id", ac.userId);
			params.addBodyParameter("goods_id", goodsId);
			ac.httpUtils.send(
					POST,
					Func.getApiUrl("SecondHand/editGoods",
							params),
					params,
					new EditGoodsCallback(
							this));
		}
	}

	private void submitGoodInfo() {
		// Sends old_level as the index id, not the shown text, and each picture as a file part
		// named img0, img1 and so on, in pic order. Without goodInfo.goods_id a toast shows and
		// nothing is sent.
		params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("description", goodInfo.description);
		params.addBodyParameter("original_price", goodInfo.original_price);
		params.addBodyParameter("price", goodInfo.price);
		params.addBodyParameter("old_level", goodInfo.old_level_id);
		params.addBodyParameter("full_name", goodInfo.full_name);
		params.addBodyParameter("mobile", goodInfo.mobile);
		params.addBodyParameter("receiving_type", goodInfo.receiving_type);
		params.addBodyParameter("category_id", goodInfo.cate_id);
		if (goodInfo.pic != null && goodInfo.pic.size() > 0) {
			for (int i = 0; i < goodInfo.pic.size(); i++) {
				File file = new File(goodInfo.pic.get(i));
				params.addBodyParameter("img" + i, file);
			}
		}
		if (Func.isEmpty(goodInfo.goods_id)) {
			AppContext.showToast("商品Id为空,请退出再试");
		} else {
			params.addBodyParameter("goods_id", goodInfo.goods_id);
			ac.httpUtils.send(
					POST,
					Func.getApiUrl("SecondHand/updateGoods",
							params),
					params,
					new UpdateGoodsCallback(
							this));
		}
	}

	// endregion

	// region Handler================
	protected Handler handler = new PurchaseEditHandler(this);

	// endregion


	/** The chosen photos, each removable, then a cell that adds one while fewer than the most. */
	static class PhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		final Context context;
		final PurchaseEditGoodActivity activity;

		PhotoListAdapter(Context context, PurchaseEditGoodActivity activity) {
			this.context = context;
			this.activity = activity;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Every cell is a square ImageView px160dp wide with a px10dp right gap, so one view
			// type serves both the photos and the add cell.
			int size = (int) context.getResources().getDimension(R.dimen.px160dp);
			ImageView image = new ImageView(context);
			RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
			params.rightMargin = (int) context.getResources().getDimension(R.dimen.px10dp);
			image.setLayoutParams(params);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			return new RecyclerView.ViewHolder(image) {
			};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			ImageView image = (ImageView) holder.itemView;
			// The index equal to the list size is the trailing add cell, present only while the
			// list is under the limit.
			if (position == activity.photoPaths.size()) {
				image.setImageResource(R.drawable.default_pic);
				image.setOnClickListener(v -> activity.showPhotoChooser());
				return;
			}
			String path = activity.photoPaths.get(position);
			activity.ac.imageLoader.displayImage(path.toLowerCase().contains(activity.httpPrefix) ? path : "file://" + path, image, activity.ac.optionsBig);
			// a tap removes the photo, through the same broadcast the picture screens send
			image.setOnClickListener(v -> context.sendBroadcast(new Intent("com.llb.app.ADDTIEZI_IMAGE_DELETE").putExtra("position", position)));
		}

		@Override
		public int getItemCount() {
			// For example, 5 photos give 6 cells, while 8 photos give 8 cells and no add cell.
			return activity.photoPaths.size() + (activity.photoPaths.size() < activity.maxPhotoCount ? 1 : 0);
		}
	}

	static class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
		final PurchaseEditGoodActivity activity;

		RadioCheckedListener(PurchaseEditGoodActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.publish_receiving_type_rb0) {
				activity.receivingType = "0";
			} else if (checkedId == R.id.publish_receiving_type_rb1) {
				activity.receivingType = "1";
			} else if (checkedId == R.id.publish_receiving_type_rb2) {
				activity.receivingType = "2";
			}
		}
	}

	/** "拍照" or "从相册选择". */
	static class PhotoSourceChoiceListener implements AdapterView.OnItemClickListener {
		final PurchaseEditGoodActivity activity;

		PhotoSourceChoiceListener(PurchaseEditGoodActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position == 0) {
				activity.choose_1();
			} else {
				activity.choose_2();
			}
		}
	}

	static class OldLevelChoiceListener implements AdapterView.OnItemClickListener {
		final PurchaseEditGoodActivity activity;
		final String[] oldDegrees;

		OldLevelChoiceListener(PurchaseEditGoodActivity activity, String[] oldDegrees) {
			this.activity = activity;
			this.oldDegrees = oldDegrees;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Text and id come from the same index, so collectGoodInfo's text lookup is skipped
			// for this choice.
			activity.oldLevelText.setText(oldDegrees[position]);
			activity.goodInfo.old_level_id = position + "";
		}
	}

	/** "帮我保存": the draft is kept for the next time the screen opens with isHasData. */
	static class SaveDraftListener implements View.OnClickListener {
		final PurchaseEditGoodActivity activity;

		SaveDraftListener(PurchaseEditGoodActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// collectGoodInfo runs first so the saved Data holds the current inputs, including
			// local copies of remote photos.
			activity.collectGoodInfo();
			activity.ac.saveObject(activity.goodInfo, SAVE_GOOD_INFO_TO_FILE);
			AppManager.finishActivity(PurchaseEditGoodActivity.class);
		}
	}

	/** "残忍删除": the draft is dropped. */
	static class DiscardDraftListener implements View.OnClickListener {
		final PurchaseEditGoodActivity activity;

		DiscardDraftListener(PurchaseEditGoodActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Removes the app-private file of that name, then closes the screen.
			activity.deleteFile(SAVE_GOOD_INFO_TO_FILE);
			AppManager.finishActivity(PurchaseEditGoodActivity.class);
		}
	}

	/** The goods being edited, from the server, fill the form. */
	static class EditGoodsCallback extends CRequestCallBack {
		EditGoodsCallback(PurchaseEditGoodActivity activity) {
			super(activity, (result, msg) -> {
				// On a failed reply only the server message shows, and the form keeps its current
				// content.
				PurchaseGoodInfo info = PurchaseGoodInfo.parse(result);
				if (!info.isOK()) {
					AppContext.showToast(info.msg);
					return;
				}
				// Replaces any draft loaded in bindViews.
				activity.goodInfo = info.getData();
				activity.fillData(activity.goodInfo);
			}, null, "加载中...", false);
		}
	}

	/** The edit saved: the server's message, and the screen closes. */
	static class UpdateGoodsCallback extends CRequestCallBack {
		UpdateGoodsCallback(PurchaseEditGoodActivity activity) {
			super(activity, (result, msg) -> {
				Result r = Result.parse(result);
				AppContext.showToast(r.msg);
				if (r.isOK()) {
					AppManager.finishActivity(PurchaseEditGoodActivity.class);
				}
			}, null);
		}
	}

	/** Photos added, loaded, removed or failed: the list and its hint follow. */
	static class PurchaseEditHandler extends Handler {
		final PurchaseEditGoodActivity activity;

		PurchaseEditHandler(PurchaseEditGoodActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == activity.photoErrorWhat) {
				AppContext.showToast("图片添加失败");
				return;
			}
			activity.emptyPhotoHint.setVisibility(View.GONE);
			activity.addPhotoIcon.setVisibility(View.GONE);
			activity.photoList.setVisibility(View.VISIBLE);
			activity.photoAdapter.notifyDataSetChanged();
			if (msg.what == activity.photoLoadedWhat) {
				activity.photoList.smoothScrollToPosition(activity.photoPaths.size());
			}
		}
	}
}
