/*
 * Shows the signed-in user's own posts as a paged list under a header with cover image, avatar,
 * name and follow and fan counts, and lets the user replace the cover image. The base list
 * activity drives paging: onGetRequestParms builds each request, and onSuccessCallBack merges the
 * parsed page into the shared tieziList and refreshes the header and the empty-state view. A
 * broadcast receiver, registered in onViewReady and unregistered in onDestroy, patches that same
 * list when posts, likes or follow state change elsewhere. Replacing the cover runs in this order:
 * camera or gallery, then the system crop screen, then a background decode, scale and compress,
 * then an upload from the UI thread.
 */
package com.lorvatia.net.linlibang.app.ui.linliba;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.LinliquanListActivity;
import com.lorvatia.net.linlibang.app.base.ListFragment.NetWorkListener;
import com.lorvatia.net.linlibang.app.bean.LinliquanTieZiList;
import com.lorvatia.net.linlibang.app.interfaces.OnRefreshListener;
import com.lorvatia.net.linlibang.app.receiver.TieziListChangeReceiver;
import com.lorvatia.net.linlibang.app.receiver.TieziListChangeReceiver.OnReceiveListener;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserMyProfileActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.LinliquanPlazaView;
import com.lorvatia.net.linlibang.app.widget.LinliquanImageAddView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LinliBaMyGroupActivity extends LinliquanListActivity implements NetWorkListener, OnRefreshListener, OnReceiveListener {

	/**
	 * Network-error layout; tapping it hides it again and reloads both fragments.
	 */
	LinearLayout refreshLayout;
	/**
	 * Set when the add-post screen is opened; onResume reloads page one once and then clears it.
	 */
	private boolean needRefresh = false;

	private TieziListChangeReceiver receiver;
	/**
	 * Single list model shared by the adapter, item clicks and the receiver; it also keeps the
	 * header's user info, which the fan, follow and "focus" handlers read.
	 */
	private LinliquanTieZiList tieziList = new LinliquanTieZiList();
	private Button addTieziButton;
	private View headerView;

	private ImageView coverView;//背景图片
	private TextView fansCountView;
	private TextView followCountView;
	private TextView nameView;
	private ImageView avatarView;

	/**
	 * Output file of the crop screen, read when request 12 returns.
	 */
	private Uri cropUri;
	private BitmapFactory.Options decodeOptions;
	private Bitmap thumbnailBitmap;
	
	/**
	 * Created fresh by decodeUri and used by saveMyBitmap to measure compressed size, so decodeUri
	 * must run before saveMyBitmap.
	 */
	private ByteArrayOutputStream compressBuffer;
	protected boolean isCut = false;
	/**
	 * Camera output target; choose_1 keeps an existing value, while choose_2 always replaces it.
	 */
	protected Uri imageUri;
	LinliquanImageAddView imageAddView;
	/**
	 * Starting inSampleSize; decodeUri raises it from here on each out-of-memory retry.
	 */
	protected int sampleSize = 1;
	protected File destDir;
	/**
	 * Replaced on every handleImage call.
	 */
	protected Handler handler_;
	private Bundle fansBundle;
	private Bundle followBundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the saved cover file path written by onSaveInstanceState.
		if (savedInstanceState != null) {
			currentPath = savedInstanceState.getString("path");
		}
	}

	public static Uri uri = null;

	String tempPath;
	String currentPath;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("path", currentPath);
	}

	@Override
	protected void onViewReady() {
		super.onViewReady();

		// Lets the base class report connectivity, so the two callbacks below can show or hide the
		// error layout.
		setNetWorkListener(this);

		linlitopbar.hideRightButton();
		linlitopbar.config("我的圈子");
		linlitopbar.configRightButtonListener(this);

		// The empty-state view with its add-post button is added as a list header below the
		// profile header, so the profile stays visible when there are no posts.
		ll_no_data = (LinearLayout) View.inflate(this, R.layout.linliba_item_no_data, null);
		addTieziButton = (Button) ll_no_data.findViewById(R.id.btn_add_my_tiezi);
		addTieziButton.setOnClickListener(this);
		refreshLayout = (LinearLayout) findViewById(R.id.ll_no_remote_server);//网络错误的布局
		refreshLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				refreshLayout.setVisibility(View.INVISIBLE);
				if (fragment1 != null) {
					fragment1.loadData(true);
				} else {
					AppContext.showToast("fragment1 is null");
				}
				if (fragment2 != null) {
					fragment2.loadData(true);
				} else {
					AppContext.showToast("fragment2 is null");
				}
			}
		});

		headerView = View.inflate(this, R.layout.linliba_item_head_view_for_mygroup, null);
		initHeaderView(headerView);

		listview.addCustomHeaderView(headerView);
		listview.addCustomHeaderView(ll_no_data);

		// The action string must match what senders broadcast; matching intents reach onReceive
		// through the listener set here.
		IntentFilter intentFilter = new IntentFilter("com.llb.app.TIEZILIST_CHANGE");
		receiver = new TieziListChangeReceiver();
		receiver.setOnReceiveListener(this);
		registerReceiver(receiver, intentFilter);
	}

	/**
	 * Camera path: it needs camera hardware and an app that handles image capture, then writes the
	 * photo to imageUri and returns with request 200.
	 */
	protected void choose_1() {
		//相机
		if (!hasCamera()) {
			AppContext.showToast("没有找到相机!");
			return;
		}
		if (!hasDefualtCameraApp(MediaStore.ACTION_IMAGE_CAPTURE)) {
			AppContext.showToast("没有可用的拍照程序!");
			return;
		}
		// An existing imageUri is reused, so repeated camera launches write to the same file.
		if (imageUri == null) {
			imageUri = Uri.parse("file:///sdcard/linlibang/" + System.currentTimeMillis() + ".jpg");
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, 200);
	}

	/**
	 * Gallery path: the result comes back as request 100, and the picked image's URI arrives in
	 * the result data rather than in imageUri.
	 */
	protected void choose_2() {
		imageUri = Uri.parse("file:///sdcard/linlibang/" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setType("image/*");
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false); // no face detection
		startActivityForResult(intent, 100);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.linliba_activity_my_linliba_group;
	}

	@Override
	protected void onListReady() {
		super.onListReady();
		listview.setOnItemClickListener(this);
		listview.setOnRefreshListener(this);
		listview.isEnabledLoadingMore(true);
	}

	@Override
	public void networkIsAvailable(String type_from) {
		refreshLayout.setVisibility(View.INVISIBLE);
		this.type_from = type_from;
	}

	@Override
	public void networkNotAvailable(String type_from) {
		refreshLayout.setVisibility(View.VISIBLE);
		this.type_from = type_from;
	}

	/**
	 * Linear search by post id; returns -1 when no post matches, and the receiver then ignores the
	 * broadcast.
	 */
	public int getTieziPosition(String id) {
		for (int i = 0; i < tieziList.getData().getTielist().size(); i++) {
			if (tieziList.getData().getTielist().get(i).getId().equals(id))
				return i;
		}
		return -1;
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		// user_id is sent only when non-empty; type is fixed at 4 and page comes from the base
		// class's currentPage.
		if (!Func.isEmpty(ac.userId)) {
			params.addBodyParameter("user_id", ac.userId);
		}
		if (!Func.isEmpty(ac.estateId)) {
			params.addBodyParameter("t_user_id", ac.userId);
		}
		params.addBodyParameter("type", "4");
		params.addBodyParameter("page", currentPage + "");
	}

	@Override
	protected BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listview, this, tieziList, LinliquanPlazaView.class);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("Tie/ShowList", params);
	}

	@Override
	protected void onSuccessCallBack(String response, boolean isPullDown) throws AppException {
		listview.setVisibility(View.VISIBLE);
		LinliquanTieZiList tempTieziList = LinliquanTieZiList.parse(response);
		// A response without data leaves the list untouched; only the empty-view check below still
		// runs.
		if (tempTieziList.isHasData()) {
			// A pull-down reload clears both lists first, so page one replaces the old content
			// instead of being appended to it.
			if (isPullDown) {
				tieziList.getData().getBannerlist().clear();
				tieziList.getData().getTielist().clear();
			}

			// An empty cover URL falls back to the bundled default banner.
			if (Func.isEmpty(tempTieziList.getData().getUserinfo().getCover())) {//没有图片则显示默认背景
				coverView.setImageResource(R.drawable.linliba_nopic_banner);
			} else {
				ac.imageLoader.displayImage(tempTieziList.getData().getUserinfo().getCover(), coverView, ac.optionsBig);
			}

			// Header user info is refreshed from every page that has data, not only the first.
			tieziList.getData().setUserinfo(tempTieziList.getData().getUserinfo());
			showUserInfo(tempTieziList.getData().getUserinfo());

			if (tempTieziList.getData().getTielist() != null) {//当前数据量不为空
				tieziList.getData().getTielist().addAll(tempTieziList.getData().getTielist());
				adapter.notifyDataSetChanged();
			}
		}

		// Runs even when the response had no data, so an empty first load still shows the empty
		// view.
		if (tieziList.getData().getTielist().size() == 0) {
			ll_no_data.setVisibility(View.VISIBLE);
		} else {
			ll_no_data.setVisibility(View.GONE);
		}
	}

	private void showUserInfo(LinliquanTieZiList.Data.UserInfo userinfo) {
		// The counts arrive as strings and are shown as-is; the "focus" broadcast later parses the
		// follow count back to an int.
		followCountView.setText(userinfo.getFollow_count());
		fansCountView.setText(userinfo.getFans_count());
		nameView.setText(userinfo.getUser_fullname());
		ac.imageLoader.displayImage(userinfo.getTouxiang(), avatarView, ac.optionsAvatar);
	}

	/**
	 * Binds the header: fan, follow and message rows and the avatar route to onClick, and a tap on
	 * the cover opens the image-source dialog.
	 */
	private void initHeaderView(View home) {
		home.findViewById(R.id.ll_fans).setOnClickListener(this);
		home.findViewById(R.id.ll_focus).setOnClickListener(this);
		home.findViewById(R.id.ll_message).setOnClickListener(this);

		fansCountView = (TextView) home.findViewById(R.id.tv_fans);
		coverView = (ImageView) home.findViewById(R.id.iv_cover);

		coverView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {//选择背景图片
				// Album, camera and cancel each dismiss the dialog; the first two start their
				// picker first.
				final Dialog functionDialog = new Dialog(LinliBaMyGroupActivity.this, R.style.Dialog);
				functionDialog.setContentView(R.layout.linliba_fragment_function_dialog);
				functionDialog.findViewById(R.id.tv_choose_from_album).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						choose_2();
						functionDialog.dismiss();
					}
				});
				functionDialog.findViewById(R.id.tv_choose_from_camera).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						choose_1();
						functionDialog.dismiss();
					}
				});
				functionDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						functionDialog.dismiss();
					}
				});
				functionDialog.setCanceledOnTouchOutside(true);
				functionDialog.show();
			}
		});

		followCountView = (TextView) home.findViewById(R.id.tv_focus);
		nameView = (TextView) home.findViewById(R.id.tv_name);
		avatarView = (ImageView) home.findViewById(R.id.iv_avatar);

		fansCountView.setOnClickListener(this);
		avatarView.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The position counts the header row, so posts start at 1 and map to index position - 1;
		// header or out-of-range positions are ignored.
		if (position < 1 || position > tieziList.getData().getTielist().size()) {
			return;
		}
		Bundle listBundle = new Bundle();
		listBundle.putString("tid", tieziList.getData().getTielist().get(position - 1).getId());
		listBundle.putString("user_id", ac.userId);
		UIHelper.jumpTo(this, LinliBaTieziDetailActivity.class, listBundle);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Unknown or missing types are ignored; the two numeric types are compared as plain
		// strings.
		String type = intent.getStringExtra("type");
		if (type != null) {
			if (type.equals("2131362403")) {
				// Removes the post with the broadcast tid and then re-checks whether the empty
				// view should show.
				int index = getTieziPosition(intent.getStringExtra("tid"));
				if (index != -1) {
					tieziList.getData().getTielist().remove(index);
					adapter.notifyDataSetChanged();

					if (tieziList.getData().getTielist().size() == 0) {//如果没数据
						ll_no_data.setVisibility(View.VISIBLE);
					} else {
						ll_no_data.setVisibility(View.GONE);
					}
				}
			} else if (type.equals("2131362491")) {
				// Copies the broadcast is_favour and parise_number values into the matching post
				// and drops the empty-view header.
				int index = getTieziPosition(intent.getStringExtra("tid"));
				if (index != -1) {
					if (tieziList.getData().getTielist().size() == 0) {
						listview.addCustomHeaderView(ll_no_data);
					} else {
						listview.removeCustomHeaderView(ll_no_data);
						tieziList.getData().getTielist().get(index).setIs_favour(intent.getStringExtra("is_favour"));
						tieziList.getData().getTielist().get(index).setFavour_count(intent.getStringExtra("parise_number"));
						adapter.notifyDataSetChanged();
					}
				}
			} else if (type.equals("focus")) {
				// A true flag adds one to the follow count and false subtracts one: "12" with true
				// becomes "13". The count is stored back as a string in userinfo and in the
				// header. parseInt throws if the stored count is not a decimal integer.
				boolean flag = intent.getBooleanExtra("flag", false);
				int focusCount = Integer.parseInt(tieziList.getData().getUserinfo().getFollow_count());
				if (flag) {
					focusCount++;
				} else {
					focusCount--;
				}
				tieziList.getData().getUserinfo().setFollow_count("" + focusCount);
				followCountView.setText("" + focusCount);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_no_remote_server:
				refreshLayout.setVisibility(View.INVISIBLE);
				fragment1.loadData(true);
				fragment2.loadData(true);
				break;
			case R.id.my_group_toast_item:
				AppContext.showToast("1");
				break;
			case R.id.iv_avatar:
				UIHelper.jumpTo(this, UserMyProfileActivity.class);//如何区分是自己的圈子还是其他用户的圈子呢？
				break;
			case R.id.ll_fans:
				// currentitem picks the starting tab (0 here, 1 below), and t_user_id is the
				// profile owner's id taken from the loaded user info.
				fansBundle = new Bundle();
				fansBundle.putInt("currentitem", 0);
				fansBundle.putString("t_user_id", tieziList.getData().getUserinfo().getUser_id());
				UIHelper.jumpTo(this, LinlinaMyFansFocusActivity.class, fansBundle);//关注
				break;
			case R.id.ll_focus:
				followBundle = new Bundle();
				followBundle.putInt("currentitem", 1);
				followBundle.putString("t_user_id", tieziList.getData().getUserinfo().getUser_id());
				UIHelper.jumpTo(this, LinlinaMyFansFocusActivity.class, followBundle);//粉丝
				break;
			case R.id.ll_message:
				UIHelper.jumpTo(this, LinlibaMsgShowActivity.class);//消息
				break;
			case R.id.btn_add_my_tiezi:
				// Marks the list for reload when this screen resumes after the add-post screen.
				needRefresh = true;
				UIHelper.jumpToForResult(this, LinlibaAddTieziActivity.class, 3000);
				break;
			case R.id.right_button:
				UIHelper.jumpTo(this, UserMyProfileActivity.class);
				break;
			default:
				break;
		}
	}

	@Override
	public void onPullDownRefresh() {
		this.loadData(true);
	}

	@Override
	public void onLoadingMore() {
		this.loadData(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh) {
			loadData(true);
			// Cleared after the reload so later resumes don't reload again.
			needRefresh = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Guarded because the receiver exists only after onViewReady ran.
		if (receiver != null)
			unregisterReceiver(receiver);
	}

	/**
	 * onActivityResult calls this, so the Handler is bound to the UI thread and handleMessage runs
	 * there. The worker thread decodes and saves the file, then sends message 1 to start the
	 * upload. If decoding yields null, no message is sent, so there is no upload and no toast.
	 */
	public void handleImage(final Uri uri) {

		handler_ = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						sendCoverImage();
						AppContext.showToast("图片处理完成");
						break;
					default:
						break;
				}
			}
		};

		new Thread() {
			public void run() {

				String timeStamp;

				// 获得保存路径
				timeStamp = new SimpleDateFormat("yyyyMMdd_hhmmss").format(new Date());
				// The file name comes from the current time; currentPath is the file that
				// sendCoverImage later uploads.
				tempPath = "/sdcard/linlibang/" + timeStamp + ".jpg";
				currentPath = "/sdcard/linlibang/" + timeStamp + ".jpg";

				Bitmap bitmap = decodeUri(uri);
				if (bitmap == null) {
					return;
				}
				saveMyBitmap(currentPath, bitmap, 80);

				handler_.obtainMessage(1).sendToTarget();
			}

		}.start();
	}

	protected void sendCoverImage() {

		// Replaces the shared params field with a fresh multipart form holding user id, estate id
		// and the saved file. The server's response text is shown as a toast, and a failure shows
		// a generic toast.
		params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("image", new File(currentPath));
		ac.httpUtils.send(HttpMethod.POST, Func.getApiUrl("User/UploadTieCover", params), params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				AppContext.showToast("error");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				AppContext.showToast(responseInfo.result);
			}
		});
	}

	/**
	 * Probes compression in memory, lowering the quality by 10 while the result is over 80 KB,
	 * then writes that quality to the file. For example, 80 gives 150 KB, 70 gives 95 KB and 60
	 * gives 78 KB, so the file is written at 60. The bitmap is recycled both when the file can't
	 * be opened and after writing, so callers must not reuse it.
	 */
	public void saveMyBitmap(String bitName, Bitmap mBitmap, int quality) {
		File f = new File(bitName);
		try {
			f.createNewFile();
		} catch (IOException e) {
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			mBitmap.recycle();
			return;
		}

		// 压缩到80KB以内
		mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, compressBuffer);
		// Integer division rounds down: 82,000 bytes is 80 KB here, which is not above 80, so the
		// loop stops.
		int size = compressBuffer.toByteArray().length / 1024;
		while (size > 80) {
			compressBuffer.reset();
			quality -= 10;// 每次都减少10
			mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, compressBuffer);
			size = compressBuffer.toByteArray().length / 1024;
		}
		mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fOut);

		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
			if (mBitmap != null) {
				mBitmap.recycle();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes with inSampleSize starting at sampleSize and adds one after each OutOfMemoryError
	 * until a decode succeeds. A missing file ends the loop with a null bitmap, and the method
	 * then returns null.
	 */
	protected Bitmap decodeUri(Uri selectedImage) {

		compressBuffer = new ByteArrayOutputStream();
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inSampleSize = sampleSize;
		Bitmap bm = null;
		thumbnailBitmap = null;
		boolean outofMemory = true;
		// 内存不足时加大采样率重试
		while (outofMemory) {
			try {
				bm = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(selectedImage), null, decodeOptions);
				outofMemory = false;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				outofMemory = false;
			} catch (java.lang.OutOfMemoryError e) {
				decodeOptions.inSampleSize++;
				outofMemory = true;
			}
		}

		// After a decode, outWidth and outHeight are the decoded (sampled) size. Landscape
		// 1920x1080 gives width 640, scale 3 and height 360. Portrait 1080x1920 gives height 480,
		// scale 4 and width 270. Smaller images keep their size, and a square always targets
		// 640x480.
		float widthMax = 640, heightMax = 480, tempWidth, tempHeight;
		if (decodeOptions.outWidth > decodeOptions.outHeight) {
			tempWidth = widthMax;
			if (tempWidth > decodeOptions.outWidth) {//不能超过最大宽度
				tempWidth = decodeOptions.outWidth;
			}
			float scale = decodeOptions.outWidth / tempWidth;//缩放的比例
			tempHeight = decodeOptions.outHeight / scale;

		} else if (decodeOptions.outWidth < decodeOptions.outHeight) {
			tempHeight = heightMax;
			if (tempHeight > decodeOptions.outHeight) {//不能超过最大高度
				tempHeight = decodeOptions.outHeight;
			}
			float scale = decodeOptions.outHeight / tempHeight;//缩放的比例
			tempWidth = decodeOptions.outWidth / scale;
		} else {
			//正方形
			tempHeight = heightMax;
			tempWidth = widthMax;
		}

		if (bm != null) {
			// extractThumbnail scales and center-crops to the target size; the full decode is
			// recycled afterwards, so only the thumbnail is returned.
			thumbnailBitmap = ThumbnailUtils.extractThumbnail(bm, (int) tempWidth, (int) tempHeight);
		}

		if (bm != null) {
			bm.recycle();
		}
		return thumbnailBitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 200 (camera) and 100 (gallery) both lead to cropping, and 12 (crop done) hands
		// cropUri to handleImage. Results that are not RESULT_OK are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 12: {
					handleImage(cropUri);
				}
					break;
				case 200: {
					cropImage(imageUri);
				}
					break;
				case 100: {
					if (data != null) {
						if (data.getData() != null) {
							cropImage(data.getData());
						}
					}
				}
				default:
					break;
			}
		}

	}

	/**
	 * Each call makes a new cropUri. It asks for a 960x480 crop written to that file instead of
	 * returned as data, and the result comes back as request 12.
	 */
	private void cropImage(Uri imageUri) {
		//裁切图片
		String timeStamp = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
		cropUri = Uri.parse("file:///sdcard/linlibang/" + System.currentTimeMillis() + ".jpg");

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imageUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", 960); // The x dimension of the bitmap we
		// need
		intent.putExtra("outputY", 480); // The y dimension of the bitmap we
		// need
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri); // Save to uri
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false); // no face detection
		intent.putExtra("return-data", false);// Set to false to avoid
		// returning data
		startActivityForResult(intent, 12);
	}

}
