/*
 * Runs the screen for composing a neighbourhood post made of text with emoji, an optional topic
 * and attached pictures. Pictures come in from a camera capture (request 200), from a
 * GET_PHOTO_FROM_GALLERY broadcast carrying a path list, and are removed by a delete broadcast
 * carrying a position. Every added path goes through addImage, which may compress it, appends it
 * to selectedImagePaths and posts MSG_IMAGE_ADDED so the handler adds it to imageAddView. The path
 * list and the view's list must stay index-aligned because a delete removes the same position from
 * both. The top bar's right button calls sendData, and the sendData flag allows one upload at a
 * time.
 */
package com.lorvatia.net.linlibang.app.ui.linliba;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.receiver.AddTieziImageDeleteReceiver;
import com.lorvatia.net.linlibang.app.receiver.AddTieziImageDeleteReceiver.OnReceiveListener;
import com.lorvatia.net.linlibang.app.receiver.PhotoFromGalleryReceiver;
import com.lorvatia.net.linlibang.app.receiver.PhotoFromGalleryReceiver.OnPhotoReceiveListener;
import com.lorvatia.net.linlibang.app.ui.common.ImageDelPagerActivity;
import com.lorvatia.net.linlibang.app.ui.common.ListImageDirActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.ImageUtils;
import com.lorvatia.net.linlibang.app.utils.LogUtils;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.ui.view.EmojiRelativeLayout;
import com.lorvatia.net.linlibang.app.ui.view.EmojiRelativeLayout.OnCorpusSelectedListener;
import com.lorvatia.net.linlibang.app.widget.LinlibaTopBarView;
import com.lorvatia.net.linlibang.app.widget.LinliquanImageAddView;
import com.lorvatia.net.linlibang.app.widget.LinliquanImageAddView.ImageAdd;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.File;
import java.util.ArrayList;

public class LinlibaAddTieziActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnReceiveListener,
		OnPhotoReceiveListener, OnCorpusSelectedListener {
	// 通知从相册回来的广播，当所有的图片都选好后
	public static final String GET_PHOTO_FROM_GALLERY = "GET_PHOTO_FROM_GALLERY";
	/**
	 * Both receivers are created and registered in registerReceivers, call back into this activity
	 * through its listener interfaces, and are unregistered in onDestroy.
	 */
	private AddTieziImageDeleteReceiver imageDeleteReceiver;
	private PhotoFromGalleryReceiver photoFromGalleryReceiver;
	/**
	 * Handler message codes: MSG_IMAGE_ADDED carries an ImageAdd in msg.obj, and MSG_IMAGE_ERROR
	 * shows a damaged-image toast.
	 */
	private final int MSG_REFRESH_IMAGES = 101;
	private final int MSG_IMAGE_ADDED = 102;
	private final int MSG_IMAGE_REMOVED = 103;
	private final int MSG_IMAGE_ERROR = 104;

	/**
	 * File the camera app is told to write to; it is saved in onSaveInstanceState and restored in
	 * onCreate so the path survives the activity being recreated while the camera is open.
	 */
	private String cameraImagePath;
	private final int maxImageCount = 4;
	/**
	 * Local paths in upload order; entry i is sent as body field "img"+i and must sit at the same
	 * index as its thumbnail in imageAddView.
	 */
	ArrayList<String> selectedImagePaths = new ArrayList<String>();

	LinliquanImageAddView imageAddView;
	protected EditText et_content;
	protected TextView txt_topic;
	protected ImageButton image;
	protected ImageButton emoji;
	LinearLayout imageContainer;
	EmojiRelativeLayout emojiLayout;
	/**
	 * Passed both to the picture chooser and as the camera intent's "crop" extra.
	 */
	protected boolean isCut = false;
	protected ArrayList<ImageAdd> beans = new ArrayList<ImageAdd>();
	/**
	 * Stay empty unless the launching bundle or the topic list result supplies them.
	 */
	String topicId = "";
	String topicTitle = "";
	/**
	 * True while a Tie/Add request is in flight; set in sendData and cleared in both of its
	 * callbacks.
	 */
	protected boolean sendData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera output path when the system recreated the activity during a capture.
		if (savedInstanceState != null) {
			cameraImagePath = savedInstanceState.getString("imageBycameraPath");

		}
		setContentView(R.layout.activity_linlibang_add_tiezi);
		if (mBundle != null) {
			topicId = mBundle.getString("mTopicId");
			topicTitle = mBundle.getString("title", "");

		}

		imageContainer = (LinearLayout) findViewById(R.id.selected_image_ll);
		imageAddView = (LinliquanImageAddView) findViewById(R.id.add_gridview);
		image = (ImageButton) findViewById(R.id.image);
		emoji = (ImageButton) findViewById(R.id.emoji);
		txt_topic = (TextView) findViewById(R.id.txt_topic);
		if (Func.isEmpty(topicTitle)) {
			txt_topic.setText("选个话题吧");
		} else {
			// Only '#' characters are stripped for display, e.g. "#food#" shows as "food", while
			// topicId is kept unchanged.
			txt_topic.setText(topicTitle.replace("#", ""));
			txt_topic.setBackgroundResource(R.drawable.linlibang_add_topic_bg);
			txt_topic.setTextColor(Color.parseColor("#e56600"));
		}
		emojiLayout = (EmojiRelativeLayout) findViewById(R.id.emojilayout);
		emoji.setOnClickListener(this);
		emojiLayout.setOnCorpusSelectedListener(this);
		txt_topic.setOnClickListener(this);
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With the emoji panel open, the first tap only closes it; a second tap opens the
				// chooser.
				if (emojiLayout.getVisibility() == View.VISIBLE) {
					hideEmojiAndEdt();
					return;
				}
				// The chooser receives the current path list, the crop flag and this activity's
				// handler.
				LinliquanSelectImageUtils util = new LinliquanSelectImageUtils(
						LinlibaAddTieziActivity.this, selectedImagePaths,
						isCut, handler);
				util.show();

			}
		});
		linliquan_topbar = (LinlibaTopBarView) findViewById(R.id.linliquan_topbar);
		linliquan_topbar.config("发布见闻");

		et_content = (EditText) findViewById(R.id.content);
		et_content.setOnClickListener(this);
		et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus in the text box closes the emoji panel so panel and keyboard are
				// not shown together.
				if (hasFocus) {
					hideEmojiAndEdt();
				}

			}
		});
		SpannableString s = new SpannableString(" 有什么好玩的想告诉大家？");
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(Func.Dp2Px(this, 8),
				true);
		s.setSpan(ass, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		linliquan_topbar.configRightButtonImgResource("3");
		linliquan_topbar
				.setButtonClickListener(new LinlibaTopBarView.OnTopBarClickListener() {

					@Override
					public void onRightButtonClick() {

						// Ignores taps while an upload is still running.
						if(sendData){
							return;
						}
						sendData(false);

					}

					@Override
					public void onLeftButtonClick() {

					}

				});

		// Needs imageAddView already looked up; handler is a field initialised with the instance,
		// so it exists by now.
		initImageAddView();
		registerReceivers();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imageBycameraPath", cameraImagePath);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.content:
			emojiLayout.setVisibility(View.GONE);
			et_content.setCursorVisible(true);
			break;
		case R.id.txt_topic:
			UIHelper.jumpToForResult(LinlibaAddTieziActivity.this,
					LinlibaTopicListActivity.class, 10);

			break;
		case R.id.emoji:

			// Opening the panel: the keyboard is hidden at once below, and the panel appears 200
			// ms later, when the keyboard is hidden once more.
			if (emojiLayout.getVisibility() == View.GONE) {
				emoji.postDelayed(new Runnable() {

					@Override
					public void run() {
						emojiLayout.setVisibility(View.VISIBLE);
						UIHelper.hideKeyBoard(LinlibaAddTieziActivity.this,
								et_content);
					}
				}, 200l);
				et_content.setCursorVisible(false);
				emoji.setImageResource(R.drawable.keyboard);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
			} else {
				// Closing the panel restores the cursor and icon, refocuses the editor and toggles
				// the soft keyboard back.
				emojiLayout.setVisibility(View.GONE);
				et_content.setCursorVisible(true);
				emoji.setImageResource(R.drawable.emoji);
				et_content.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			}
			break;
		default:
			break;
		}
	}

	protected void initImageAddView() {
		imageAddView.config(beans, handler);
		imageAddView.setOnItemClickListener(this);
	}

	private void registerReceivers() {
		// 删除发布页面图片的广播
		IntentFilter filter = new IntentFilter(
				"com.llb.app.ADDTIEZI_IMAGE_DELETE");
		imageDeleteReceiver = new AddTieziImageDeleteReceiver();
		imageDeleteReceiver.setOnReceiveListener(this);
		// From API 33 a runtime receiver must state whether it is exported; RECEIVER_NOT_EXPORTED
		// keeps both receivers to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(imageDeleteReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(imageDeleteReceiver, filter);
		}

		// 获取相册返回的图片的广播
		IntentFilter filter1 = new IntentFilter(GET_PHOTO_FROM_GALLERY);
		photoFromGalleryReceiver = new PhotoFromGalleryReceiver();
		photoFromGalleryReceiver.setOnPhotoReceiveListener(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(photoFromGalleryReceiver, filter1, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(photoFromGalleryReceiver, filter1);
		}
	}

	protected void choose_1() {

		// Before launching the camera it checks for a camera, then for an app that answers
		// ACTION_IMAGE_CAPTURE, then for mounted external storage; any failure ends with a toast.
		if (!hasCamera()) {
			AppContext.showToast("没有找到相机!");
		} else if (!hasDefualtCameraApp(MediaStore.ACTION_IMAGE_CAPTURE)) {
			AppContext.showToast("没有可用的拍照程序!");
		} else {
			String appDir = null;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				appDir = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/linlibang/bangcamera/";
			} else {
				AppContext.showToast("请检查是否加载了存储卡");
				return;
			}
			File file = new File(appDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			// Each capture gets a fresh name of the form appDir + current millis + ".jpg", and the
			// same path is read back in onActivityResult.
			cameraImagePath = appDir + System.currentTimeMillis() + ".jpg";
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.parse("file://" + cameraImagePath));
			intent.putExtra("crop", isCut);
			// Request code 200 is the one onActivityResult treats as a camera return.
			startActivityForResult(intent, 200);
		}
	}

	protected void choose_2() {
		Bundle bundle = new Bundle();
		// Tells the gallery screen how many pictures are already chosen; it is started without a
		// request code, so its picks come back only through onPhotoReceive.
		bundle.putInt("selectTotal", selectedImagePaths.size());
		UIHelper.jumpTo(LinlibaAddTieziActivity.this,
				ListImageDirActivity.class, bundle);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// The pager gets the live path list and the tapped index; a removal there comes back as
		// the delete broadcast handled in onReceive.
		bundle.putStringArrayList("imageList", selectedImagePaths);
		bundle.putInt("position", position);
		UIHelper.jumpTo(LinlibaAddTieziActivity.this,
				ImageDelPagerActivity.class, bundle);
	}

	public LinliquanImageAddView getImageAddView() {
		return imageAddView;
	}

	public void setImageAddView(LinliquanImageAddView imageAddView) {
		this.imageAddView = imageAddView;
	}

	public LinliquanImageAddView getLinliquanImageAddView() {
		return imageAddView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Camera return: a cancelled capture (result not OK) adds nothing.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 200: {
				// 从相机返回
				addImage(cameraImagePath);
				handler.obtainMessage(MSG_REFRESH_IMAGES).sendToTarget();
				break;
			}
			default:
				break;
			}
		}
		// Topic picker return uses request 10 with result code 11 and carries "topicTitle" and
		// "topicId".
		if (requestCode == 10 && resultCode == 11) {
			topicTitle = data.getStringExtra("topicTitle");
			topicId = data.getStringExtra("topicId");

			txt_topic.setText(topicTitle.replace("#", ""));
			// An empty title puts back the placeholder text, icon and grey colour; otherwise the
			// topic style is used.
			if (Func.isEmpty(topicTitle)) {
				txt_topic.setText("选个话题吧");
				txt_topic
						.setBackgroundResource(R.drawable.linlibang_add_icontopic);
				txt_topic.setTextColor(Color.parseColor("#888888"));
			} else {
				txt_topic.setText(topicTitle.replace("#", ""));
				txt_topic
						.setBackgroundResource(R.drawable.linlibang_add_topic_bg);
				txt_topic.setTextColor(Color.parseColor("#e56600"));
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra yields -1, which is ignored.
		int pos = intent.getIntExtra("position", -1);
		if (pos != -1) {
			// The same index is removed from the view and the list so they stay aligned, e.g.
			// paths [a, b, c] with position 1 leave [a, c]; the container hides once no pictures
			// remain.
			imageAddView.remove2(pos);
			selectedImagePaths.remove(pos);
			if (selectedImagePaths.size() == 0) {
				imageContainer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imageDeleteReceiver != null) {
			unregisterReceiver(imageDeleteReceiver);
		}
		if (photoFromGalleryReceiver != null) {
			unregisterReceiver(photoFromGalleryReceiver);
		}
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and can touch
	 * views posted from addImage.
	 */
	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REFRESH_IMAGES:
				break;
			case MSG_IMAGE_ADDED:
				ImageAdd bean = (ImageAdd) msg.obj;
				if (bean != null) {
					// The path was appended before this message was posted, so a successful add
					// finds a non-empty list and shows the container.
					imageAddView.add2(bean);
				}
				if (selectedImagePaths.size() > 0) {
					imageContainer.setVisibility(View.VISIBLE);
				}
				break;
			case MSG_IMAGE_ERROR:
				AppContext.showToast("图片损坏");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCorpusSelected(Emojicon emojicon, int position) {
		// Inserts the emoji at the cursor and moves the cursor past it, e.g. cursor at 3 and a
		// 2-char emoji string leaves the cursor at 5.
		int index = et_content.getSelectionStart();
		Editable editable = et_content.getText();
		et_content.setText(editable.insert(index, emojicon.getEmoji()));
		et_content.setSelection(index + emojicon.getEmoji().length());
	}

	@Override
	public void onCorpusDeleted() {
		// Sends a KEYCODE_DEL key event to the editor, so deletion behaves as the backspace key
		// would at the cursor.
		KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0,
				0, KeyEvent.KEYCODE_ENDCALL);
		et_content.dispatchKeyEvent(event);
	}

	@Override
	public void onPhotoReceive(Context context, Intent intent) {
		ArrayList<String> listPath = intent
				.getStringArrayListExtra("imagelist");

		// A null or empty "imagelist" extra adds nothing; otherwise each path goes through
		// addImage in list order.
		if (listPath != null && listPath.size() > 0) {
			for (int i = 0; i < listPath.size(); i++) {
				addImage(listPath.get(i));
				LogUtils.i(i + "------------------" + listPath.get(i));
			}
			handler.obtainMessage(MSG_REFRESH_IMAGES).sendToTarget();
		}
	}

	/**
	 * 在选择图片返回并修改添加后会调用该方法，
	 */
	private void addImage(String path) {
		// Size is counted in whole KB, e.g. 150000 bytes gives 146; a non-gif file above 120 KB is
		// replaced by the path ImageUtils returns for its compressed copy.
		Uri uri = Uri.parse("file://" + path);
		if (uri != null) {
			try {
				File f = new File(path);

				if (f.exists() && f.isFile()) {
					int s = (int) (f.length() / 1024);
					// The extension is the text after the last dot; a path without a dot yields
					// the whole path, which is then not treated as a gif.
					String ss = path.substring(path.lastIndexOf(".") + 1);
					LogUtils.i("prefix------------------" + ss);
					if (s > 120 && !ss.equalsIgnoreCase("gif")) {
						path = ImageUtils.saveImageByCompress(
								getApplicationContext(), uri);
					}
				}
				// An empty path, such as one returned by compression, is dropped without a
				// message.
				if (!Func.isEmpty(path)) {
					LogUtils.i("path------------------" + path);
					selectedImagePaths.add(path);
					// ImageAdd is an inner class of LinliquanImageAddView, so an instance of that
					// view is needed to create it.
					ImageAdd bean = imageAddView.new ImageAdd();
					bean.setLocalPath(path);
					handler.obtainMessage(MSG_IMAGE_ADDED, bean).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while checking or compressing shows the damaged-image toast and
				// leaves the lists unchanged.
				handler.obtainMessage(MSG_IMAGE_ERROR).sendToTarget();
			}
		}
	}

	/** Sends the post (Tie/Add): its words, its topic and its pictures; an empty post is refused here. */
	protected void sendData(boolean retry) {
		// Only a post with neither text after trimming nor pictures is refused, so a picture-only
		// post is sent.
		String content = et_content.getText().toString().trim();
		if (Func.isEmpty(content) && selectedImagePaths.isEmpty()) {
			AppContext.showToast("请输入内容");
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("content", content);
		params.addBodyParameter("topic_id", topicId == null ? "" : topicId);
		// Files are sent as img0, img1, … in the order of selectedImagePaths.
		for (int i = 0; i < selectedImagePaths.size(); i++)
			params.addBodyParameter("img" + i, new File(selectedImagePaths.get(i)));
		// Set before the request starts so a second tap during the upload returns early.
		sendData = true;
		ac.httpUtils.send(HttpMethod.POST, Func.getApiUrl("Tie/Add", params), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				sendData = false;
				try {
					// The server message is shown on both success and refusal; only an OK result
					// sets RESULT_OK and closes the screen, and a parse failure just logs, with
					// the flag already cleared.
					Result result = Result.parse(responseInfo.result);
					AppContext.showToast(result.msg);
					if (result.isOK()) {
						setResult(RESULT_OK);
						finish();
					}
				} catch (AppException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				sendData = false;
				AppContext.showToast(msg);
			}
		});
	}

	/**
	 * Shared reset: hides the emoji panel, restores cursor and emoji icon, and dismisses the soft
	 * keyboard.
	 */
	protected void hideEmojiAndEdt() {
		emojiLayout.setVisibility(View.GONE);
		et_content.setCursorVisible(true);
		emoji.setImageResource(R.drawable.emoji);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs the same reset whenever the screen stops, so the emoji panel is closed when the
		// user returns.
		hideEmojiAndEdt();
	}
}
