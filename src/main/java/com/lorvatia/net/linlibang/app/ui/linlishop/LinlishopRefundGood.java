/*
 * Lets the user ask for a refund on one order: a reason of at most 200 characters plus up to three
 * pictures, posted together to NewMall/ReturnOrder. Pictures come from the camera (request 200,
 * through onActivityResult) or from the gallery picker (through the GET_PHOTO_FROM_GALLERY
 * receiver and onPhotoReceive). Each picture passes through addImage, which compresses large files
 * and appends the path to imagePaths and a tile to the image widget together. A delete broadcast
 * removes the same index from both. RefundGoodHandler, which is also handed to the widget,
 * rewrites the remaining-count tip after each change, and a successful submit broadcasts the order
 * change and closes the screen with result 109.
 */
package com.lorvatia.net.linlibang.app.ui.linlishop;

import com.lorvatia.net.linlibang.app.base.AnswerCallBack;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.AppException;
import android.text.TextWatcher;
import android.text.Editable;
import android.os.Message;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.receiver.AddTieziImageDeleteReceiver;
import com.lorvatia.net.linlibang.app.receiver.AddTieziImageDeleteReceiver.OnReceiveListener;
import com.lorvatia.net.linlibang.app.receiver.PhotoFromGalleryReceiver;
import com.lorvatia.net.linlibang.app.receiver.PhotoFromGalleryReceiver.OnPhotoReceiveListener;
import com.lorvatia.net.linlibang.app.ui.common.ImageDelPagerActivity;
import com.lorvatia.net.linlibang.app.ui.common.ListImageDirActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.ImageUtils;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.BottomListDialog;
import com.lorvatia.net.linlibang.app.widget.LinlishopImageAddView;
import com.lorvatia.net.linlibang.app.widget.LinlishopImageAddView.ImageAdd;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class LinlishopRefundGood extends BaseActivity implements AdapterView.OnItemClickListener, OnReceiveListener, OnPhotoReceiveListener {
	public static final String GET_PHOTO_FROM_GALLERY = "GET_PHOTO_FROM_GALLERY";
	public static Uri uri = null;
	protected final static String PHOTO_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/linlibang/estateservice";
	protected View root;
	protected File destDir;
	protected Uri imageUri;
	protected final static String IMAGE_FILE_LOCATION = "file:///sdcard/linlibang/linlishop.jpg";

	protected LinlishopImageAddView imageAddView;
	protected ArrayList<ImageAdd> beans = new ArrayList<LinlishopImageAddView.ImageAdd>();
	protected boolean isCut = false;
	protected int sampleSize = 1;
	/**
	 * Upload paths in the order they are shown. Index i matches tile i of imageAddView because
	 * addImage and onReceive always change both together, and onClick sends them as upload_image0,
	 * upload_image1 and so on.
	 */
	private ArrayList<String> imagePaths = new ArrayList<String>();
	protected boolean img_upload_success = false;
	private AddTieziImageDeleteReceiver imageDeleteReceiver;
	private PhotoFromGalleryReceiver photoReceiver;
	protected Handler handler_;
	protected EditText tv_appraise;
	protected TextView tipView;
	String orderId;
	private Button submitButton;
	private int imageNumber = 4;
	/**
	 * Created in the field initialiser so it already exists when initImageAddView hands it to the
	 * widget in onCreate.
	 */
	protected Handler handler = new RefundGoodHandler(this);
	/**
	 * This one limit is used by the tip text, by the picker's MAX_IMAGE and by the tap check in
	 * onItemClick.
	 */
	private final int maxImages = 3;
	/**
	 * Message codes read by RefundGoodHandler: only msgImageError shows a toast, and every other
	 * code just refreshes the tip.
	 */
	private final int msgPhotosDone = 101;
	private final int msgImageAdded = 102;
	private final int msgImageRemoved = 103;
	private final int msgImageError = 104;
	/**
	 * Target file of the current camera shot. onSaveInstanceState keeps it across recreation so
	 * that onActivityResult can still add it.
	 */
	private String cameraImagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linlishop_refund_good);
		if (mBundle != null) {
			orderId = mBundle.getString("order_id", "");
		}
		// The activity may be recreated while the camera app is in front; restoring the path lets
		// request 200 still find the photo.
		if (savedInstanceState != null) {
			cameraImagePath = savedInstanceState.getString("imageBycameraPath");
		}
		initImageAddView();
		tipView = (TextView) findViewById(R.id.img_tip);
		tv_appraise = (EditText) findViewById(R.id.tv_appraise);
		tv_appraise.addTextChangedListener(new RefundReasonWatcher(this));
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		topbar = (TopBarView)findViewById(R.id.topbar);
		topbar.config("申请退货", true);
		setImageNumber(maxImages);
		registerReceivers();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// A reason is required but pictures are optional, so with zero images only the four
			// text fields are sent.
			if (Func.isEmpty(tv_appraise.getText().toString())) {
				AppContext.showToast("请输入退货理由");
				return;
			} else {
				RequestParams params = new RequestParams();
				params.addBodyParameter("user_id", ac.userId);
				params.addBodyParameter("estate_id", ac.estateId);
				params.addBodyParameter("order_id", orderId + "");
				params.addBodyParameter("return_reason", tv_appraise.getText().toString());
				// Files are attached in imagePaths order, so two pictures give upload_image0 and
				// upload_image1.
				for (int i = 0; i < imagePaths.size(); i++) {
					File file = new File(imagePaths.get(i));
					params.addBodyParameter("upload_image" + i, file);
				}
				ac.httpUtils.send(HttpMethod.POST, Func.getApiUrl("NewMall/ReturnOrder", params), params,new RefundSubmitCallback(this));
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imageBycameraPath", cameraImagePath);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// -1 stands for a broadcast without a position, which changes nothing.
		int position = intent.getIntExtra("position", -1);
		if (position != -1) {
			// The same index is removed from the widget and from imagePaths so that later indexes
			// stay aligned.
			imageAddView.remove(position);
			imagePaths.remove(position);
		}
	}

	private void registerReceivers() {
		// 图片删除监听
		IntentFilter intentFilter = new IntentFilter(
				"com.llb.app.ADDTIEZI_IMAGE_DELETE");
		imageDeleteReceiver = new AddTieziImageDeleteReceiver();
		imageDeleteReceiver.setOnReceiveListener(LinlishopRefundGood.this);
		registerReceiver(imageDeleteReceiver, intentFilter);
		// 相册选择监听
		IntentFilter photoIntentFilter = new IntentFilter(GET_PHOTO_FROM_GALLERY);
		photoReceiver = new PhotoFromGalleryReceiver();
		photoReceiver.setOnPhotoReceiveListener(this);
		// From API 33 the receiver is registered as not exported, so gallery results are taken
		// only from this app's own broadcasts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(photoReceiver, photoIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(photoReceiver, photoIntentFilter);
		}
	}

	/**
	 * 相机
	 */
	protected void choose_1() {
		// Checks run in order: a camera, then an app for ACTION_IMAGE_CAPTURE, then mounted
		// external storage. Any failure shows a toast and starts nothing.
		if (!hasCamera()) {
			AppContext.showToast("没有找到相机!");
			return;
		} 
		if (hasDefualtCameraApp(MediaStore.ACTION_IMAGE_CAPTURE)) { 
			String cameraPath = null;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				cameraPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/linlibang/bangcamera/";
			} else {
				AppContext.showToast("请检查是否加载了存储卡");
				return;
			}
			File dir = new File(cameraPath);		
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Each shot is named by a millisecond timestamp under /linlibang/bangcamera/, and the
			// path is kept so onActivityResult knows which file to add.
			cameraImagePath = cameraPath + System.currentTimeMillis() + ".jpg";
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + cameraImagePath));
			intent.putExtra("crop", false);
			// Request code 200 is the only one that onActivityResult acts on.
			startActivityForResult(intent, 200);
		} else {
			AppContext.showToast("没有可用的拍照程序!");
		}
	}

	/**
	 * 相册
	 */
	protected void choose_2() {
		// The current count and the limit go to the picker so it can bound the selection; with one
		// picture already added it gets selectTotal 1 and MAX_IMAGE 3.
		int selectTotal = imagePaths.size();
		Bundle bundle = new Bundle();
		bundle.putInt("selectTotal", selectTotal);
		bundle.putInt("MAX_IMAGE", maxImages);
		UIHelper.jumpTo(this, ListImageDirActivity.class, bundle);
	}

	protected void displayChooser() {
		BottomListDialog dialog = new BottomListDialog(this, R.style.Dialog);
		String[] itemString = { "拍照", "从相册选择" };
		dialog.config(itemString, new ChooseTypeListener(this)).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tile with an image opens the pager on the whole path list at that index. An empty tile
		// offers camera or gallery, unless it is the last tile and sits at index maxImages or
		// beyond (four or more tiles); then it only shows the limit toast.
		final ImageAdd imageAdd = imageAddView.getBeans().get(position);
		if (imageAdd.isShowImage()) {
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("imageList", imagePaths);
			bundle.putInt("position", position);
			UIHelper.jumpTo(this, ImageDelPagerActivity.class, bundle);
		} else if (position == imageAddView.getChildCount() - 1
				&& imageAddView.getChildCount() - 1 >= maxImages) {
			AppContext.showToast("最多上传" + maxImages + "张图片");
		} else {
			displayChooser();
		}
	}

	protected void initImageAddView() {
		imageAddView = (LinlishopImageAddView) findViewById(R.id.imageAdd);
		imageAddView.config(beans, handler);
		imageAddView.setOnItemClickListener(this);
	}

	public void setImageNumber(int imageNumber) {
		this.imageNumber = imageNumber;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful camera result is handled; a cancelled shot or any other request leaves
		// the list unchanged.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 200:
				addImage(cameraImagePath);
				// Sent after addImage so that the tip counts the new picture.
				handler.obtainMessage(msgPhotosDone).sendToTarget();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Turns one local path into an upload path and records it. On success it appends to imagePaths
	 * and to the widget together, then posts msgImageAdded.
	 */
	private void addImage(String imagePath) {
		Uri imageUri = Uri.parse("file://" + imagePath);
		try {
			if (imageUri != null) {
				File f = new File(imagePath);
				String uploadPath = imagePath;
				// 限制单个文件大小
				if (f.exists() && f.isFile()
						&& ((int) (f.length() / 1024)) > 120) {
					uploadPath = ImageUtils.saveImageByCompress(
							getApplicationContext(), imageUri);
				}
				// An empty path from compression adds nothing, so both lists stay unchanged.
				if (!Func.isEmpty(uploadPath)) {
					imagePaths.add(uploadPath);
					ImageAdd imageAdd = imageAddView.new ImageAdd();
					if (!Func.isEmpty(uploadPath)) {
						imageAdd.setLocalPath(uploadPath);
						imageAddView.add(imageAdd);
					}
					handler.obtainMessage(msgImageAdded).sendToTarget();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			handler.obtainMessage(msgImageError).sendToTarget();
		}
	}

	@Override
	public void onPhotoReceive(Context context, Intent intent) {
		// A null or empty list does nothing. Otherwise each path is added in order and the tip is
		// refreshed once at the end.
		ArrayList<String> images = intent.getStringArrayListExtra("imagelist");
		if (images != null && images.size() > 0) {
			for (int i = 0; i < images.size(); i++) {
				addImage(images.get(i));
			}
			handler.obtainMessage(msgPhotosDone).sendToTarget();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers registered in onCreate are unregistered here.
		if (photoReceiver != null) {
			unregisterReceiver(photoReceiver);
		}
		if (imageDeleteReceiver != null) {
			unregisterReceiver(imageDeleteReceiver);
		}
	}

	/** The pictures' tip tells how many more may be added; a picture that could not be read says so. */
	static class RefundGoodHandler extends Handler {
		final LinlishopRefundGood activity;

		RefundGoodHandler(LinlishopRefundGood activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// With two pictures the tip reads 最多上传3张图片，还可添加1张, from 3 - 2.
			if (msg.what == activity.msgImageError) {
				AppContext.showToast("图片读取失败");
			} else if (activity.tipView != null) {
				activity.tipView.setText("最多上传" + activity.maxImages + "张图片，还可添加"
						+ (activity.maxImages - activity.imagePaths.size()) + "张");
			}
		}
	}

	/** The reason keeps to 200 characters. */
	static class RefundReasonWatcher implements TextWatcher {
		final LinlishopRefundGood activity;

		RefundReasonWatcher(LinlishopRefundGood activity) {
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
			// Trimming inside afterTextChanged fires the watcher again; the second pass sees
			// exactly 200 characters and stops. Pasting 250 characters therefore keeps the first
			// 200.
			if (s.length() > 200) {
				s.delete(200, s.length());
			}
		}
	}

	/** 拍照 or 从相册选择. */
	static class ChooseTypeListener implements AdapterView.OnItemClickListener {
		final LinlishopRefundGood activity;

		ChooseTypeListener(LinlishopRefundGood activity) {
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

	/** The request is taken: the order lists and detail learn it (result 109) and the screen closes. */
	static class RefundSubmitCallback extends AnswerCallBack {
		final LinlishopRefundGood activity;

		RefundSubmitCallback(LinlishopRefundGood activity) {
			super(activity, true);
			this.activity = activity;
		}

		@Override
		protected void onAnswer(String json) throws AppException {
			Result result = Result.parse(json);
			// The server's message is shown whether or not the request succeeded; on failure the
			// screen stays open for another try.
			AppContext.showToast(result.msg);
			if (result.isOK()) {
				// Listeners of this action are told which order changed and that it is now a
				// refund.
				Intent intent = new Intent("com.llb.app.SHOPORDERLIST_CHANGE");
				intent.putExtra("order_id", activity.orderId);
				intent.putExtra("type", "refund");
				activity.sendBroadcast(intent);
				activity.setResult(109);
				activity.finish();
			}
		}
	}
}
