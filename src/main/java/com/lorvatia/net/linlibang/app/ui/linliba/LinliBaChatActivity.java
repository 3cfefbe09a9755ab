/*
 * Chat screen between the signed-in user (ac.userId) and one other user (withUserId, taken from
 * the bundle). Messages are kept in a local database through DBManager. When the screen opens with
 * no unread messages, the stored chat is shown at once; otherwise TiePM/ChatList is fetched,
 * stored, and then the stored chat is shown. A runnable on the shared handler polls every 30
 * seconds and merges new messages, by id, into chatMessages, the list behind chatAdapter. Text
 * goes straight to TiePM/Add, while pictures from the camera or the album broadcast are compressed
 * above 120 KB and sent through handler messages. A popup menu flips the blacklist state read from
 * the server or clears the stored chat.
 */
package com.lorvatia.net.linlibang.app.ui.linliba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.LinliBaChatAdapter;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.ChatAddMsg;
import com.lorvatia.net.linlibang.app.bean.ChatGetMsg;
import com.lorvatia.net.linlibang.app.bean.ChatMsg;
import com.lorvatia.net.linlibang.app.bean.CheckIsBlacklist;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.db.DBManager;
import com.lorvatia.net.linlibang.app.interfaces.OnRefreshListener;
import com.lorvatia.net.linlibang.app.receiver.PhotoFromGalleryReceiver;
import com.lorvatia.net.linlibang.app.receiver.PhotoFromGalleryReceiver.OnPhotoReceiveListener;
import com.lorvatia.net.linlibang.app.ui.common.ListImageDirActivity;
import cn.draberex.baseblock.common.ClickUtils;
import cn.draberex.baseblock.common.DeviceUtility;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.ImageUtils;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.BottomListDialog;
import com.lorvatia.net.linlibang.app.widget.ConfirmNewDialog;
import com.lorvatia.net.linlibang.app.ui.view.EmojiRelativeLayout;
import com.lorvatia.net.linlibang.app.ui.view.EmojiRelativeLayout.OnCorpusSelectedListener;
import com.lorvatia.net.linlibang.app.widget.LinlibaTopBarView;
import com.lorvatia.net.linlibang.app.widget.RefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lorvatia.net.linlibang.app.base.AnswerCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天Activity
 */
@ContentView(R.layout.activity_linliba_chat)
public class LinliBaChatActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener, OnPhotoReceiveListener,
		OnCorpusSelectedListener {

	@ViewInject(R.id.topBar)
	private LinlibaTopBarView topBar;

	@ViewInject(R.id.emojiToggleBtn)
	private ImageButton emojiToggleButton;

	@ViewInject(android.R.id.list)
	RefreshListView chatList;

	@ViewInject(R.id.addBtn)
	private ImageButton addButton;

	@ViewInject(R.id.editText)
	EmojiconEditText inputEdit;

	@ViewInject(R.id.sendBtn)
	private Button sendButton;

	@ViewInject(R.id.emojiLayout)
	EmojiRelativeLayout emojiLayout;

	private PopupWindow popupWindow;

	LinliBaChatAdapter chatAdapter;

	/**
	 * The other party's user id, read from the bundle key "fromid". It is sent as with_user_id,
	 * receiver_id or blacklist_user_id in every request, and it stays null when no bundle was
	 * passed.
	 */
	String withUserId;

	private PhotoFromGalleryReceiver photoReceiver;

	/**
	 * Broadcast action the receiver registered in onCreate listens for; onPhotoReceive reads the
	 * picked paths from its "imagelist" extra.
	 */
	public static final String GET_PHOTO_FROM_GALLERY = "GET_PHOTO_FROM_GALLERY";

	/**
	 * Target file of the camera capture. It is saved under "imageBycameraPath" in
	 * onSaveInstanceState, so onActivityResult still finds it if the activity was recreated while
	 * the camera app was open.
	 */
	private String cameraImagePath;
	// 请求发送图片信息
	private final int msgAddImage = 101;
	private final int msgRemoveImage = 102;
	private final int msgCancel = 103;
	// 错误信息
	private final int msgError = 104;
	private final int maxPhotoCount = 4;
	/**
	 * Backs chatAdapter, oldest first. showStoredMessages replaces the instance, so code must read
	 * the field each time rather than keep a reference.
	 */
	List<ChatMsg> chatMessages = new ArrayList<ChatMsg>();

	/**
	 * "0" means the other user is not on my blacklist, and any other value counts as listed. It
	 * stays "0" until CheckBlacklistCallback answers, and BlacklistCallback flips it after each
	 * successful change.
	 */
	String blacklistState = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target path kept by onSaveInstanceState.
		if (savedInstanceState != null) {
			this.cameraImagePath = savedInstanceState
					.getString("imageBycameraPath");
		}
		topBar.config("聊天信息");
		// Lets the input wrap onto up to three lines instead of scrolling sideways.
		inputEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		inputEdit.setSingleLine(false);
		inputEdit.setMaxLines(3);
		inputEdit.setHorizontallyScrolling(false);
		// Without a bundle, withUserId stays null and no list or adapter is set up.
		if (mBundle != null) {
			withUserId = mBundle.getString("fromid");
			// unread_count defaults to "0", which reads only the local database; any other value
			// asks the server first.
			loadChatMessages(mBundle.getString("unread_count", "0"));
		}

		topBar.setButtonClickListener(new TopBarClickListener(this));
		chatList.setOnRefreshListener(this);
		// Pulling down pages in older stored messages; loading at the bottom is off because new
		// messages arrive by polling.
		chatList.isEnabledLoadingMore(false);
		chatList.isEnabledPullDownRefresh(true);
		sendButton.setOnClickListener(this);
		emojiLayout.setOnCorpusSelectedListener(this);
		inputEdit.setOnClickListener(this);
		emojiToggleButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		// First poll after 30 s; PollChatTask then reposts itself, and onDestroy removes it from
		// the handler.
		handler.postDelayed(pollRunnable, 30 * 1000);

		loadBlacklistState();

		IntentFilter intentFilter = new IntentFilter(GET_PHOTO_FROM_GALLERY);
		photoReceiver = new PhotoFromGalleryReceiver();
		photoReceiver.setOnPhotoReceiveListener(this);
		// From Android 13 an export flag can be passed; RECEIVER_NOT_EXPORTED limits the receiver
		// to broadcasts sent by this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(photoReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(photoReceiver, intentFilter);
		}
	}

	/**
	 * Only the exact string "0" takes the local path; for example, "3" goes to the server even
	 * though the value itself is never used as a count.
	 */
	private void loadChatMessages(String unreadCount) {
		if (unreadCount.equals("0")) {
			chatMessages = DBManager.queryChatMsgList(
					LinliBaChatActivity.this, ac.userId, withUserId, 0);
			chatAdapter = new LinliBaChatAdapter(this, chatMessages);
			chatList.setAdapter(chatAdapter);
			chatList.setSelection(chatMessages.size() - 1);
		} else {
			// params is a shared inherited field; every request on this screen builds a fresh
			// instance before sending.
			params = new RequestParams();
			params.addBodyParameter("user_id", ac.userId);
			params.addBodyParameter("estate_id", ac.estateId);
			params.addBodyParameter("with_user_id", withUserId);
			// ChatListCallback stores the answer and then shows the whole stored chat, and it does
			// so on failure too.
			ac.httpUtils.send(HttpMethod.POST,
					Func.getApiUrl("TiePM/ChatList", params), params,
					new ChatListCallback(this));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imageBycameraPath", this.cameraImagePath);
	}

	@Override
	public void onClick(View v) {
		// Clicks that ClickUtils reports as a fast double click are dropped for every view handled
		// below.
		if (ClickUtils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		// Tapping the field closes the emoji panel so the panel and the keyboard are not shown
		// together.
		case R.id.editText:
			emojiLayout.setVisibility(View.GONE);
			inputEdit.setCursorVisible(true);
			emojiToggleButton.setImageResource(R.drawable.face_unchecked);
			break;
		case R.id.sendBtn:
			hideEmojiAndEdt();
			sendTextMessage();
			break;
		case R.id.addBtn:// 选择图片
			// Starts a new picture round, so choose_2 later passes selectTotal 0.
			selectedImages.clear();
			new BottomListDialog(LinliBaChatActivity.this,
					R.style.BottomDialog).config(new String[] { "拍照", "从相册选择" },
					new PhotoSourceListener(this)).show();
			break;
		case R.id.emojiToggleBtn:
			// Opening the panel: the keyboard is hidden, and HideSoftInputTask makes the panel
			// visible 100 ms later, after the keyboard has gone down.
			if (emojiLayout.getVisibility() == View.GONE) {
				emojiToggleButton
						.postDelayed(new HideSoftInputTask(this), 100);
				inputEdit.setCursorVisible(false);
				emojiToggleButton.setImageResource(R.drawable.face_checked);

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
			} else {
				// Closing the panel: focus returns to the field and the keyboard is toggled open.
				emojiLayout.setVisibility(View.GONE);
				inputEdit.setCursorVisible(true);
				emojiToggleButton.setImageResource(R.drawable.face_unchecked);
				inputEdit.requestFocus();
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case R.id.txtCancelBlacklist:
			dismissPopupWindow();
			// A listed user is taken off at once. When the state is "0", a confirm dialog comes
			// first, and checkBlackList picks the endpoint from blacklistState.
			if (!blacklistState.equals("0")) {
				checkBlackList();
			} else {
				ConfirmNewDialog dialog = new ConfirmNewDialog(this);
				dialog.configCancel("加入黑名单",
						"真的要把我加入黑名单吗？加入黑名单后会自动解除相互关注的关系哦~", "容我想想", "残忍拉黑",
						new BlacklistConfirmListener(this)).show();
			}
			break;
		case R.id.txtClearChat:
			// Only the local copy for this pair is deleted; no request is sent.
			DBManager.deleteChatMsgs(this, ac.userId, withUserId);
			chatMessages.clear();
			chatAdapter.notifyDataSetChanged();
			dismissPopupWindow();
			break;
		}
	}

	/**
	 * Camera path: the capture is written to <external storage>/linlibang/bangcamera/<current
	 * millis>.jpg. Request code 200 routes the result to processPickedImage with that path.
	 */
	protected void choose_1() {
		if (!hasCamera()) {
			AppContext.showToast("没有找到相机!");
		} else if (!hasDefualtCameraApp("android.media.action.IMAGE_CAPTURE")) {
			AppContext.showToast("没有可用的拍照程序!");
		} else {
			String path = null;

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				path = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/linlibang/bangcamera/";
			} else {
				AppContext.showToast("请检查是否加载了存储卡");
				return;
			}
			File targetDir = new File(path);
			// Creates the folder on first use so the camera app has somewhere to write.
			if (!targetDir.exists()) {
				targetDir.mkdirs();
			}
			String fileName = System.currentTimeMillis() + ".jpg";
			this.cameraImagePath = path + fileName;
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.parse("file://" + this.cameraImagePath));
			startActivityForResult(intent, 200);
		}
	}

	/**
	 * 从相册选择图片
	 */
	protected void choose_2() {
		// Opens the album picker with the number of pictures already chosen in this round. Paths
		// coming back on GET_PHOTO_FROM_GALLERY are handled by onPhotoReceive.
		Bundle mBundle = new Bundle();
		mBundle.putInt("selectTotal", selectedImages.size());
		UIHelper.jumpTo(this, ListImageDirActivity.class, mBundle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful capture with request code 200 is processed; a cancelled capture sends
		// nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 200:
				processPickedImage(this.cameraImagePath);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Posts a type "2" message with empty content and the file as the image part;
	 * SendImageCallback then adds the message the server returns.
	 */
	final void sendImageMessage(String path) {
		params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("receiver_id", withUserId);
		params.addBodyParameter("type", "2");
		params.addBodyParameter("content", "");
		params.addBodyParameter("image", new File(path));
		ac.httpUtils.send(HttpMethod.POST,
				Func.getApiUrl("TiePM/Add", params), params,
				new SendImageCallback(this));
	}

	/**
	 * The endpoint follows the current state: "0" adds to the blacklist and anything else removes.
	 * The state itself changes only when BlacklistCallback gets an OK answer.
	 */
	protected void checkBlackList() {
		params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("blacklist_user_id", withUserId);
		ac.httpUtils.send(HttpMethod.POST, Func.getApiUrl(blacklistState
				.equals("0") ? "TiePM/AddBlacklist"
				: "TiePM/DelBlacklist", params), params,
				new BlacklistCallback(this));
	}

	/**
	 * 发送文字消息
	 */
	private void sendTextMessage() {
		// Whitespace-only input sends nothing. Otherwise the trimmed text goes as type "1" with an
		// empty image, and the field is cleared only once the server accepts it.
		if (!Func.isEmpty(inputEdit.getText().toString().trim())) {
			params = new RequestParams();
			params.addBodyParameter("user_id", ac.userId);
			params.addBodyParameter("estate_id", ac.estateId);
			params.addBodyParameter("receiver_id", withUserId);
			params.addBodyParameter("type", "1");
			params.addBodyParameter("content", inputEdit.getText().toString()
					.trim());
			params.addBodyParameter("image", "");
			ac.httpUtils.send(HttpMethod.POST,
					Func.getApiUrl("TiePM/Add", params), params,
					new SendTextCallback(this));
		}
	}

	@Override
	public void onCorpusSelected(Emojicon emoji, int position) {
		// Inserts the emoji at the cursor and moves the cursor past it by its char length; for
		// example, cursor 5 and a two-char emoji leave the cursor at 7.
		int start = inputEdit.getSelectionStart();
		inputEdit.setText(inputEdit.getText().insert(start, emoji.getEmoji()));
		inputEdit.setSelection(start + emoji.getEmoji().length());
	}

	@Override
	public void onCorpusDeleted() {
		// A soft-keyboard Delete key event makes the field delete exactly as a key press would,
		// instead of the code cutting the text itself.
		KeyEvent keyEvent = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0,
				0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
		inputEdit.dispatchKeyEvent(keyEvent);
	}

	protected void showPPW() {
		View contentView = View.inflate(this, R.layout.popup_chat_details, null);
		// The popup is 117 x 102 dp. x is screen width minus popup width, so with topBar at the
		// left edge the popup's right edge meets the screen's right edge; for example, 1080 px at
		// 3x density gives 1080 - 351 = 729.
		popupWindow = new PopupWindow(contentView,
				Func.Dp2Px(this, 117), Func.Dp2Px(this, 102));
		int x = DeviceUtility.getScreenWidth(this) - Func.Dp2Px(this, 117);
		popupWindow.setFocusable(true);
		// A background drawable is needed for outside touches and the back key to dismiss the
		// popup on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		TextView txtCancelBlacklist = (TextView) contentView
				.findViewById(R.id.txtCancelBlacklist);
		View txtClearChat = contentView.findViewById(R.id.txtClearChat);
		txtClearChat.setOnClickListener(this);
		txtCancelBlacklist.setOnClickListener(this);
		// The label shows the action that the next tap will take for the current blacklistState.
		txtCancelBlacklist.setText(blacklistState.equals("0") ? "加入黑名单"
				: "解除黑名单");
		popupWindow.showAsDropDown(topBar, x, 0);
	}

	private void dismissPopupWindow() {
		// The field is nulled after dismissing, so a second call does nothing.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	protected void hideEmojiAndEdt() {
		emojiLayout.setVisibility(View.GONE);
		inputEdit.setCursorVisible(true);
		emojiToggleButton.setImageResource(R.drawable.face_unchecked);
		InputMethodManager im = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
	}

	/**
	 * Created on the main thread. It carries picked-picture messages from processPickedImage and
	 * runs the 30 s poll.
	 */
	protected Handler handler = new ChatHandler(this);

	private Runnable pollRunnable = new PollChatTask(this);

	@Override
	protected void onStop() {
		super.onStop();
		// Leaves the keyboard and the emoji panel closed whenever the screen goes out of view.
		hideEmojiAndEdt();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the poll so it no longer runs after the screen is gone. The receiver is
		// unregistered because onCreate always registers it.
		handler.removeCallbacks(pollRunnable);
		if (photoReceiver != null) {
			unregisterReceiver(photoReceiver);
		}
	}

	/**
	 * Same ChatList request as the unread load. NewChatCallback merges the answer by id.
	 */
	protected void getNewChat() {
		params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("with_user_id", withUserId);
		ac.httpUtils.send(HttpMethod.POST,
				Func.getApiUrl("TiePM/ChatList", params), params,
				new NewChatCallback(this));
	}

	/**
	 * Asynchronous; until the answer arrives, blacklistState keeps its initial "0".
	 */
	private void loadBlacklistState() {
		params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("with_user_id", withUserId);
		ac.httpUtils.send(HttpMethod.POST,
				Func.getApiUrl("TiePM/CheckIsBlacklist", params), params,
				new CheckBlacklistCallback(this));
	}

	@Override
	public void onPullDownRefresh() {
		// Passes the number of rows now in the list to queryChatMsgList and prepends what it
		// returns. The selection then lands on the previous top row; for example, 20 shown plus 20
		// loaded gives 40 - 20 = 20.
		int count = chatList.getCount();
		List<ChatMsg> addMessages = DBManager.queryChatMsgList(this,
				ac.userId, withUserId, count);
		chatMessages.addAll(0, addMessages);
		chatList.onRefreshFinish();
		chatAdapter.notifyDataSetChanged();
		chatList.setSelection(chatList.getCount() - count);
	}

	@Override
	public void onLoadingMore() {

	}

	/**
	 * Paths chosen since the add button was last pressed; cleared there and appended by
	 * processPickedImage.
	 */
	private ArrayList<String> selectedImages = new ArrayList<String>();

	@Override
	public void onPhotoReceive(Context context, Intent intent) {
		// Each path is processed in order, and each one becomes its own message.
		ArrayList<String> imgs = intent.getStringArrayListExtra("imagelist");
		if (imgs != null && imgs.size() > 0) {
			for (int i = 0; i < imgs.size(); i++) {
				processPickedImage(imgs.get(i));
			}
		}
	}

	/**
	 * 处理选择的图片，图片过大时先压缩 <br>
	 */
	private void processPickedImage(final String path) {
		// Files over 120 KB are replaced by a compressed copy. For example, a 300 KB file gives
		// 300 > 120 and is compressed, while 122880 bytes gives 120 and is sent as is. A path with
		// no file behind it is passed on unchanged.
		Uri fileUri = Uri.parse("file://" + path);
		if (null != fileUri) {
			String originalPath = path;
			try {
				File _file = new File(originalPath);
				// 如果图片超过120K，压缩图片
				if (_file.exists() && _file.isFile()) {
					if ((int) (_file.length() / 1024) > 120) {
						originalPath = ImageUtils.saveImageByCompress(
								getApplicationContext(), fileUri);
					}
				}
				if (!Func.isEmpty(originalPath)) {
					selectedImages.add(originalPath);
					// Posting to the handler defers the upload until the current callback has
					// returned, one message per picture.
					handler.obtainMessage(msgAddImage, originalPath)
							.sendToTarget();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
				// A compression failure drops that picture and shows the read-error toast through
				// ChatHandler.
				handler.obtainMessage(msgError).sendToTarget();
			}
		}
	}

	/** Shows the messages stored for this chat, newest at the bottom. */
	void showStoredMessages() {
		// Builds a new list and a new adapter from the database, then scrolls to the newest row.
		chatMessages = DBManager.queryChatMsgList(this, ac.userId, withUserId, 0);
		chatAdapter = new LinliBaChatAdapter(this, chatMessages);
		chatList.setAdapter(chatAdapter);
		chatList.setSelection(chatMessages.size() - 1);
	}

	/** Stores the messages the server answered and adds those the list does not show yet. */
	void addMessages(List<ChatMsg> msgs) {
		// Every message is stored, even one already shown. Only ids missing from chatMessages are
		// appended, so a poll repeating the last messages adds nothing; a message with a null id
		// is always appended.
		DBManager.addChatMsgs(this, msgs);
		for (ChatMsg msg : msgs) {
			boolean shown = false;
			for (ChatMsg m : chatMessages) {
				shown |= m.getId() != null && m.getId().equals(msg.getId());
			}
			if (!shown) {
				chatMessages.add(msg);
			}
		}
		chatAdapter.notifyDataSetChanged();
		// Keeps the newest message in view after each merge.
		chatList.setSelection(chatMessages.size() - 1);
	}

	/** The top bar's more button opens the menu (blacklist, clear the chat). */
	static class TopBarClickListener implements OnClickListener {
		final LinliBaChatActivity activity;

		TopBarClickListener(LinliBaChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showPPW();
		}
	}

	/** A request of this screen: answers are read as text; a failed request shows the network error. */
	abstract static class ChatCallback extends AnswerCallBack {
		final LinliBaChatActivity activity;

		ChatCallback(LinliBaChatActivity activity) {
			super(activity, false);
			this.activity = activity;
		}
	}

	/** The unread messages: stored with the rest of the chat, which is then shown. */
	static class ChatListCallback extends ChatCallback {
		ChatListCallback(LinliBaChatActivity activity) {
			super(activity);
		}

		@Override
		protected void onAnswer(String json) throws AppException {
			// Unread messages are stored before the list is read back, so they appear among the
			// older ones in stored order.
			ChatGetMsg answer = ChatGetMsg.parse(json);
			if (answer.isOK() && answer.getData() != null) {
				DBManager.addChatMsgs(activity, answer.getData());
			}
			activity.showStoredMessages();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			super.onFailure(error, msg);
			// On a network failure the stored chat is still shown, so the screen is not left
			// empty.
			activity.showStoredMessages();
		}
	}

	/** Polling: the messages that came since are added to the list. */
	static class NewChatCallback extends ChatCallback {
		NewChatCallback(LinliBaChatActivity activity) {
			super(activity);
		}

		@Override
		protected void onAnswer(String json) throws AppException {
			ChatGetMsg answer = ChatGetMsg.parse(json);
			// chatAdapter can still be null while the first ChatList request is pending, so a poll
			// answering first is skipped.
			if (answer.isOK() && answer.getData() != null && activity.chatAdapter != null) {
				activity.addMessages(answer.getData());
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
		}
	}

	/** A sent text: shown and stored, the input cleared; a refusal shows the server's message. */
	static class SendTextCallback extends ChatCallback {
		SendTextCallback(LinliBaChatActivity activity) {
			super(activity);
		}

		@Override
		protected void onAnswer(String json) throws AppException {
			ChatAddMsg answer = ChatAddMsg.parse(json);
			if (answer.isOK() && answer.getData() != null) {
				// The input is cleared only on success, so a refused text stays editable.
				activity.inputEdit.setText("");
				List<ChatMsg> sent = new ArrayList<ChatMsg>();
				sent.add(answer.getData());
				activity.addMessages(sent);
			} else {
				AppContext.showToast(answer.msg);
			}
		}
	}

	/** A sent picture: shown and stored; a refusal shows the server's message. */
	static class SendImageCallback extends SendTextCallback {
		SendImageCallback(LinliBaChatActivity activity) {
			super(activity);
		}

		@Override
		protected void onAnswer(String json) throws AppException {
			// Same as the text case but without clearing the input, so text typed during an upload
			// stays.
			ChatAddMsg answer = ChatAddMsg.parse(json);
			if (answer.isOK() && answer.getData() != null) {
				List<ChatMsg> sent = new ArrayList<ChatMsg>();
				sent.add(answer.getData());
				activity.addMessages(sent);
			} else {
				AppContext.showToast(answer.msg);
			}
		}
	}

	/** Whether I have put the other user on my blacklist ("1") or not ("0"). */
	static class CheckBlacklistCallback extends ChatCallback {
		CheckBlacklistCallback(LinliBaChatActivity activity) {
			super(activity);
		}

		@Override
		protected void onAnswer(String json) throws AppException {
			CheckIsBlacklist answer = CheckIsBlacklist.parse(json);
			if (answer.isOK() && answer.getData() != null) {
				// Stores the raw is_blacklist string as the new state.
				activity.blacklistState = answer.getData().getIs_blacklist();
			}
		}
	}

	/** Adding to or taking off the blacklist: on success the state turns over. */
	static class BlacklistCallback extends ChatCallback {
		BlacklistCallback(LinliBaChatActivity activity) {
			super(activity);
		}

		@Override
		protected void onAnswer(String json) throws AppException {
			Result answer = Result.parse(json);
			if (answer.isOK()) {
				// Flips between "0" and "1"; any other earlier value also becomes "0". The
				// server's message is shown after success and after failure alike.
				activity.blacklistState = activity.blacklistState.equals("0") ? "1" : "0";
			}
			AppContext.showToast(answer.msg);
		}
	}

	/** The dialog's "残忍拉黑" button puts the other user on the blacklist. */
	static class BlacklistConfirmListener implements OnClickListener {
		final LinliBaChatActivity activity;

		BlacklistConfirmListener(LinliBaChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Sends the add request; the state flips only once the server confirms.
			activity.checkBlackList();
		}
	}

	/** 拍照 or 从相册选择. */
	static class PhotoSourceListener implements AdapterView.OnItemClickListener {
		final LinliBaChatActivity activity;

		PhotoSourceListener(LinliBaChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Index 0 is the first entry, 拍照; any other index opens the album.
			if (position == 0) {
				activity.choose_1();
			} else {
				activity.choose_2();
			}
		}
	}

	/** Shows the emoji panel once the soft keyboard is gone. */
	static class HideSoftInputTask implements Runnable {
		final LinliBaChatActivity activity;

		HideSoftInputTask(LinliBaChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.emojiLayout.setVisibility(View.VISIBLE);
		}
	}

	/** A picked picture is sent; a picture that could not be read shows an error. */
	static class ChatHandler extends Handler {
		final LinliBaChatActivity activity;

		ChatHandler(LinliBaChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Any message code other than these two is ignored.
			if (msg.what == activity.msgAddImage) {
				activity.sendImageMessage((String) msg.obj);
			} else if (msg.what == activity.msgError) {
				AppContext.showToast("图片读取失败");
			}
		}
	}

	/** Asks for new messages every 30 seconds while the chat is open. */
	static class PollChatTask implements Runnable {
		final LinliBaChatActivity activity;

		PollChatTask(LinliBaChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Requests first, then reposts itself 30 s later, so polling continues until onDestroy
			// removes the callback.
			activity.getNewChat();
			activity.handler.postDelayed(this, 30 * 1000);
		}
	}
}
