package com.lorvatia.net.linlibang.app;

import android.content.Context;
import android.widget.Toast;

/**
 * An error of a request or of its answer, of one of two kinds: the network failed, or the answer
 * could not be parsed. makeToast shows the message of its kind.
 */
public class AppException extends Exception {

	public static final byte TYPE_NETWORK = 0x01;
	public static final byte TYPE_JSON = 0x02;

	private final byte type;

	private AppException(byte type, Exception cause) {
		super(cause);
		this.type = type;
	}

	public static AppException network(Exception e) {
		return new AppException(TYPE_NETWORK, e);
	}

	public static AppException json(Exception e) {
		return new AppException(TYPE_JSON, e);
	}

	public byte getType() {
		return type;
	}

	public String getMessage(Context context) {
		return type == TYPE_NETWORK ? "网络连接失败，请检查网络设置" : "数据解析异常";
	}

	public void makeToast(Context context) {
		if (context != null) {
			Toast.makeText(context, getMessage(context), Toast.LENGTH_SHORT).show();
		}
	}
}
