/*
 * Drives one BLE link to a lock board and relays its traffic to the UI as ordered broadcasts.
 * connectToDevice opens a GATT connection whose events go to BoardGattCallback, and the public
 * static accessors give such callbacks and the handlers access to the service's state.
 * discoverCharacteristics resolves the write and notify characteristics and posts a
 * device-available message. sendOrgCommand rebuilds and encrypts an outgoing hex packet, stores it
 * in pendingCommands, arms a send timeout and queues it in chunks of at most 40 hex characters on
 * commandHandler, while writeCommand performs the actual characteristic write. Incoming
 * notifications pass through handleCharacteristic, which reassembles split frames in frameBuffer,
 * decrypts them and posts them to dataHandler, and handleMessage turns message keys into
 * broadcasts.
 */
package com.dh.zenrolio.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dh.zenrolio.object.FixedByteBuffer;
import com.dh.zenrolio.util.BleConstants;
import com.dh.zenrolio.util.CryptoUtil;
import com.dh.zenrolio.util.ProtocolUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import bluetoothcallback.BoardForwardHandler;
import bluetoothcallback.BoardGattCallback;
import bluetoothcallback.BoardStateHandler;

/**
 * @Description:
 * 1.引导蓝牙锁通信
 * 
 * 2.锁传输数据给主界面(使用有序广播)
 */
public class BluetoothBoardService extends Service {
	public static final String TAG = BluetoothBoardService.class
			.getSimpleName();

	// 服务和特征识别码
	public static UUID characteristicUuid = UUID
			.fromString(BleConstants.CHARACTERISTIC_UUID);
	public static UUID serviceUuid = UUID
			.fromString(BleConstants.SERVICE_UUID);
	public static UUID heartRateUuid;

	static {
		UUID.fromString(BleConstants.EXTRA_UUID);
		// heartRateUuid is compared against characteristic UUIDs in discoverCharacteristics and
		// handleCharacteristic to choose the heart-rate path.
		heartRateUuid = UUID
				.fromString(BleConstants.HEART_RATE_MEASUREMENT_UUID);
	}

	// 当前连接设备的mac地址
	public String address;

	// 重试的次数
	public int retryCount;

	// 服务搜索起始时间
	public long discoverStartTime;

	// 设备可用状态消息
	public static final int HB_MSG_4_DEV_ABLE = 4;

	// 开始发送FIFO
	public static final int HB_MSG_START_WRITE_FIFO = 5;

	// 消息转发
	public static final int HB_MSG_DATA_ARRIVE = 3;

	// 连接设备
	public static final int HB_MSG_CONNECT_DEV = 1;

	// 发送命令超时
	public static final int HB_4_SEND_CMD_TIMEOUT = 13;

	public BluetoothAdapter adapter;
	public BluetoothGatt gatt;
	public BluetoothGattCharacteristic writeCharacteristic,
			notifyCharacteristic;
	/**
	 * Raw list of encoded hex command strings awaiting a reply. sendOrgCommand replaces its
	 * contents with the one command it just built, and clearPendingCommands empties it. It is
	 * created in onCreate.
	 */
	public List pendingCommands;

	// 分包接收缓存
	public FixedByteBuffer frameBuffer;

	// 连接状态
	public int connectionState = 0;

	// 模式
	public int mode = 0;

	public Handler commandHandler;
	public Handler dataHandler;
	public BluetoothManager manager;
	/**
	 * Created once per service instance and passed to every connectGatt call, so all GATT events
	 * arrive through this one object.
	 */
	public final BluetoothGattCallback gattCallback = new BoardGattCallback(this);
	/**
	 * onBind hands this same binder to every client, and clients reach the service through
	 * LocalBinder.getService.
	 */
	public final IBinder m_mLocalBinder = new LocalBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return m_mLocalBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		pendingCommands = new ArrayList();
		commandHandler = new BoardStateHandler(this);
		dataHandler = new BoardForwardHandler(this);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Unbinding closes the GATT client and forgets its address, so later sends need a new
		// connectToDevice call.
		closeGatt();
		return super.onUnbind(intent);
	}

	/**
	 * 将数据返回给主界面
	 * 
	 * @param cmd 广播动作
	 * @param dt 数据类型
	 * @param data 数据
	 */
	private void sendBroadcastData(final String cmd, final String dt,
			final String data) {
		// setPackage limits delivery to this app, and the ordered broadcast lets receivers run in
		// priority order and stop propagation.
		Intent intent = new Intent(cmd);
		intent.putExtra("dataType", dt);
		intent.putExtra("dataArg1", data);
		intent.setPackage(getPackageName());
		sendOrderedBroadcast(intent, null);
	}

	/**
	 * 关闭gatt--管理
	 */
	public final void closeGatt() {

		String locMsg = null;

		ProtocolUtil.log();

		if (gatt == null) {
			return;
		}

		locMsg = "*********close addr: " + gatt.getDevice().getAddress();
		ProtocolUtil.log();

		// Clearing address as well as gatt keeps connectToDevice off its reuse path, so the next
		// connect always builds a new GATT client.
		address = null;
		gatt.close();
		gatt = null;
	}

	/**
	 * 断开gatt连接
	 */
	public final void disconnectGatt() {
		String locMsg = "*********disconnect addr: " + address;
		ProtocolUtil.log();
		// Unlike closeGatt, this keeps the gatt object and address, so connectToDevice with the
		// same address can reconnect through gatt.connect().
		if (adapter == null || gatt == null) {
			return;
		}
		ProtocolUtil.log();
		gatt.disconnect();
	}

	/**
	 * 特征刷新--管理
	 */
	private void discoverCharacteristics() {
		// Returns at once when both characteristics are known. clearWriteCharacteristic and
		// clearNotifyCharacteristic reset them to force a new lookup.
		if (writeCharacteristic != null && notifyCharacteristic != null) {
			return;
		}
		if (gatt == null) {
			return;
		}

		final BluetoothGattService service = gatt.getService(serviceUuid);
		if (service != null) {
			// Both fields are looked up with the same characteristic UUID, so one characteristic
			// serves both writes and notifications.
			writeCharacteristic = service
					.getCharacteristic(characteristicUuid);

			notifyCharacteristic = service
					.getCharacteristic(characteristicUuid);
			if ((writeCharacteristic == null || notifyCharacteristic == null)
					&& gatt != null) {
				// If the service exists but a characteristic is missing, message 12 is re-armed
				// two seconds out and discovery is retried. Removing it first keeps only one
				// pending. The method then returns without posting device-available.
				commandHandler.removeMessages(12);
				commandHandler.sendEmptyMessageDelayed(12, 2000);
				retryDiscovery();
				final Message msg = new Message();
				msg.what = HB_MSG_4_DEV_ABLE;
				msg.obj = "0";
				return;
			}

			if (notifyCharacteristic != null) {
				String locMsg = "discover spent time: "
						+ (System.currentTimeMillis() - discoverStartTime);
				ProtocolUtil.log();
				final BluetoothGattCharacteristic ch = notifyCharacteristic;
				if (adapter != null && gatt != null) {
					gatt.setCharacteristicNotification(ch, true);

					// Local setCharacteristicNotification alone does not make the peer notify.
					// Writing ENABLE_NOTIFICATION_VALUE to the client configuration descriptor
					// turns notifications on at the device.
					if (heartRateUuid.equals(ch.getUuid())) {
						final BluetoothGattDescriptor descriptor = ch
								.getDescriptor(UUID
										.fromString(BleConstants.CLIENT_CHARACTERISTIC_CONFIG));
						descriptor
								.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						gatt.writeDescriptor(descriptor);
					}

					if (characteristicUuid.equals(ch.getUuid())) {
						final BluetoothGattDescriptor descriptor = ch
								.getDescriptor(UUID
										.fromString(BleConstants.CLIENT_CHARACTERISTIC_CONFIG));
						descriptor
								.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						gatt.writeDescriptor(descriptor);
					}
				}
			}

			// Writes use no-response mode, so the peer sends no write acknowledgement.
			writeCharacteristic
					.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

			final Message msg = new Message();
			msg.what = HB_MSG_4_DEV_ABLE;
			msg.obj = "1";
			dataHandler.sendMessageDelayed(msg, 20);

			ProtocolUtil.log();
		}

		// Reached when the service was not found. It arms message 12 and starts a fresh discovery.
		if ((writeCharacteristic == null || notifyCharacteristic == null)
				&& gatt != null) {
			commandHandler.removeMessages(12);
			commandHandler.sendEmptyMessageDelayed(12, 2000);
			gatt.discoverServices();
		}

	}

	/**
	 * 重新搜索服务,多次失败后刷新gatt缓存
	 */
	private void retryDiscovery() {
		if (gatt == null) {
			return;
		}
		// Discovery restarts on every call. From the third call on, when retryCount reaches 3, the
		// GATT cache is refreshed too, until resetRetryCount sets the count back to 0.
		gatt.discoverServices();
		if (++retryCount > 2) {
			refreshGattCache();
		}
	}

	/**
	 * 连接设备--管理
	 * 
	 * @param newAddr 设备mac地址
	 * 
	 * @return 是否发起连接
	 */
	public final boolean connectToDevice(String newAddr) {
		// Queued commands are cleared first, so sendPendingCommands cannot replay commands from an
		// earlier session.
		pendingCommands.clear();
		String locMsg = "*********connect new Addr: " + newAddr
				+ " oldAddr: " + address;
		ProtocolUtil.log();

		if (adapter == null || newAddr == null) {
			return false;
		}

		if (address != null && newAddr.equals(address) && gatt != null) {
			if (gatt.connect()) {
				connectionState = 1;
				return true;
			} else {
				return false;
			}
		}

		final BluetoothDevice device = adapter.getRemoteDevice(newAddr);
		if (device == null) {
			return false;
		}

		// The previous client is closed so only one is held. autoConnect false requests a direct
		// connection. Sends wait for connectionState to move from 1 to 2.
		closeGatt();
		gatt = device.connectGatt(this, false, gattCallback);
		address = newAddr;
		connectionState = 1;
		return true;
	}

	/**
	 * 蓝牙可用--管理
	 * 
	 * @return gatt和特征是否都已就绪
	 */
	public final boolean isReady() {
		// Does not check connectionState, so a client that is still connecting, or disconnected
		// but not closed, can report ready.
		return gatt != null && writeCharacteristic != null
				&& notifyCharacteristic != null;
	}

	/**
	 * 发送无组包的命令
	 * 
	 * @param orgPacketData 原始命令
	 */
	public final void sendOrgCommand(String orgPacketData) {

		String locMsg = null;
		String curPacketData = null;
		String realPacketStr = null;
		String dataLenHexStr = null;
		String checkCodeHexStr = null;
		String realContentStr = null;

		locMsg = "send org cmd: " + orgPacketData;
		ProtocolUtil.log();

		// 1.判断当前的连接状态
		if (connectionState != 2) {
			// Outside state 2 the command is dropped, not queued. A connection attempt to the
			// stored address starts and the caller must resend.
			connectToDevice(address);
			return;
		}

		// If the write characteristic is missing, the code tries to resolve it and then starts
		// discovery. The packet is still built and stored below, so sendPendingCommands can send
		// it later.
		if (writeCharacteristic == null) {

			discoverCharacteristics();

		}

		if (writeCharacteristic == null) {
			gatt.discoverServices();
		}

		// 2.生成指令码
		dataLenHexStr = orgPacketData.substring(0, 6);
		realContentStr = orgPacketData.substring(6,
				orgPacketData.length());
		realContentStr = CryptoUtil.encode(realContentStr);
		// The new length field is the encoded content's byte count, half its hex length. For
		// example, 24 encoded hex characters give 12, written as two hex digits.
		curPacketData = ProtocolUtil.intToHex(
				realContentStr.length() / 2, 2);

		realPacketStr = dataLenHexStr.substring(0, 4) + curPacketData;

		// The checksum covers the new length byte and the encoded content minus its last byte.
		// That last byte is replaced by the checksum, so the size stays the same.
		checkCodeHexStr = curPacketData
				+ realContentStr
						.substring(0, realContentStr.length() - 2);
		checkCodeHexStr = ProtocolUtil
				.checksum(checkCodeHexStr);

		realPacketStr += realContentStr.substring(0,
				realContentStr.length() - 2) + checkCodeHexStr;

		// Only the part after the 3-byte header is encrypted. The final packet is the plain header
		// followed by the encrypted bytes in hex.
		dataLenHexStr = realPacketStr.substring(0, 6);
		checkCodeHexStr = ProtocolUtil
				.bytesToHex(CryptoUtil.encrypt(realPacketStr.substring(6,
						realPacketStr.length())));
		orgPacketData = dataLenHexStr + checkCodeHexStr;

		// 3.清除缓存命令,重新重入队列
		pendingCommands.clear();
		pendingCommands.add(orgPacketData);

		// 初始化--发送超时
		commandHandler.removeMessages(HB_4_SEND_CMD_TIMEOUT);
		// Data types 22 and 26 get a 4 s reply timeout and all others 2 s. The earlier timeout is
		// removed first so only one is pending.
		if (ProtocolUtil.getDataType(realPacketStr).equals("22") || ProtocolUtil.getDataType(realPacketStr).equals("26")) {
			commandHandler.sendEmptyMessageDelayed(
					HB_4_SEND_CMD_TIMEOUT, 4000);
		} else {

			commandHandler.sendEmptyMessageDelayed(
					HB_4_SEND_CMD_TIMEOUT, 2000);

		}

		// 4.发送指令--队列
		if (writeCharacteristic == null) {
			return;
		}

		// Packets split at 40 hex characters, 20 bytes. The first part is queued at once and the
		// rest 10 ms later, which keeps them in order on commandHandler.
		if (orgPacketData.length() <= 40) {
			final Message msgc = commandHandler
					.obtainMessage(HB_MSG_START_WRITE_FIFO);
			msgc.obj = orgPacketData;
			commandHandler.sendMessage(msgc);
		} else {
			final String fp = orgPacketData.substring(0, 40);
			final String sp = orgPacketData.substring(40,
					orgPacketData.length());

			final Message msgc = commandHandler
					.obtainMessage(HB_MSG_START_WRITE_FIFO);
			msgc.obj = fp;
			commandHandler.sendMessage(msgc);

			final Message msgc1 = commandHandler
					.obtainMessage(HB_MSG_START_WRITE_FIFO);
			msgc1.obj = sp;
			commandHandler.sendMessageDelayed(msgc1, 10);
		}

	}

	/**
	 * 从蓝牙中读回来数据--处理数据(是否需要拼接)
	 */
	public static void handleCharacteristic(
			BluetoothBoardService bluetoothBoardService,
			final BluetoothGattCharacteristic characteristic) {

		String locMsg = null;
		// For the heart-rate characteristic, bit 0 of the flags picks a 16- or 8-bit value read at
		// offset 1. The value is only logged, never forwarded.
		if (heartRateUuid.equals(characteristic.getUuid())) {
			int flags = characteristic.getProperties();
			int format = -1;
			if ((flags & 0x01) != 0) {
				format = BluetoothGattCharacteristic.FORMAT_UINT16;
			} else {
				format = BluetoothGattCharacteristic.FORMAT_UINT8;
			}
			ProtocolUtil.log();
			final int heartRate = characteristic
					.getIntValue(format, 1);
			locMsg = String.format("Received heart rate: %d", heartRate);

			ProtocolUtil.log();
			return;
		}

		// 2.接收蓝牙反馈来的数据
		final byte[] data = characteristic.getValue();

		final StringBuilder strArray = new StringBuilder(
				data.length);

		for (byte byteChar : data) {
			strArray.append(String.format("%02X ", byteChar));
		}

		locMsg = "receive data from charactersitic: " + strArray.toString();
		ProtocolUtil.log();

		if (data != null && data.length > 0) {
			// 显示数据
			final StringBuilder stringBuilder = new StringBuilder(
					data.length > 30 ? 30 : data.length);
			int idx = 0;
			for (byte byteChar : data) {
				stringBuilder.append(String.format("%02X ",
						byteChar));
				idx++;
				if (idx >= (data.length > 30 ? 30 : data.length)) {
					break;
				}
			}
			locMsg = stringBuilder.toString();
			ProtocolUtil.getDataType(locMsg);

			// 判断起始字段和接收到的数据长度是否一致
			if ("55AA"
					.equals(ProtocolUtil.getHeader(locMsg))) {

				// A packet starting 55AA opens a frame whose expected size is the declared length
				// plus 3 header bytes. A declared 30 gives 33, so a 20-byte packet goes into a new
				// frameBuffer, replacing any unfinished frame, and the rest is awaited.
				final int contentLength = data.length;
				final int actureLength = ProtocolUtil
						.getDataLength(locMsg) + 3;
				locMsg = "contentLength: " + contentLength + "actureLength: "
						+ actureLength;
				ProtocolUtil.log();
				if (actureLength > contentLength) {
					bluetoothBoardService.frameBuffer = new FixedByteBuffer(
							actureLength, data);
					locMsg = "frame size:"
							+ bluetoothBoardService.frameBuffer
									.getCapacity()
							+ " frame current size: "
							+ bluetoothBoardService.frameBuffer.getSize();
					ProtocolUtil.log();
					ProtocolUtil.log();
					return;
				}

				// 收到信息之后，解析内容
				locMsg = ProtocolUtil.headerToHex(data);
				locMsg += CryptoUtil.decrypt(data,
						data.length - 3);
				String decryptMsg = "receive decrypt data: " + locMsg;
				ProtocolUtil.log();
				final Message msg = bluetoothBoardService.dataHandler
						.obtainMessage(HB_MSG_DATA_ARRIVE);
				msg.obj = locMsg;
				msg.sendToTarget();
			} else {
				// Continuation packets are appended only while a frame is open, and are dropped
				// otherwise. In the 33-byte example, a following 13-byte packet fills the buffer,
				// which is decoded like a single packet and reset to null.
				if (bluetoothBoardService.frameBuffer != null) {
					bluetoothBoardService.frameBuffer.append(data);
					if (bluetoothBoardService.frameBuffer.isFull()) {
						final byte[] temp = bluetoothBoardService.frameBuffer
								.getBuffer();
						locMsg = ProtocolUtil.headerToHex(temp);
						locMsg += CryptoUtil.decrypt(temp,
								temp.length - 3);
						String decryptMsg = "receive decrypt data: " + locMsg;
						ProtocolUtil.log();
						final Message msg = bluetoothBoardService.dataHandler
								.obtainMessage(HB_MSG_DATA_ARRIVE);
						msg.obj = locMsg;
						msg.sendToTarget();
						bluetoothBoardService.frameBuffer = null;
						return;
					}
				}
			}

		}
	}

	/**
	 * @description:刷新gatt缓存
	 */
	private void refreshGattCache() {
		// BluetoothGatt.refresh is hidden API, so it is called by reflection to drop the cached
		// services. Its result is ignored, and every failure, including a null gatt, is only
		// printed.
		try {
			BluetoothGatt currentGatt = gatt;
			Method refreshMethod = currentGatt.getClass().getMethod(
					"refresh");
			if (refreshMethod != null) {
				((Boolean) refreshMethod.invoke(currentGatt))
						.booleanValue();
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 向Gatt进行写入
	 * 
	 * @param bluetoothBoardService 服务实例
	 * @param cmdStr 十六进制命令
	 */
	public static void writeCommand(
			BluetoothBoardService bluetoothBoardService, String cmdStr) {

		String locMsg = "send CMD str: " + cmdStr;
		ProtocolUtil.log();

		// Writes only in state 2. The value is set before the adapter and gatt check, so an early
		// return there still leaves it on the characteristic.
		if (2 != bluetoothBoardService.connectionState) {

			locMsg = "device is disconnected." + cmdStr;
			ProtocolUtil.log();
			return;
		}
		if (bluetoothBoardService.writeCharacteristic == null) {
			return;
		}
		bluetoothBoardService.writeCharacteristic
				.setValue(ProtocolUtil.hexToBytes(cmdStr));
		if (bluetoothBoardService.adapter == null
				|| bluetoothBoardService.gatt == null) {
			return;
		}
		bluetoothBoardService.gatt
				.writeCharacteristic(bluetoothBoardService.writeCharacteristic);
	}

	/**
	 * 处理消息
	 * 
	 * @param key 消息类型
	 * @param value 消息内容
	 */
	public final void handleMessage(final int key, final String value) {

		// For HB_MSG_CONNECT_DEV, value must be an integer string, since parseInt throws
		// otherwise.
		switch (key) {
		case HB_MSG_CONNECT_DEV: {
			final int state = Integer
					.parseInt(value);
			sendBroadcastData("connDevice", null,
					"" + state);
			break;
		}

		// 1.将蓝牙数据转发到界面
		case HB_MSG_DATA_ARRIVE: {
			// 2.清除待发送命令

			clearPendingCommands();

			// 1.解析返回数据的类型
			final String dataType = ProtocolUtil.getDataType(value);

			// The answered command and its timeout were cleared just above, so it is not resent.
			// The payload is broadcast with the type parsed from it.
			sendBroadcastData("dataArrive", dataType, value);

			break;
		}

		// 2.广播设备是否连接
		case HB_MSG_4_DEV_ABLE:
			sendBroadcastData("serviceAction", null,
					value);
			break;

		default:
			break;
		}
	}

	/**
	 * Removing the timeout with the list means no timeout fires for a command that is no longer
	 * pending.
	 */
	private void clearPendingCommands() {
		pendingCommands.clear();
		commandHandler.removeMessages(HB_4_SEND_CMD_TIMEOUT);
	}

	/**
	 * 初始化adapter
	 * 
	 * @return 是否获取到蓝牙适配器
	 */
	public final boolean initAdapter() {

		if (manager == null) {
			manager = (BluetoothManager) getSystemService(
					Context.BLUETOOTH_SERVICE);
			if (manager == null) {
				return false;
			}
		}

		adapter = manager.getAdapter();
		if (adapter == null) {
			return false;
		}

		// A disabled adapter still returns true. The system enable prompt is launched from a
		// Service, which needs FLAG_ACTIVITY_NEW_TASK, so callers cannot assume Bluetooth is on
		// yet.
		if (!adapter.isEnabled()) {
			Intent intent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		return true;
	}

	/**
	 * 获取状态
	 * 
	 * @return 连接状态
	 */
	public final int getState() {
		return connectionState;
	}

	// 供回调和Handler访问服务状态的静态方法

	public static int getMode(BluetoothBoardService service) {
		return service.mode;
	}

	public static void setMode(BluetoothBoardService service, int mode) {
		service.mode = mode;
	}

	public static BluetoothGatt getGatt(BluetoothBoardService service) {
		return service.gatt;
	}

	public static BluetoothGattCharacteristic getWriteCharacteristic(
			BluetoothBoardService service) {
		return service.writeCharacteristic;
	}

	public static BluetoothGattCharacteristic getNotifyCharacteristic(
			BluetoothBoardService service) {
		return service.notifyCharacteristic;
	}

	public static Handler getDataHandler(BluetoothBoardService service) {
		return service.dataHandler;
	}

	public static Handler getCommandHandler(BluetoothBoardService service) {
		return service.commandHandler;
	}

	public static String getDeviceAddress(BluetoothBoardService service) {
		return service.address;
	}

	/**
	 * After a reset, retryDiscovery takes three more calls before it refreshes the cache again.
	 */
	public static void resetRetryCount(BluetoothBoardService service) {
		service.retryCount = 0;
	}

	public static int getConnectionState(BluetoothBoardService service) {
		return service.connectionState;
	}

	public static void setConnectionState(BluetoothBoardService service,
			int state) {
		service.connectionState = state;
	}

	public static void setDiscoverStartTime(BluetoothBoardService service,
			long time) {
		service.discoverStartTime = time;
	}

	public static void triggerDiscoverCharacteristics(
			BluetoothBoardService service) {
		service.discoverCharacteristics();
	}

	public static void refreshGatt(BluetoothBoardService service) {
		service.refreshGattCache();
	}

	public static void triggerRetryDiscovery(BluetoothBoardService service) {
		service.retryDiscovery();
	}

	/**
	 * Clearing either characteristic makes discoverCharacteristics look both up again and makes
	 * isReady false.
	 */
	public static void clearWriteCharacteristic(BluetoothBoardService service) {
		service.writeCharacteristic = null;
	}

	public static void clearNotifyCharacteristic(BluetoothBoardService service) {
		service.notifyCharacteristic = null;
	}

	/**
	 * 重新发送缓存的命令,超过40个字符的命令分两段发送
	 */
	public static void sendPendingCommands(BluetoothBoardService service) {
		// delayFactor grows per command so second halves are staggered. For two long commands they
		// follow at 10 ms and 20 ms, while all first halves go at once.
		int delayFactor = 1;
		for (int idx = 0; idx < service.pendingCommands.size(); idx++) {
			String cmd = (String) service.pendingCommands.get(idx);
			if (cmd.length() <= 40) {
				Message msgc = service.commandHandler
						.obtainMessage(HB_MSG_START_WRITE_FIFO);
				msgc.obj = cmd;
				service.commandHandler.sendMessage(msgc);
			} else {
				String fp = cmd.substring(0, 40);
				String sp = cmd.substring(40, cmd.length());
				Message msgc = service.commandHandler
						.obtainMessage(HB_MSG_START_WRITE_FIFO);
				msgc.obj = fp;
				service.commandHandler.sendMessage(msgc);
				Message msgc1 = service.commandHandler
						.obtainMessage(HB_MSG_START_WRITE_FIFO);
				msgc1.obj = sp;
				service.commandHandler.sendMessageDelayed(msgc1,
						delayFactor * 10);
			}
			delayFactor++;
		}
		// The list and timeout are cleared after queuing, so this call replays each command once
		// and leaves no timeout armed.
		service.clearPendingCommands();
	}
}
