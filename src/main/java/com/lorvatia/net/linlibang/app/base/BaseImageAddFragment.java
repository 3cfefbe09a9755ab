/*
 * Builds a repair-report form: onCreateView fills the house label, name and phone from the first
 * entry of res and the type label from res_type, then subclasses finish the view in onVieReady.
 * Pictures are added through displayChooser, which starts the camera (request 200) or the gallery
 * (request 100) from the host activity. handleImage decodes and shrinks each picked picture on a
 * worker thread with decodeUri, writes it with saveMyBitmap, and posts the path to handler_, which
 * adds it to the grid and to imagePaths. tijiaobaoxiu then posts the form fields and every file in
 * imagePaths. decodeUri creates the baos buffer that saveMyBitmap compresses into, so it must run
 * first.
 */
package com.lorvatia.net.linlibang.app.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.EstateBangdingList;
import com.lorvatia.net.linlibang.app.bean.EstateBangdingList.EstateBangding;
import com.lorvatia.net.linlibang.app.bean.EstateHistoryList;
import com.lorvatia.net.linlibang.app.bean.EstateServiceResult;
import com.lorvatia.net.linlibang.app.bean.EstateServiceType;
import com.lorvatia.net.linlibang.app.bean.EstateServiceType.QuestionType;
import com.lorvatia.net.linlibang.app.ui.common.ImageZoomActivity;
import com.lorvatia.net.linlibang.app.ui.estateservice.EstateServiceActivity;
import com.lorvatia.net.linlibang.app.ui.estateservice.EstateSuccessActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.BottomListDialog;
import com.lorvatia.net.linlibang.app.widget.EmptyView;
import com.lorvatia.net.linlibang.app.widget.ServiceImageAddView;
import com.lorvatia.net.linlibang.app.widget.ServiceImageAddView.ImageAdd;
import com.lorvatia.net.linlibang.app.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public abstract class BaseImageAddFragment extends BaseFragment implements
		View.OnClickListener, View.OnFocusChangeListener,
		AdapterView.OnItemClickListener, OnRefreshListener<ListView> {
	protected File destDir;
	protected EditText et_name, et_detail_question;
	protected TextView tv_fangchanhao, tv_type_baoxiu, tv_call;
	public EmptyView emptyview;

	protected ListView listview;
	protected EditText name, phone, telephone;
	protected LinearLayout ll_decor;
	public ImageButton ib_delete_name, ib_delete_phone;
	protected ServiceImageAddView imageAddView;
	protected static final String IMAGE_FILE_LOCATION = "file:///sdcard/linlibang.jpg";
	/**
	 * Has no trailing slash, so a file named PHOTO_DIR + millis + ".jpg" sits in the linlibang
	 * folder, named "estateservice" followed by the millis and ".jpg".
	 */
	protected static final String PHOTO_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/linlibang/estateservice";
	/** 缓冲 */
	private ByteArrayOutputStream baos;
	/** 解码参数 */
	private BitmapFactory.Options opts;
	/** 缩略图 */
	private Bitmap thumbnail;
	/** 相机取得图片的地址 */
	protected Uri imageUri;
	/**
	 * Shared with imageAddView through config. displayChooser and onItemClick read its last entry,
	 * so they expect at least one entry; an empty list throws IndexOutOfBoundsException.
	 */
	protected ArrayList<ImageAdd> beans = new ArrayList<ImageAdd>();
	protected String type_id;
	protected String estate_name;
	protected String estate_number;
	protected String house_number;
	/**
	 * Set to true only by a successful submit, just before the success screen is opened.
	 */
	protected boolean is_back_from_activity = false;
	protected View root;
	protected View view;
	private LinearLayout addLayout;
	/**
	 * Set to true after every finished submit, whether the server accepted it, rejected it or
	 * could not be reached.
	 */
	protected boolean update_history_or_not = false;
	protected boolean isCut = false;
	/**
	 * Starting inSampleSize for decodeUri. Each OutOfMemoryError while decoding raises the working
	 * value by one.
	 */
	protected int sampleSize = 1;
	protected int select_positon_res;
	protected int select_positon_restype;
	/**
	 * Saved file paths in the order they were added. Each index becomes the suffix of the upload
	 * field name in tijiaobaoxiu.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * Only the first bound house is used, and it is read once, in onCreateView, so it must be set
	 * before the view is created.
	 */
	protected EstateBangdingList res = null;
	protected EstateServiceType res_type = null;
	String estateServiceDir;
	public EstateHistoryList res_history_list = null;
	/**
	 * Default limit of 4. setImageNumber changes it, and both the chooser check and the limit
	 * toast use the new value.
	 */
	private int maxImageCount = 4;
	protected FrameLayout decorView;
	/**
	 * Replaced on every handleImage call; it is built on the calling thread.
	 */
	protected Handler handler_;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		estateServiceDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/linlibang/estateservice";
		destDir = new File(estateServiceDir);
		root = inflater.inflate(getLayoutId(), container, false);
		tv_fangchanhao = (TextView) root.findViewById(R.id.tv_fangchanhao);
		tv_type_baoxiu = (TextView) root.findViewById(R.id.tv_type_baoxiu);
		et_detail_question = (EditText) root
				.findViewById(R.id.et_detail_question);
		et_detail_question
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {// 得到焦点
							v.setTag("1");
						} else {// 失去焦点
							if (v.getTag() != null)
								v.setTag(null);
						}
					}
				});
		// res_type is read only here, so a value assigned after the view exists will not change
		// the label; when it is set, the first question type's text is shown.
		if (res_type == null) {
			tv_type_baoxiu.setText("没有报修类型");
		} else {
			tv_type_baoxiu.setText(((QuestionType) res_type.getData().get(0)).getType());
		}
		et_name = (EditText) root.findViewById(R.id.et_name);
		et_name.setOnFocusChangeListener(this);
		telephone = (EditText) root.findViewById(R.id.et_phone);
		telephone.setOnFocusChangeListener(this);
		ll_decor = (LinearLayout) root.findViewById(R.id.ll_decor);
		et_detail_question = (EditText) root
				.findViewById(R.id.et_detail_question);
		et_detail_question.setOnFocusChangeListener(this);
		et_name.setOnFocusChangeListener(this);
		// The house code gets "号" appended when it lacks it, so "1203" becomes "1203号". The label
		// reads VNAME-VBUILDINGNAME followed by that code, unless one of the three parts is empty.
		if (res != null) {
			EstateBangding house = res.getData().get(0);
			vhcode = house.getVHCODE();
			if (!vhcode.contains("号")) {
				vhcode += "号";
			}
			if (Func.isEmpty(house.getVNAME()) || Func.isEmpty(house.getVBUILDINGNAME())
					|| Func.isEmpty(house.getVHCODE())) {
				tv_fangchanhao.setText("没有房号");
			} else {
				tv_fangchanhao.setText(house.getVNAME() + "-" + house.getVBUILDINGNAME()
						+ vhcode);
			}
			// The name comes from the app context and the phone from the house record; both stay
			// editable.
			et_name.setText(ac.full_name);
			telephone.setText(house.getVMOBILEPHONE());
		}
		// Must come after inflation because it looks up im_service and ll_add inside root;
		// subclasses get the view only after injection.
		initImageAddView();
		ViewUtils.inject(this, root);
		onVieReady(root);
		return root;
	}

	/**
	 * Hook for subclasses, called once the view has been inflated and injected; it does nothing by
	 * default.
	 */
	protected void onVieReady(View v) {

	}

	/**
	 * The layout must hold tv_fangchanhao, tv_type_baoxiu, et_detail_question, et_name, et_phone,
	 * ll_decor, im_service and ll_add, because the lookups are used without null checks.
	 */
	protected abstract int getLayoutId();

	/**
	 * Listener registered on the name, phone and question fields; it does nothing here, and
	 * subclasses may override it.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

	/**
	 * 提交报修
	 */
	protected void tijiaobaoxiu() {
		// Sent as body parameters with each picture as a file, so two saved paths go up as img0
		// and img1. This method does not show a loading dialog, but both callbacks hide one.
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("estate_name", estate_name);
		params.addBodyParameter("estate_number", estate_number);
		params.addBodyParameter("house_number", house_number);
		params.addBodyParameter("type", type_id);
		params.addBodyParameter("name", et_name.getText().toString().trim());
		params.addBodyParameter("content", et_detail_question.getText()
				.toString().trim());
		params.addBodyParameter("mobile", telephone.getText().toString().trim());
		for (int i = 0; i < imagePaths.size(); i++) {
			params.addBodyParameter("img" + i, new File(imagePaths.get(i)));
		}
		ac.httpUtils.send(HttpRequest.HttpMethod.POST,
				Func.getApiUrl("User/SubmitTSBX", params), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						hideLoadingDlg();
						String result = responseInfo.result;
						// Set before parsing, so even a reply that cannot be parsed marks that a
						// submit finished.
						update_history_or_not = true;
						try {
							JSONObject obj = new JSONObject(result);
							// Both branches show the server message; a reply that is not JSON
							// shows the code "E202" instead. A report taken opens the success
							// screen, and the form is cleared when it comes back.
							if (obj.optInt("result") == 1) {
								AppContext
										.showToast(obj.optString("resultmsg"));
								is_back_from_activity = true;
								Bundle bundle = new Bundle();
								// EstateServiceResult.parse can throw AppException, which lands in
								// the same catch as a JSON error.
								bundle.putSerializable("EstateServiceResult", EstateServiceResult.parse(result));
								bundle.putString("type", type_id);
								UIHelper.jumpTo(getActivity(), EstateSuccessActivity.class, bundle);
							} else {
								AppContext
										.showToast(obj.optString("resultmsg"));
							}
						} catch (JSONException | AppException e) {
							AppContext.showToast("E202");
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hideLoadingDlg();
						update_history_or_not = true;
						AppContext.showToast("网络异常，稍后再试");
					}
				});
	}

	/**
	 * 初始化图片添加控件
	 */
	protected void initImageAddView() {
		imageAddView = (ServiceImageAddView) root
				.findViewById(R.id.im_service);
		// Gives the view the shared beans list and the view handler, so the grid and this fragment
		// work on the same entries.
		imageAddView.config(beans, handler);
		imageAddView.setOnItemClickListener(this);
		addLayout = (LinearLayout) root.findViewById(R.id.ll_add);
		// Tapping ll_add goes through the same limit check as tapping the empty last cell of the
		// grid.
		addLayout.setOnClickListener(new View.OnClickListener() {// 点击添加图片
					@Override
					public void onClick(View v) {
						displayChooser();
					}
				});
	}

	/**
	 * 显示选择框
	 */

	protected void displayChooser() {
		beans.get(beans.size() - 1).isShowImage();
		// Traced with the default limit of 4: a four-entry list whose last entry shows no picture
		// opens the dialog; a five-entry list, or any list ending in a shown picture, gets the
		// limit toast.
		if (beans.size() <= maxImageCount
				&& !beans.get(beans.size() - 1).isShowImage()) {
			// 如果没有图片显示 or 有图片但没有达到最大上传图片个数
			new BottomListDialog(getActivity(), R.style.ActionSheetDialogStyle)
					.config(new String[] { "拍照", "从相册选择" },
							new BottomListDialog.OnItemClickListener() {
								@Override
								public void onClick(int which) {
									// 0 opens the camera and 1 the gallery; any other index does
									// nothing.
									switch (which) {
									case 0:
										choose_1();
										break;
									case 1:
										choose_2();
										break;
									}
								}
							}).show();
		} else {
			AppContext.showToast("最多上传" + maxImageCount + "张图片");
		}
	}

	/**
	 * 拍照
	 */
	protected void choose_1() {
		if (!hasCamera()) {
			AppContext.showToast("没有找到相机!");
		} else if (!hasDefualtCameraApp(MediaStore.ACTION_IMAGE_CAPTURE)) {
			AppContext.showToast("没有可用的拍照程序!");
		} else {
			// Once created, the same file URI is reused for later captures until setImageUri
			// changes it.
			if (imageUri == null) {// 确保摄像头获取的图片确切名称一致
				imageUri = Uri.parse("file:///sdcard/linlibang/"
						+ System.currentTimeMillis() + ".jpg");
			}
			// The static field lets the host activity know where the camera wrote, because the
			// result is delivered to that activity.
			EstateServiceActivity.uri = imageUri;
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra("crop", isCut);
			// Started from the host activity, so onActivityResult for request 200 goes to the
			// activity, not to this fragment.
			getActivity().startActivityForResult(intent, 200);
		}
	}

	/**
	 * 选择本地图片
	 */
	protected void choose_2() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false);
		intent.putExtra("crop", isCut);
		// Request 100; the crop extras follow isCut, and the result also goes to the host
		// activity.
		getActivity().startActivityForResult(intent, 100);
	}

	/**
	 * 将图片压缩到约100KB以内后保存至指定文件，文件存在则覆盖
	 */
	public void saveMyBitmap(String file, Bitmap bitmap, int rate) {
		// Precondition: baos must already exist, which decodeUri arranges; called before any
		// decode, it throws NullPointerException. The bitmap passed in is recycled at the end, so
		// callers must not draw it afterwards.
		File f = new File(file);
		if (f.getParentFile() != null) {
			f.getParentFile().mkdirs();
		}
		try {
			// A failure here is ignored; the FileOutputStream below creates or truncates the file
			// on its own.
			f.createNewFile();
		} catch (IOException e) {
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		bitmap.compress(Bitmap.CompressFormat.JPEG, rate, baos);
		// Integer division in KB, so sizes up to 102,399 bytes count as 100 and stop the loop. For
		// example, 150,000 bytes gives 146, so the quality drops from 100 to 90 and the picture is
		// compressed again.
		int size = baos.toByteArray().length / 1024;
		while (size > 100) {
			baos.reset();
			rate -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, rate, baos);
			size = baos.toByteArray().length / 1024;
		}
		// Compresses once more into the file at the quality found, rather than copying the
		// buffered bytes.
		bitmap.compress(Bitmap.CompressFormat.JPEG, rate, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
			if (bitmap != null) {
				bitmap.recycle();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A failure to close tells the view handler to close the loading dialog and refresh
			// the grid.
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * 读取图片并生成缩略图
	 */

	protected Bitmap decodeUri(Uri uri) {
		// A fresh buffer for each picture; saveMyBitmap compresses into it.
		baos = new ByteArrayOutputStream();
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sampleSize;
		Bitmap bitmap = null;
		boolean decode = true;
		boolean reDecode = false;
		// Loops only to retry after an OutOfMemoryError, with inSampleSize raised each time (1, 2,
		// 3 and so on). A missing file ends the loop with a null bitmap.
		while (decode == true || reDecode == true) {
			try {
				bitmap = BitmapFactory.decodeStream(getActivity()
						.getContentResolver().openInputStream(uri), null, opts);
				decode = false;
				reDecode = false;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				decode = false;
				reDecode = false;
			} catch (OutOfMemoryError e) {
				opts.inSampleSize = opts.inSampleSize + 1; // 出现内存溢出异常，inSampleSize自动+1
				reDecode = true;
				decode = false;
			}
		}

		// Fits the decoded size to a box of at most 640 wide for landscape or 480 high for
		// portrait, keeping the ratio. For example, 2000x1500 gives a ratio of 3.125 and a 640x480
		// box, and 1500x2000 gives 360x480. Square pictures always get 640x480, which
		// extractThumbnail fills by scaling and centre-cropping.
		float PIC_WIDTH = 640.0f;
		float PIC_HEIGHT;
		if (opts.outWidth > opts.outHeight) {
			if (PIC_WIDTH > opts.outWidth) {
				PIC_WIDTH = opts.outWidth;
			}
			float ratio = opts.outWidth / PIC_WIDTH;
			PIC_HEIGHT = opts.outHeight / ratio;
		} else if (opts.outWidth < opts.outHeight) {
			PIC_HEIGHT = 480.0f;
			if (PIC_HEIGHT > opts.outHeight) {
				PIC_HEIGHT = opts.outHeight;
			}
			float ratio = opts.outHeight / PIC_HEIGHT;
			PIC_WIDTH = opts.outWidth / ratio;
		} else {
			PIC_WIDTH = 640.0f;
			PIC_HEIGHT = 480.0f;
		}
		if (bitmap != null) {
			thumbnail = ThumbnailUtils.extractThumbnail(bitmap, (int) PIC_WIDTH,
					(int) PIC_HEIGHT);// 生成压缩的图片
		}
		// A picture no larger than the target comes back as the same bitmap, which stays.
		if (bitmap != null && bitmap != thumbnail) {
			bitmap.recycle();
		}
		// When decoding fails, the field's earlier value is returned; handleImage sets it back to
		// null after each saved picture.
		return thumbnail;
	}

	/**
	 * 在后台线程中处理选取的图片
	 */

	public void handleImage(final Uri uri) {
		// Message 0 means the decode failed; it closes the loading dialog and still passes 1 to
		// the view handler. Message 1 carries the saved file, which joins the grid and the files
		// that are sent.
		handler_ = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					hideLoadingDlg();
					ImageAdd image = imageAddView.new ImageAdd();
					image.setLocalPath((String) msg.obj);
					image.setImageName(new File((String) msg.obj).getName());
					image.setState(ImageAdd.STATE_SUCCESS);
					imageAddView.add(image);
					// Added in arrival order, which fixes the imgN index it is uploaded under.
					imagePaths.add((String) msg.obj);
				}
				if (msg.what == 0) {
					hideLoadingDlg();
					if (handler != null) {
						handler.sendEmptyMessage(1);
					}
				}
			}
		};
		// Decoding and compression run off the main thread; any exception asks the view handler
		// to close the loading dialog and refresh the adapter.
		new Thread() {
			@Override
			public void run() {
				try {
					// The shared thumbnail field is written here from the worker thread.
					thumbnail = decodeUri(uri);
					if (thumbnail != null) {
						// Each picture gets its own file beside PHOTO_DIR.
						String path = PHOTO_DIR + System.currentTimeMillis() + ".jpg";
						// Starts at quality 100. saveMyBitmap recycles the thumbnail, so the
						// recycle below only follows it.
						saveMyBitmap(path, thumbnail, 100);
						if (thumbnail != null) {
							thumbnail.recycle();
							thumbnail = null;
						}
						if (handler_ != null) {
							Message msg = handler_.obtainMessage();
							msg.what = 1;
							msg.obj = path;
							handler_.sendMessage(msg);
						}
					} else {
						Message msg = handler_.obtainMessage();
						msg.what = 0;
						handler_.sendMessage(msg);
					}
				} catch (Exception ex) {
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
	}

	/**
	 * Runs on the thread that created the fragment. Message 1 closes the loading dialog and
	 * refreshes the grid; message 2 only refreshes it; message 3 sends the report.
	 */
	public Handler handler = new Handler() {// 更新视图
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				hideLoadingDlg();
				imageAddView.getImageAdapter().notifyDataSetInvalidated();
			}

			if (msg.what == 2) {
				imageAddView.getImageAdapter().notifyDataSetInvalidated();
			}

			if (msg.what == 3) {
				// Sends the report on this handler's thread, where tijiaobaoxiu reads the EditText
				// fields.
				tijiaobaoxiu();
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the empty last cell opens the chooser. Any other cell opens ImageZoomActivity
		// with its path, position and delete allowed.
		if (position == beans.size() - 1
				&& !beans.get(beans.size() - 1).isShowImage()) {
			displayChooser();
		} else {
			// When the last cell already holds a picture, the limit toast is shown and the zoom
			// screen still opens.
			if (position == beans.size() - 1) {
				AppContext.showToast("最多上传" + maxImageCount + "张图片");
			}
			Bundle bundle = new Bundle();
			bundle.putString("imagePath", beans.get(position).getLocalPath());
			bundle.putBoolean("is_action_delete", true);
			bundle.putInt("position", position);
			UIHelper.jumpTo(getActivity(), ImageZoomActivity.class, bundle);
		}
	}

	// ///////////////////////禁用触屏事件/////////////////////////

	/**
	 * 禁用界面所有触屏事件
	 * 
	 * @param container
	 * @param isEnable
	 *            true使能，false禁用
	 */
	public static void disableSubControls(ViewGroup container, boolean isEnable) {

		// Spinner, ListView and LinearLayout get the flag themselves, and their children are not
		// visited; other ViewGroups are walked recursively. A Button inside a LinearLayout is
		// therefore left unchanged. Leaf views other than EditText, Button and ImageButton are
		// skipped.
		for (int i = 0; i < container.getChildCount(); i++) {
			View subView = container.getChildAt(i);
			if (subView instanceof ViewGroup) {
				if (subView instanceof Spinner) {
					((Spinner) subView).setClickable(isEnable);
					((Spinner) subView).setEnabled(isEnable);

				} else if (subView instanceof ListView) {
					((ListView) subView).setClickable(isEnable);
					((ListView) subView).setEnabled(isEnable);
				} else if (subView instanceof LinearLayout) {
					((LinearLayout) subView).setEnabled(isEnable);
					((LinearLayout) subView).setClickable(isEnable);
				} else {
					disableSubControls((ViewGroup) subView, isEnable);
				}
			} else {
				if (subView instanceof EditText) {
					((EditText) subView).setEnabled(isEnable);
					((EditText) subView).setClickable(isEnable);
				} else if (subView instanceof Button) {
					((Button) subView).setEnabled(isEnable);
				} else if (subView instanceof ImageButton) {
					((ImageButton) subView).setEnabled(isEnable);
				}

			}
		}
	}

	public EstateHistoryList getRes_history_list() {
		return res_history_list;
	}

	public void setRes_history_list(EstateHistoryList res_history_list) {
		this.res_history_list = res_history_list;
	}

	public Uri getImageUri() {
		return imageUri;
	}

	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}

	public ServiceImageAddView getImageAddView() {
		return imageAddView;
	}

	public void setImageAddView(ServiceImageAddView imageAddView) {
		this.imageAddView = imageAddView;
	}

	public void setRes(EstateBangdingList res) {
		this.res = res;
	}

	public synchronized ArrayList<String> getImg_path() {
		return imagePaths;
	}

	/**
	 * Replaces the list itself, so later pictures and the next submit use the list passed in.
	 */
	public synchronized void setImg_path(ArrayList<String> img_path) {
		this.imagePaths = img_path;
	}

	public EditText getEt_detail_question() {
		return et_detail_question;
	}

	public void setEt_detail_question(EditText et_detail_question) {
		this.et_detail_question = et_detail_question;
	}

	/**
	 * Holds the house code with its "号" suffix once onCreateView has read res.
	 */
	protected String vhcode;

	public ServiceImageAddView getServiceImageAddView() {
		return imageAddView;
	}

	/**
	 * Takes effect at the next chooser check or limit toast.
	 */
	public void setImageNumber(int imageNumber) {
		maxImageCount = imageNumber;
	}
}
