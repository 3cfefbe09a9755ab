/*
 * Provides a single shared gateway to a Bluetooth LE board service: getInstance(Context) builds
 * one instance, wires its scan listener, handlers, broadcast receiver and intent filters, starts
 * enabling the adapter on a new thread if it is off, and starts BluetoothBoardService. Each send
 * method first arms a timeout message on timeoutHandler, then checks the bound service and its
 * state and either sends a packet built by ProtocolUtil through sendOrgCommand or reports a
 * failure value. dispatchResponse takes replies by response code, clears all pending timeouts,
 * parses the payload and passes the result on. Results go to the primary callBack and then to
 * every entry in callBacks whose Boolean flag is true. While connState is 2, connection results go
 * only to the session.
 */
package com.dh.zenrolio.pub;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.dh.zenrolio.callback.ZenroLioPubCallBack;
import com.dh.zenrolio.callback.ZenroLioPubCallBackExt;
import com.dh.zenrolio.callback.ServiceDataReadCallBack;
import com.dh.zenrolio.imp.ZenroLioPubCallBackBase;
import com.dh.zenrolio.imp.ZenroLioPubImp;
import com.dh.zenrolio.imp.DeviceListCallBack;
import com.dh.zenrolio.imp.OneKeyInterface;
import com.dh.zenrolio.object.LEDevice;
import com.dh.zenrolio.service.BluetoothBoardService;
import com.dh.zenrolio.util.ProtocolUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import zenrolio.ZenroLioSession;
import zenrolio.CallbackDispatchHandler;
import zenrolio.DeviceServiceConnection;
import zenrolio.EnableAdapterTask;
import zenrolio.LeScanListener;
import zenrolio.ReadyHandler;
import zenrolio.StateReceiver;
import zenrolio.StopScanTask;

/**
 * Fields are public, and the static accessors below take the instance as a parameter. getInstance
 * hands this same instance to each helper object it builds (scan listener, handlers, receiver,
 * adapter task).
 */
public class ZenroLioPub implements ServiceDataReadCallBack, ZenroLioPubImp, OneKeyInterface {
	/**
	 * Set once by getInstance(Context). The static entry points startConnection,
	 * startScanWithTimeout and notifyFailure read it directly, so getInstance(Context) must have
	 * run first. notifyFailure and startScanWithTimeout throw NullPointerException otherwise;
	 * startConnection swallows the exception and does nothing.
	 */
	public static ZenroLioPub instance;
	/**
	 * Always the application context, because the constructor calls getApplicationContext. The
	 * singleton can therefore outlive the Activity that first asked for it.
	 */
	public Context context;

	public BluetoothAdapter.LeScanCallback scanCallback;
	/**
	 * Raw map from each listener to a Boolean active flag. On a device without the BLE feature it
	 * stays null, because getInstance returns before creating it.
	 */
	public HashMap callBacks;
	/**
	 * The one primary listener, set by registerCallBack. It is not stored in callBacks and is
	 * notified before the map entries.
	 */
	public ZenroLioPubCallBack callBack;
	/**
	 * Null until setBoardService stores a service. Every send method treats null as "service
	 * unavailable" and reports a failure instead of sending.
	 */
	public BluetoothBoardService boardService;
	public BluetoothAdapter bluetoothAdapter;
	/**
	 * Built with new Handler(), so it is bound to the Looper of the thread that first calls
	 * getInstance(Context). It runs the StopScanTask that ends each scan.
	 */
	public Handler delayHandler;
	/**
	 * Receives the delayed message that scheduleTimeout sends. The message's what value is the
	 * operation code passed to scheduleTimeout.
	 */
	public Handler timeoutHandler;
	/**
	 * disconnect posts message 25 here.
	 */
	public Handler heartbeatHandler;
	/**
	 * Holds the four custom actions. It is the filter used when the receiver is registered.
	 */
	public IntentFilter scanFilter;
	public IntentFilter stateFilter;
	public StateReceiver receiver;
	public ZenroLioSession session;
	/**
	 * getInstance sets this to 2. bindDevice branches on 1 and 2; any other value makes bindDevice
	 * do nothing.
	 */
	public int mode;
	public boolean receiverRegistered = false;
	/**
	 * Read and written under the instance lock in startLeScan and stopScan. clearScanning resets
	 * it without taking the lock.
	 */
	public boolean scanning;
	/**
	 * 1 means results go to callBack and the callBacks map. 2 means a ZenroLioSession is driving
	 * the connection, and connection results go only to the session.
	 */
	public int connState = 1;
	/**
	 * Created by connectDevice only when no service is bound yet, and it carries the device to
	 * connect.
	 */
	public DeviceServiceConnection serviceConnection;

	/**
	 * Stores only the context. The maps, handlers, filters and adapter are filled in by
	 * getInstance(Context), so an instance built directly has them all null.
	 */
	public ZenroLioPub(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * The static accessors and setters that follow read or write a field of the instance they are
	 * given and do no checks of their own.
	 */
	public static BluetoothAdapter.LeScanCallback getScanCallback(ZenroLioPub pub) {
		return pub.scanCallback;
	}

	public static BluetoothAdapter getBluetoothAdapter(ZenroLioPub pub) {
		return pub.bluetoothAdapter;
	}

	public static ZenroLioPubCallBack getCallBack(ZenroLioPub pub) {
		return pub.callBack;
	}

	public static BluetoothBoardService getBoardService(ZenroLioPub pub) {
		return pub.boardService;
	}

	public static HashMap getCallBacks(ZenroLioPub pub) {
		return pub.callBacks;
	}

	public static ZenroLioSession getSession(ZenroLioPub pub) {
		return pub.session;
	}

	/**
	 * Cancels every pending timeout code on the given instance through removeTimeoutMessages.
	 */
	public static void clearTimeouts(ZenroLioPub pub) {
		pub.removeTimeoutMessages();
	}

	public static void setBoardService(ZenroLioPub pub, BluetoothBoardService service) {
		pub.boardService = service;
	}

	/**
	 * Returns connection results to the primary callback and the callBacks map instead of the
	 * session.
	 */
	public static void resetConnState(ZenroLioPub pub) {
		pub.connState = 1;
	}

	public static void clearScanning(ZenroLioPub pub) {
		pub.scanning = false;
	}

	/**
	 * Returns null until getInstance(Context) has run once.
	 */
	public static ZenroLioPub getInstance() {
		return instance;
	}

	/**
	 * The first call creates and wires the singleton. Every call with BLE support makes sure the
	 * receiver is registered and prunes inactive listeners. The BLE feature check runs on every
	 * call, and the same instance is returned either way.
	 */
	public static ZenroLioPub getInstance(Context context) {

		Context appContext = context.getApplicationContext();
		PackageManager pm = appContext.getPackageManager();
		boolean hasBle = pm.hasSystemFeature("android.hardware.bluetooth_le");

		// Only the first call enters this block, so the handlers, filters, mode and service start
		// are set up exactly once per process.
		if (instance == null) {

			instance = new ZenroLioPub(appContext);
			// Without BLE, only context is set. The check at the second hasBle test returns early
			// on later calls too, so the receiver is never registered and callBacks stays null.
			if (!hasBle)
				return instance;

			instance.callBacks = new HashMap();
			instance.scanCallback = new LeScanListener(instance);
			instance.timeoutHandler = new CallbackDispatchHandler(instance);
			instance.heartbeatHandler = new ReadyHandler(instance);
			instance.receiver = new StateReceiver(instance);
			// "bluetooth" is the value of Context.BLUETOOTH_SERVICE, so this fetches the
			// BluetoothManager and takes its adapter.
			instance.bluetoothAdapter = ((BluetoothManager) instance.context.getSystemService("bluetooth")).getAdapter();
			instance.delayHandler = new Handler();
			instance.scanFilter = new IntentFilter();
			instance.scanFilter.addAction("scanDevice");
			instance.scanFilter.addAction("connDevice");
			instance.scanFilter.addAction("dataArrive");
			instance.scanFilter.addAction("serviceAction");
			instance.stateFilter = new IntentFilter();
			instance.stateFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
			// Mode 2 makes bindDevice connect directly to the device it is given rather than
			// searching for a matched one.
			instance.mode = 2;
			if (!instance.bluetoothAdapter.isEnabled()) {
				// EnableAdapterTask runs on its own thread, so getInstance returns without waiting
				// for the adapter to come on.
				new Thread(new EnableAdapterTask(instance)).start();
			}
			Intent intent = new Intent(instance.context, BluetoothBoardService.class);
			// startService starts the service on its own, apart from any later bindService call in
			// connectDevice.
			instance.context.startService(intent);
		}

		if (!hasBle)
			return instance;

		// The flag stops a second registerReceiver call for the same receiver on later getInstance
		// calls. The receiver is registered with scanFilter only.
		if (!instance.receiverRegistered) {

			if (!instance.receiverRegistered) {
				instance.context.registerReceiver(instance.receiver, instance.scanFilter);
				instance.receiverRegistered = true;
			}
			instance.receiverRegistered = true;
		}
		// Each access removes listeners that unregisterCallBack has flagged false.
		instance.pruneCallBacks();
		return instance;
	}

	/**
	 * 启动超时返回，避免io进入持续扫描状态
	 * 
	 * @param timeout
	 */
	private synchronized void startLeScan(int timeout) {

		// Returns early only when the adapter is on and a scan is already running. With the
		// adapter off, the method goes on: it posts another StopScanTask and calls startLeScan
		// again.
		if ((bluetoothAdapter.isEnabled()) && (scanning)) {
			return;
		}

		// StopScanTask is posted before the scan starts, so every scan has an end after timeout
		// milliseconds.
		delayHandler.postDelayed(new StopScanTask(this), timeout);
		scanning = true;
		// Results arrive at scanCallback. The scan ends when the posted StopScanTask runs or when
		// stopScan is called, whichever comes first.
		bluetoothAdapter.startLeScan(scanCallback);
	};

	/**
	 * 启动连接
	 * 
	 * @param lockDevice
	 */
	private void connectDevice(LEDevice lockDevice) {
		// There are three cases. With no bound service, it binds first. If the service reports
		// ready, it reports success 1 at once and returns. Otherwise it asks the service to
		// connect by address. The bind and connect cases both arm timeout code 1. Exceptions are
		// swallowed.
		try {
			if (boardService == null) {
				serviceConnection = new DeviceServiceConnection(this, lockDevice);
				// Flag value 1 is Context.BIND_AUTO_CREATE, so binding also creates the service if
				// it is not running. Any later connect uses the device held by serviceConnection.
				context.bindService(new Intent(context, BluetoothBoardService.class), serviceConnection, 1);
			} else if (boardService.isReady()) {
				// In session mode, success goes only to the session and the other listeners hear
				// nothing.
				if (connState == 2) {
					session.onConnectResult(1);
					return;
				}
				if (callBack != null) {
					callBack.onConnectResult(1);
				}
				for (ZenroLioPubCallBack pubCallBack : (Set<ZenroLioPubCallBack>) callBacks.keySet()) {
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onConnectResult(1);
					}
				}
				// This return skips scheduleTimeout, so no timeout is armed when the service was
				// already ready.
				return;
			} else {
				boardService.connectToDevice(lockDevice.getDeviceAddr());
			}
			// Code 1 waits 8000 ms, the longest delay set by scheduleTimeout.
			scheduleTimeout(1);
		} catch (Exception ignored) {

		}
	}

	/**
	 * 把数值结果回调给会话或所有已注册的回调
	 * 
	 * @param pub
	 * @param data
	 */
	public static void notifyIntResult(ZenroLioPub pub, String data) {
		// Routes a textual connection result like connectDevice does: to the session alone when
		// connState is 2, or else to the primary callback and each active map listener.
		try {
			if (2 == pub.connState) {
				// data must be decimal text. If it is not, parseInt throws, the exception is
				// swallowed, and nobody is notified.
				pub.session.onConnectResult(Integer.parseInt(data));
				return;
			}
			if (pub.callBack != null) {
				// data is parsed again for each listener. Text that is not decimal throws on the
				// first parse, so no one after that point is told.
				pub.callBack.onConnectResult(Integer.parseInt(data));
			}
			for (Iterator<ZenroLioPubCallBack> iterator = pub.callBacks.keySet().iterator(); iterator.hasNext();) {
				ZenroLioPubCallBack zenroLioPubCallBack = iterator.next();
				if (((Boolean) pub.callBacks.get(zenroLioPubCallBack)).booleanValue()) {
					zenroLioPubCallBack.onConnectResult(Integer.parseInt(data));
				}
			}
		} catch (Exception e) {

		}
		return;
	}

	/**
	 * 删除无效的回调
	 */
	private void pruneCallBacks() {
		// Removes entries whose flag is false through iterator.remove, which is the HashMap-safe
		// way to delete during iteration. Without it, a direct remove would throw
		// ConcurrentModificationException. Null callBacks (no BLE) is skipped.
		try {

			if (this.callBacks != null) {
				Iterator<ZenroLioPubCallBack> iterator = callBacks.keySet().iterator();
				while (iterator.hasNext()) {
					ZenroLioPubCallBack zenroLioPubCallBack = iterator.next();
					if (!((Boolean) callBacks.get(zenroLioPubCallBack)).booleanValue()) {
						iterator.remove();
					}
				}
				return;
			}
		} catch (Exception ignored) {

		}
	}

	/**
	 * 超时操作
	 * 
	 * @param code
	 */
	private void scheduleTimeout(int code) {
		// Clears every known timeout code first, so at most one timeout is pending at a time. Code
		// 1 gets 8000 ms and every other code 5000 ms. For example, scheduleTimeout(9) drops any
		// pending message and sends what=9 due in 5000 ms.
		removeTimeoutMessages();
		int delay = 1 == code ? 8000 : 5000;
		timeoutHandler.sendEmptyMessageDelayed(code, delay);
	}

	/**
	 * 注册回调的方法
	 */
	private void addCallBack(ZenroLioPubCallBack pubCallBack) {

		// Scans the keys and compares by reference. A known listener is set back to true if it was
		// inactive, and a new one is added as true. The put inside the loop only replaces the
		// value of an existing key, and the method returns right after, so the iterator is never
		// used after a change.
		try {
			Iterator<ZenroLioPubCallBack> iterator = callBacks.keySet().iterator();
			while (iterator.hasNext()) {
				ZenroLioPubCallBack callBack = iterator.next();
				boolean active = ((Boolean) callBacks.get(callBack)).booleanValue();
				if (callBack != pubCallBack)
					continue;
				if (!active) {
					callBacks.put(callBack, true);
				}
				return;
			}

			callBacks.put(pubCallBack, true);

			return;
		} catch (Exception ignored) {

		}

		return;
	}

	/**
	 * 超时所用消息的删除
	 */
	private void removeTimeoutMessages() {
		// Removes codes 1 to 25 and 32 to 34, which covers every code this class passes to
		// scheduleTimeout. A new timeout code outside these ranges would not be cancelled by
		// replies or by a new scheduleTimeout.
		timeoutHandler.removeMessages(1);
		timeoutHandler.removeMessages(2);
		timeoutHandler.removeMessages(3);
		timeoutHandler.removeMessages(4);
		timeoutHandler.removeMessages(5);
		timeoutHandler.removeMessages(6);
		timeoutHandler.removeMessages(7);
		timeoutHandler.removeMessages(8);
		timeoutHandler.removeMessages(9);
		timeoutHandler.removeMessages(10);
		timeoutHandler.removeMessages(11);
		timeoutHandler.removeMessages(12);
		timeoutHandler.removeMessages(13);
		timeoutHandler.removeMessages(14);
		timeoutHandler.removeMessages(15);
		timeoutHandler.removeMessages(16);
		timeoutHandler.removeMessages(17);
		timeoutHandler.removeMessages(18);
		timeoutHandler.removeMessages(19);
		timeoutHandler.removeMessages(20);
		timeoutHandler.removeMessages(21);
		timeoutHandler.removeMessages(22);
		timeoutHandler.removeMessages(23);
		timeoutHandler.removeMessages(24);
		timeoutHandler.removeMessages(25);
		timeoutHandler.removeMessages(32);
		timeoutHandler.removeMessages(33);
		timeoutHandler.removeMessages(34);
	}

	/**
	 * 通过单例启动连接
	 * 
	 * @param lockDevice
	 * @param psw
	 */
	public static void startConnection(LEDevice lockDevice, String psw) {

		// Works through the static singleton. The session is created once with a null first
		// argument, then given the device and password, reset and started before connecting.
		// connState is set to 2 before connectDevice, so the connect result reaches only the
		// session. Any exception, including a null instance, is swallowed.
		try {
			if (instance.session == null) {
				instance.session = new ZenroLioSession(null, lockDevice, psw, "", "");
			}
			instance.session.setDevice(lockDevice);
			instance.session.setPassword(psw);
			instance.session.reset();
			instance.session.start();
			instance.connState = 2;
			instance.addCallBack(instance.session);
			instance.connectDevice(lockDevice);
		} catch (Exception ignored) {

		}

	}

	public static void startScanWithTimeout(int timeout) {

		// timeout is in milliseconds, because it is passed straight to postDelayed.
		instance.startLeScan(timeout);

		return;
	}

	/**
	 * 把失败码 -9 回调给所有已注册的回调
	 */
	public static void notifyFailure() {
		// The iterator is taken outside the try, so a null callBacks (no BLE) throws to the
		// caller. -9 is also the code bindDevice reports when no matched device is found.
		Iterator iterator = instance.callBacks.keySet().iterator();
		try {
			if (instance.callBack != null) {
				instance.callBack.onResult(-9);
			}
			while (iterator.hasNext()) {
				ZenroLioPubCallBack zenroLioPubCallBack = (ZenroLioPubCallBack) iterator.next();
				if (((Boolean) instance.callBacks.get(zenroLioPubCallBack)).booleanValue()) {
					zenroLioPubCallBack.onResult(-9);
				}
			}
		} catch (Exception e) {

		}
		return;
	}

	/**
	 * 获取当前蓝牙服务状态值，服务未绑定时返回 0
	 * 
	 * @return
	 */
	@Override
	public final int getState() {

		// A result of 0 means no service is bound yet. The send methods treat a service state of 2
		// as connected and ready to send.
		if (boardService == null) {
			return 0;// 初始化未完成
		} else {

			return boardService.getState();
		}
	}

	/**
	 * 注册回调
	 * 
	 * @param zenroLioPubCallBack
	 */
	@Override
	public final void registerCallBack(ZenroLioPubCallBack zenroLioPubCallBack) {
		// Replaces any earlier primary listener, and null clears it. The callBacks map is left
		// alone, so unregisterCallBack does not remove this one.
		callBack = zenroLioPubCallBack;
	}

	/**
	 * 根据模式匹配并连接设备
	 * 
	 * @param lockDevice
	 * @param psw
	 */
	@Override
	public final void bindDevice(LEDevice lockDevice, String psw) {

		// Mode 1 looks up a matched device first and reports -9 when there is none. Mode 2
		// connects the given device directly. Both set connState to 2 and add the session as an
		// active listener before connectDevice, so the connect result goes to the session.
		if (mode == 1) {
			try {
				// The device comes from DeviceListCallBack, not from lockDevice. lockDevice and
				// psw are used only if a new session has to be created.
				LEDevice matchedDevice = new DeviceListCallBack().findMatchedDevice();
				if (null == matchedDevice) {// 附近无可连接设备

					if (null != callBack) {
						callBack.onResult(-9);
					}

					// 尝试所有成员，将结果回调
					for (ZenroLioPubCallBack pubCallBack : (Set<ZenroLioPubCallBack>) callBacks.keySet()) {
						if ((Boolean) callBacks.get(pubCallBack)) {
							pubCallBack.onResult(-9);
						}
					}
				} else {

					// 确认连接，停止计时器
					ZenroLioPubCallBackBase.cancelTimer();

					// 停止扫描
					stopScan();

					ProtocolUtil.log();

					if (session == null) {
						session = new ZenroLioSession(this, lockDevice, psw, "", "");
					}

					session.setDevice(matchedDevice);
					// The password is taken from the matched device, not from the psw argument.
					session.setPassword(matchedDevice.getDevicePsw());
					session.start();
					connState = 2;

					addCallBack(session);
					connectDevice(matchedDevice);
				}
			} catch (Exception exp) {

			}
		} else if (mode == 2) {// 默认配对模式
			// 启动匹配
			if (session == null) {
				// Unlike startConnection, this branch does not call session.reset, and it is not
				// inside a try, so exceptions from the session escape to the caller.
				session = new ZenroLioSession(this, lockDevice, psw, "", "");
			}
			session.setDevice(lockDevice);
			session.setPassword(psw);
			session.start();
			connState = 2;

			addCallBack(session);
			connectDevice(lockDevice);
		}
	}

	/**
	 * 发送连接指令
	 * 
	 * @param lockDevice
	 * @param psw
	 * @param deviceBindCode
	 */
	@Override
	public final void connect(LEDevice lockDevice, String psw, String deviceBindCode) {
		// Every send method follows this pattern. It arms a timeout code. With no service it
		// reports -1, with a service that is not ready it reports -10, and when service state is
		// not 2 it reports -2. Otherwise it sends a packet. Failures go to the primary listener
		// first, then to each active map entry. The armed timeout is not removed on the failure
		// paths.
		scheduleTimeout(9);

		BluetoothBoardService service = this.boardService;
		// Taken before the checks and used by at most one branch, since each branch returns or
		// ends the method.
		Iterator iterator = callBacks.keySet().iterator();
		try {
			// 服务不可用
			if (service == null) {

				if (callBack != null) {
					callBack.onResult(-1);
				}

				// 尝试所有成员，将结果回调
				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onResult(-1);
					}
				}

				return;
			}

			// 服务未就绪
			if (!service.isReady()) {

				if (callBack != null) {
					callBack.onResult(-10);
				}

				// 尝试所有成员，将结果回调
				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onResult(-10);
					}
				}

				return;
			}

			// 连接已经建立
			if (2 == service.getState()) {
				// The packet is built from the device id and the bind code. Success is reported
				// later, when dispatchResponse handles the reply.
				service.sendOrgCommand(ProtocolUtil.buildConnectCommand(lockDevice.getDeviceId(), deviceBindCode));
			} else {

				if (callBack != null) {
					callBack.onResult(-2);
				}

				// 尝试所有成员，将结果回调
				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onResult(-2);
					}
				}
			}
		} catch (Exception ignored) {

		}
		return;
	}

	/**
	 * @param lockDevice
	 * @param userId
	 * @param actionCode
	 * @param value
	 */
	public final void sendCommandWithIdAndValue(LEDevice lockDevice, String userId, String actionCode, int value) {
		// Same checks and failure codes as connect, with timeout code 9. The packet carries the
		// device id, action code and integer value.
		scheduleTimeout(9);

		BluetoothBoardService service = this.boardService;
		Iterator iterator = callBacks.keySet().iterator();
		try {
			if (service == null) {

				if (callBack != null) {
					callBack.onResult(-1);
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onResult(-1);
					}
				}

				return;
			}

			// 服务未就绪
			if (!service.isReady()) {

				if (callBack != null) {
					callBack.onResult(-10);
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onResult(-10);
					}
				}

				return;
			}

			if (2 == service.getState()) {
				service.sendOrgCommand(ProtocolUtil.buildIdValueCommand(lockDevice.getDeviceId(), actionCode, value));
			} else {

				if (callBack != null) {
					callBack.onResult(-2);
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onResult(-2);
					}
				}
			}
		} catch (Exception ignored) {

		}
	}

	/**
	 * @param packet
	 */
	@Override
	public final void startScan(String packet) {
		// This method sends the given packet to the board; it does not start an LE scan. Failures
		// go through onAddUserCode: -1 when the service is missing or not ready, and -2 when it is
		// not connected. It arms timeout code 4.
		scheduleTimeout(4);

		BluetoothBoardService service = this.boardService;
		try {

			if (service == null || !service.isReady()) {

				if (callBack != null) {
					callBack.onAddUserCode(-1);
				}

				for (ZenroLioPubCallBack pubCallBack : (Set<ZenroLioPubCallBack>) callBacks.keySet()) {
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onAddUserCode(-1);
					}
				}

				return;
			}

			if (2 == service.getState()) {
				service.sendOrgCommand(ProtocolUtil.buildPacketCommand(packet));
			} else {

				if (callBack != null) {
					callBack.onAddUserCode(-2);
				}

				for (ZenroLioPubCallBack pubCallBack : (Set<ZenroLioPubCallBack>) callBacks.keySet()) {
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onAddUserCode(-2);
					}
				}

				return;
			}

		} catch (Exception ignored) {

		}

		return;
	}

	/**
	 * 按应答码解析服务送来的数据，并回调结果
	 * 
	 * @param verifyCode
	 * @param buffer
	 */
	public final void dispatchResponse(String verifyCode, String buffer) {

		// 开始解析数据，然后进行回调函数的处理
		Iterator iterator = callBacks.keySet().iterator();
		removeTimeoutMessages();

		// Success and parse failure both end in onQueryStatus for the primary and each active
		// listener.
		if (verifyCode.equals("7A")) {
			try {
				List parmList = ProtocolUtil.parseQueryResponse(buffer);

				String deviceVersion = "V1.1 2016-04-04:" + ProtocolUtil.getVersionInfo();

				if (null != callBack) {
					parmList.get(2);
					ProtocolUtil.toInt((String) parmList.get(3));
					callBack.onQueryStatus();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						parmList.get(2);
						ProtocolUtil.toInt((String) parmList.get(3));
						pubCallBack.onQueryStatus();
					}
				}
			} catch (Exception ignored) {
				if (null != callBack) {
					callBack.onQueryStatus();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onQueryStatus();
					}
				}
			}

		} else if (verifyCode.equals("15")) {
			try {
				List parmList = ProtocolUtil.parseAddUserCodeResponse(buffer);

				if (null != callBack) {
					// The add result is index 1 of the parsed list, converted by
					// ProtocolUtil.toInt. Any parse or index failure reports -3 instead.
					int code = ProtocolUtil.toInt((String) parmList.get(1));
					parmList.get(0);
					ProtocolUtil.toInt((String) parmList.get(2));
					callBack.onAddUserCode(code);
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						int code = ProtocolUtil.toInt((String) parmList.get(1));
						parmList.get(0);
						ProtocolUtil.toInt((String) parmList.get(2));
						pubCallBack.onAddUserCode(code);
					}
				}
			} catch (Exception ignored) {
				if (null != callBack) {
					callBack.onAddUserCode(-3);
				}

				// 尝试所有成员，将结果回调
				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onAddUserCode(-3);
					}
				}
			}

		} else if (verifyCode.equals("16")) {
			try {
				// Both outcomes call onDeleteUserCode, so a listener cannot tell success from a
				// parse failure by this call.
				List parmList = ProtocolUtil.parseDeleteUserCodeResponse(buffer);

				if (null != callBack) {
					ProtocolUtil.toInt((String) parmList.get(1));
					callBack.onDeleteUserCode();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						ProtocolUtil.toInt((String) parmList.get(1));
						pubCallBack.onDeleteUserCode();
					}
				}
			} catch (Exception ignored) {
				if (null != callBack) {
					callBack.onDeleteUserCode();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onDeleteUserCode();
					}
				}
			}

		} else if (verifyCode.equals("17")) {

			// These defaults are what the fallback reports for any field not yet parsed.
			int reserve01 = 0;
			int reserve02 = 0;
			int amount = 0;
			int code;

			// 解析失败时用已得到的值回调
			parse: {
				List parmList;
				try {
					parmList = ProtocolUtil.parseUserCodesResponse(buffer);
					code = ProtocolUtil.toInt((String) parmList.get(1));
				} catch (Exception exp) {
					code = 1;
					break parse;
				}

				try {
					ProtocolUtil.toInt((String) parmList.get(2));
					reserve01 = ProtocolUtil.toInt((String) parmList.get(3));
					reserve02 = ProtocolUtil.toInt((String) parmList.get(4));
				} catch (Exception exp) {
					break parse;
				}

				try {
					amount = ProtocolUtil.toInt((String) parmList.get(5));

					if (null != callBack) {
						callBack.onUserCodes(code, reserve01, reserve02, amount);
					}

					while (iterator.hasNext()) {
						ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
						if ((Boolean) callBacks.get(pubCallBack)) {
							pubCallBack.onUserCodes(code, reserve01, reserve02, amount);
						}
					}
					// Returning here skips the fallback calls below, so each listener is told once
					// on success.
					return;
				} catch (Exception exp) {
				}
			}

			if (null != callBack) {
				callBack.onUserCodes(code, reserve01, reserve02, amount);
			}

			// 尝试所有成员，将结果回调
			while (iterator.hasNext()) {
				ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
				if ((Boolean) callBacks.get(pubCallBack)) {
					pubCallBack.onUserCodes(code, reserve01, reserve02, amount);
				}
			}

		} else if (verifyCode.equals("18")) {
			try {
				// Success and failure both lead to onWriteId.
				List parmList = ProtocolUtil.parseWriteIdResponse(buffer);
				ProtocolUtil.toInt((String) parmList.get(1));

				if (null != callBack) {
					callBack.onWriteId();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onWriteId();
					}
				}

			} catch (Exception ignored) {

				if (null != callBack) {
					callBack.onWriteId();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onWriteId();
					}
				}
			}

		} else if (verifyCode.equals("19")) {
			try {
				// Success and failure both lead to onWriteKey.
				List parmList = ProtocolUtil.parseWriteKeyResponse(buffer);
				ProtocolUtil.toInt((String) parmList.get(1));

				if (null != callBack) {
					callBack.onWriteKey();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onWriteKey();
					}
				}

			} catch (Exception ignored) {

				if (null != callBack) {
					callBack.onWriteKey();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onWriteKey();
					}
				}
			}

		} else if (verifyCode.equals("1A")) {
			try {
				// Indexes 1 and 2 must convert, but every outcome calls onDelete.
				List parmList = ProtocolUtil.parseDeleteResponse(buffer);
				int appId = ProtocolUtil.toInt((String) parmList.get(1));
				ProtocolUtil.toInt((String) parmList.get(2));

				if (null != callBack) {
					callBack.onDelete();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onDelete();
					}
				}

			} catch (Exception ignored) {

				if (null != callBack) {
					callBack.onDelete();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onDelete();
					}
				}
			}

		} else if (verifyCode.equals("1B") || verifyCode.equals("20")
				|| verifyCode.equals("1E") || verifyCode.equals("30")) {

			try {
				List parmList = ProtocolUtil.parseRegisterResponse(buffer);
				int state = ProtocolUtil.toInt((String) parmList.get(1));
				ProtocolUtil.toInt((String) parmList.get(2));

				if (null != callBack) {
					String appData = (String) parmList.get(0);
					callBack.onResult(state);
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						String appData = (String) parmList.get(0);
						pubCallBack.onResult(state);
					}
				}
			} catch (Exception ignored) {
				return;
			}

		} else if (verifyCode.equals("1C") || verifyCode.equals("1F")) {

			// The fallback reports state. It stays 1 if parsing fails before index 1 is read, or
			// holds the parsed value if a later step fails.
			int state = 1;
			try {
				List parmList = ProtocolUtil.parseAdminResponse(buffer);
				state = ProtocolUtil.toInt((String) parmList.get(1));
				ProtocolUtil.toInt((String) parmList.get(2));

				if (null != callBack) {
					String appData = (String) parmList.get(0);
					callBack.onResult(state);
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						String appData = (String) parmList.get(0);
						pubCallBack.onResult(state);
					}
				}
			} catch (Exception ignored) {
				if (null != callBack) {
					callBack.onResult(state);
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onResult(state);
					}
				}
			}

		} else if (verifyCode.equals("7F")) {
			try {
				// Both outcomes call onDeleteApp.
				List parmList = ProtocolUtil.parseDeleteAppResponse(buffer);
				int appId = ProtocolUtil.toInt((String) parmList.get(1));

				if (null != callBack) {
					callBack.onDeleteApp();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onDeleteApp();
					}
				}

			} catch (Exception ignored) {

				if (null != callBack) {
					callBack.onDeleteApp();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onDeleteApp();
					}
				}
			}

		} else if (verifyCode.equals("7E")) {
			try {
				// Both outcomes call onSet.
				List parmList = ProtocolUtil.parseSetResponse(buffer);
				int appId = ProtocolUtil.toInt((String) parmList.get(1));

				if (null != callBack) {
					callBack.onSet();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onSet();
					}
				}

			} catch (Exception ignored) {

				if (null != callBack) {
					callBack.onSet();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onSet();
					}
				}
			}

		} else if (verifyCode.equals("22")) {
			try {
				// onRegister receives index 2 and index 3. Index 5 must also convert, or the
				// fallback reports onRegister(0, 0).
				List parmList = ProtocolUtil.parseCardResponse(buffer);
				int appId = ProtocolUtil.toInt((String) parmList.get(1));
				int cardNo = ProtocolUtil.toInt((String) parmList.get(2));
				int amount = ProtocolUtil.toInt((String) parmList.get(3));
				ProtocolUtil.toInt((String) parmList.get(5));

				if (null != callBack) {
					parmList.get(4);
					callBack.onRegister(cardNo, amount);
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						parmList.get(4);
						pubCallBack.onRegister(cardNo, amount);
					}
				}

			} catch (Exception ignored) {

				if (null != callBack) {
					callBack.onRegister(0, 0);
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onRegister(0, 0);
					}
				}
			}

		} else if (verifyCode.equals("23")) {
			try {
				// Uses the same card parser as codes 22 and 24 and reports onCardResult.
				List parmList = ProtocolUtil.parseCardResponse(buffer);
				int appId = ProtocolUtil.toInt((String) parmList.get(1));

				if (null != callBack) {
					callBack.onCardResult();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onCardResult();
					}
				}

			} catch (Exception ignored) {

				if (null != callBack) {
					callBack.onCardResult();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					((Boolean) callBacks.get(pubCallBack)).booleanValue();
				}
			}

		} else if (verifyCode.equals("27")) {
			try {
				// Both outcomes call onStop.
				List parmList = ProtocolUtil.parseStopResponse(buffer);
				int appId = ProtocolUtil.toInt((String) parmList.get(1));

				if (null != callBack) {
					callBack.onStop();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBackExt pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onStop();
					}
				}

			} catch (Exception ignored) {

				if (null != callBack) {
					callBack.onStop();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBackExt pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onStop();
					}
				}
			}

		} else if (verifyCode.equals("26")) {
			try {
				// Both outcomes call onPause.
				List parmList = ProtocolUtil.parsePauseResponse(buffer);
				int appId = ProtocolUtil.toInt((String) parmList.get(1));

				if (null != callBack) {
					callBack.onPause();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBackExt pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onPause();
					}
				}

			} catch (Exception ignored) {

				if (null != callBack) {
					callBack.onPause();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBackExt pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onPause();
					}
				}
			}

		} else if (verifyCode.equals("21")) {
			try {
				// Uses the add-card parser and reports onCardResult.
				List parmList = ProtocolUtil.parseAddCardResponse(buffer);
				int appId = ProtocolUtil.toInt((String) parmList.get(1));

				if (null != callBack) {
					callBack.onCardResult();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onCardResult();
					}
				}

			} catch (Exception ignored) {

				if (null != callBack) {
					callBack.onCardResult();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					((Boolean) callBacks.get(pubCallBack)).booleanValue();
				}
			}

		} else if (verifyCode.equals("24")) {
			try {
				// Both outcomes call onDeleteInfo.
				List parmList = ProtocolUtil.parseCardResponse(buffer);
				int appId = ProtocolUtil.toInt((String) parmList.get(1));

				if (null != callBack) {
					callBack.onDeleteInfo();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onDeleteInfo();
					}
				}

			} catch (Exception ignored) {

				if (null != callBack) {
					callBack.onDeleteInfo();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onDeleteInfo();
					}
				}
			}

		} else if (verifyCode.equals("28")) {
			try {
				// Both outcomes call onFinish.
				List parmList = ProtocolUtil.parseFinishResponse(buffer);
				int appId = ProtocolUtil.toInt((String) parmList.get(1));

				if (null != callBack) {
					callBack.onFinish();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBackExt pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onFinish();
					}
				}

			} catch (Exception ignored) {

				if (null != callBack) {
					callBack.onFinish();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBackExt pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onFinish();
					}
				}
			}

		} else if (verifyCode.equals("7C")) {
			try {
				// Indexes 1 through 7 must all convert before onQueryRecord runs for every active
				// listener. In this branch and in codes 7D, 02, 0B and 07, the catch reaches only
				// the primary callBack.
				List parmList = ProtocolUtil.parseRecordResponse(buffer);
				int status = ProtocolUtil.toInt((String) parmList.get(1));
				ProtocolUtil.toInt((String) parmList.get(2));
				ProtocolUtil.toInt((String) parmList.get(3));
				ProtocolUtil.toInt((String) parmList.get(4));
				ProtocolUtil.toInt((String) parmList.get(5));
				ProtocolUtil.toInt((String) parmList.get(6));
				ProtocolUtil.toInt((String) parmList.get(7));

				if (null != callBack) {
					callBack.onQueryRecord();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onQueryRecord();
					}
				}

			} catch (Exception ignored) {
				if (null != callBack) {
					callBack.onQueryRecord();
				}
			}

		} else if (verifyCode.equals("7D")) {
			try {
				// Index 1 must convert before onQueryBattery runs.
				List parmList = ProtocolUtil.parseBatteryResponse(buffer);
				int energy = ProtocolUtil.toInt((String) parmList.get(1));

				if (null != callBack) {
					callBack.onQueryBattery();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onQueryBattery();
					}
				}

			} catch (Exception ignored) {
				if (null != callBack) {
					callBack.onQueryBattery();
				}
			}

		} else if (verifyCode.equals("02")) {
			try {
				// Index 1 must convert before onQueryEncrypt runs.
				List parmList = ProtocolUtil.parseEncryptResponse(buffer);
				int state = ProtocolUtil.toInt((String) parmList.get(1));

				if (null != callBack) {
					callBack.onQueryEncrypt();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onQueryEncrypt();
					}
				}

			} catch (Exception ignored) {
				if (null != callBack) {
					callBack.onQueryEncrypt();
				}
			}

		} else if (verifyCode.equals("0B")) {
			try {
				// Index 1 must convert before onQueryCmdSeq runs.
				List parmList = ProtocolUtil.parseSequenceResponse(buffer);
				int sequence = ProtocolUtil.toInt((String) parmList.get(1));

				if (null != callBack) {
					callBack.onQueryCmdSeq();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onQueryCmdSeq();
					}
				}

			} catch (Exception ignored) {
				if (null != callBack) {
					callBack.onQueryCmdSeq();
				}
			}

		} else if (verifyCode.equals("07")) {
			try {
				// Index 1 must convert before onStart runs.
				List parmList = ProtocolUtil.parseStartResponse(buffer);
				int appId = ProtocolUtil.toInt((String) parmList.get(1));

				if (null != callBack) {
					callBack.onStart();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBackExt pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onStart();
					}
				}

			} catch (Exception ignored) {
				if (null != callBack) {
					callBack.onStart();
				}
			}
		}
	}

	/**
	 * @param lockState
	 * @param userCodeId
	 * @param lockCode
	 */
	public final void sendCommandWithValue(String lockState, String userCodeId, int lockCode) {

		// Arms timeout code 15. It checks only for a missing service, not isReady, and reports
		// every failure as onRegister(0, 0). That is the same pair code 22 gives on a parse
		// failure.
		scheduleTimeout(15);
		BluetoothBoardService service = this.boardService;
		Iterator iterator = callBacks.keySet().iterator();
		try {
			if (service == null) {

				if (callBack != null) {
					callBack.onRegister(0,
					0);
				}

				// 尝试所有成员，将结果回调
				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onRegister(0, 0);
					}
				}

				return;
			}

			if (2 == service.getState()) {
				service.sendOrgCommand(ProtocolUtil.buildValueCommand(lockState, userCodeId, lockCode));
			} else {

				if (callBack != null) {
					callBack.onRegister(0, 0);
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onRegister(0, 0);
					}
				}
			}

		} catch (Exception ignored) {

		}
	}

	/**
	 * @param indication
	 * @param serialid
	 * @param showid
	 * @param result
	 * @param count
	 */
	public final void sendCommandWithValues(String indication, String serialid,
											int showid, int result, int count) {

		BluetoothBoardService boardService = this.boardService;
		Iterator iterator = callBacks.keySet().iterator();

		// Arms timeout code 6 after the iterator is taken. A missing or unready service and a
		// state other than 2 are all reported through onDeleteUserCode.
		scheduleTimeout(6);
		try {
			if ((boardService == null) || (!boardService.isReady())) {

				if (null != callBack) {
					callBack.onDeleteUserCode();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onDeleteUserCode();
					}
				}

				return;
			}

			if (2 == boardService.getState()) {
				boardService.sendOrgCommand(ProtocolUtil.buildValuesCommand(indication, serialid, showid, result, count));
			} else {

				if (null != callBack) {
					callBack.onDeleteUserCode();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onDeleteUserCode();
					}
				}
			}

		} catch (Exception ignored) {

		}

		return;
	}

	/**
	 * @param indication
	 * @param serialId
	 * @param psw
	 */
	public final void sendCommandWithKeys(String indication, String serialId, String psw) {

		BluetoothBoardService service = this.boardService;
		Iterator iterator = callBacks.keySet().iterator();
		// Arms timeout code 12. The missing or unready case and the not-connected (-2) case each
		// return without sending.
		scheduleTimeout(12);
		try {
			if ((service == null) || (!service.isReady())) {

				if (null != callBack) {
					callBack.onResult(-1);
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onSet();
					}
				}

				return;
			}

			if (2 == service.getState()) {
				// buildKeyCommand gets a fixed prefix followed by psw, and indication joined
				// directly to serialId. sendInitCommand calls the same builder with its two
				// arguments unchanged.
				service.sendOrgCommand(ProtocolUtil.buildKeyCommand("FFFFFFFF" + psw, indication + serialId));
			} else {

				if (null != callBack) {
					callBack.onResult(-2);
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onResult(-2);
					}
				}
			}

		} catch (Exception ignored) {

		}		return;
	}

	/**
	 * 移除回调
	 * 
	 * @param zenroLioPubCallBack
	 */
	public final void unregisterCallBack(ZenroLioPubCallBack zenroLioPubCallBack) {
		// Marks the listener inactive instead of removing it, so dispatch loops skip it. The entry
		// stays until pruneCallBacks runs on the next getInstance(Context). An unknown listener
		// has no effect, and neither does the primary callBack.
		try {
			Iterator<ZenroLioPubCallBack> iterator = callBacks.keySet().iterator();
			while (iterator.hasNext()) {
				ZenroLioPubCallBack callBack = iterator.next();
				boolean active = ((Boolean) callBacks.get(callBack)).booleanValue();
				if (callBack != zenroLioPubCallBack)
					continue;
				if (active) {
					this.callBacks.put(callBack, false);
				}
				return;
			}

			return;
		} catch (Exception ignored) {

		}
	}

	/**
	 * @param lockDevice
	 * @param keyInfo
	 *            密钥信息
	 */
	public final void sendCardCommand(LEDevice lockDevice, String keyInfo) {

		// Arms timeout code 32. It checks only for a null service. The packet is built before the
		// state check, so an exception from the builder ends the call in the catch without any
		// report.
		scheduleTimeout(32);
		BluetoothBoardService boardService = this.boardService;
		Iterator iterator = callBacks.keySet().iterator();

		try {
			if (boardService == null) {

				if (callBack != null) {
					callBack.onStop();
				}

				// 尝试所有成员，将结果回调
				while (iterator.hasNext()) {
					ZenroLioPubCallBackExt pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onStop();
					}
				}

				return;
			}
			String data = ProtocolUtil.buildCardCommand(lockDevice.getDeviceId(), keyInfo);

			if (2 == boardService.getState()) {
				boardService.sendOrgCommand(data);
			} else {

				if (null != callBack) {
					callBack.onStop();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBackExt pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onStop();
					}
				}
			}
		} catch (Exception ignored) {

		}
	}

	/**
	 * @param indication
	 * @param id
	 */
	public final void sendQueryCommand(String indication, String id) {
		BluetoothBoardService service = this.boardService;
		Iterator iterator = callBacks.keySet().iterator();
		// Arms timeout code 7. Every failure is reported through onWriteId.
		scheduleTimeout(7);

		try {
			if ((service == null) || (!service.isReady())) {

				if (null != callBack) {
					callBack.onWriteId();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onWriteId();
					}
				}

				return;
			}

			if (2 == service.getState()) {
				service.sendOrgCommand(ProtocolUtil.buildQueryCommand(indication, id));
			} else {

				if (null != callBack) {
					callBack.onWriteId();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onWriteId();
					}
				}
			}

		} catch (Exception ignored) {

		}
	}

	/**
	 * @param indication
	 * @param serialid
	 * @param keyInfo
	 */
	public final void sendWriteCommand(String indication, String serialid, String keyInfo) {
		// Arms timeout code 17. It checks only for a null service, and failures are reported
		// through onDeleteInfo.
		scheduleTimeout(17);
		BluetoothBoardService service = this.boardService;
		Iterator iterator = callBacks.keySet().iterator();

		try {
			if (service == null) {

				if (null != callBack) {
					callBack.onDeleteInfo();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onDeleteInfo();
					}
				}

				return;
			}

			if (2 == service.getState()) {
				service.sendOrgCommand(ProtocolUtil.buildWriteCommand(indication, serialid, keyInfo));
			} else {

				if (null != callBack) {
					callBack.onDeleteInfo();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onDeleteInfo();
					}
				}
			}

		} catch (Exception ignored) {

		}
	}

	/**
	 * @param indication
	 * @param keyInfo
	 */
	public final void sendReadCommand(String indication, String keyInfo) {

		BluetoothBoardService service = this.boardService;
		Iterator iterator = callBacks.keySet().iterator();
		// Arms timeout code 8. Every failure is reported through onWriteKey.
		scheduleTimeout(8);
		try {
			if ((service == null) || (!service.isReady())) {

				if (null != callBack) {
					callBack.onWriteKey();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onWriteKey();
					}
				}

				return;
			}

			if (2 == service.getState()) {
				service.sendOrgCommand(ProtocolUtil.buildReadCommand(indication, keyInfo));
			} else {

				if (null != callBack) {
					callBack.onWriteKey();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onWriteKey();
					}
				}
			}

		} catch (Exception ignored) {

		}
	}

	/**
	 * @param indication
	 * @param deviceableCode
	 */
	public final void sendInitCommand(String indication, String deviceableCode) {

		// Arms timeout code 13 and uses the -1 and -2 failure codes.
		scheduleTimeout(13);
		BluetoothBoardService service = this.boardService;
		Iterator iterator = callBacks.keySet().iterator();

		try {
			if ((service == null) || (!service.isReady())) {

				if (callBack != null) {
					callBack.onResult(-1);
				}

				// 尝试所有成员，将结果回调
				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onResult(-1);
					}
				}

				return;
			}

			if (2 == service.getState()) {
				service.sendOrgCommand(ProtocolUtil.buildKeyCommand(indication, deviceableCode));
			} else {

				if (callBack != null) {
					callBack.onResult(-2);
				}

				// 尝试所有成员，将结果回调
				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onResult(-2);
					}
				}
			}

		} catch (Exception ignored) {

		}
	}

	/**
	 * 把服务状态回调给所有已注册的回调
	 * 
	 * @param status
	 */
	public final void notifyStatus(int status) {
		// Clears timeouts first. Status 0 calls onStateChanged and onServiceStarted. Status 1
		// re-arms timeout code 1 (8000 ms) and calls onStateChanged and onConnected. Status 2
		// re-arms code 1 and calls only onStateChanged. Any other status clears timeouts and tells
		// no one. There is no try, so a listener exception reaches the caller.
		removeTimeoutMessages();

		Iterator iterator = callBacks.keySet().iterator();
		if (status == 0) {

			if (null != callBack) {
				callBack.onStateChanged(0, status);
				callBack.onServiceStarted(0, status);
			}

			while (iterator.hasNext()) {
				ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
				if ((Boolean) callBacks.get(pubCallBack)) {
					pubCallBack.onStateChanged(0, status);
					pubCallBack.onServiceStarted(0, status);
				}
			}

			return;
		}

		if (status == 1) {

			scheduleTimeout(1);

			if (null != callBack) {
				callBack.onStateChanged(0, status);
				callBack.onConnected();
			}

			while (iterator.hasNext()) {
				ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
				if ((Boolean) callBacks.get(pubCallBack)) {
					pubCallBack.onStateChanged(0, status);
					pubCallBack.onConnected();
				}
			}

			return;
		}

		if (status == 2) {

			scheduleTimeout(1);

			if (null != callBack) {
				callBack.onStateChanged(0, status);
			}

			while (iterator.hasNext()) {
				ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
				if ((Boolean) callBacks.get(pubCallBack)) {
					pubCallBack.onStateChanged(0, status);
				}
			}

			return;
		}
	}

	/**
	 * @param indication
	 * @param isFormat
	 */
	public final void sendFormatCommand(String indication, String isFormat) {

		// Arms timeout code 25. It checks only for a null service, and failures are reported
		// through onStart. The message is built before the state check.
		scheduleTimeout(25);
		BluetoothBoardService service = this.boardService;
		Iterator iterator = callBacks.keySet().iterator();

		try {
			if (service == null) {

				if (null != callBack) {
					callBack.onStart();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBackExt pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onStart();
					}
				}

				return;
			}

			String message = ProtocolUtil.buildFormatCommand(indication, isFormat);

			if (2 == service.getState()) {
				service.sendOrgCommand(message);
			} else {

				if (null != callBack) {
					callBack.onStart();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBackExt pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onStart();
					}
				}
			}

		} catch (Exception ignored) {

		}
	}

	/**
	 * @param indication
	 * @param data
	 */
	public final void sendSetCommand(String indication, String data) {

		// Arms timeout code 34. It checks only for a null service, and failures are reported
		// through onFinish.
		scheduleTimeout(34);
		BluetoothBoardService service = this.boardService;
		Iterator iterator = callBacks.keySet().iterator();

		try {

			if (service == null) {

				if (null != callBack) {
					callBack.onFinish();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBackExt pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onFinish();
					}
				}

				return;
			}

			if (2 == service.getState()) {
				service.sendOrgCommand(ProtocolUtil.buildSetCommand(indication, data));
			} else {

				if (null != callBack) {
					callBack.onFinish();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBackExt pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onFinish();
					}
				}
			}

		} catch (Exception ignored) {

		}
	}

	/**
	 * @param lockDevice
	 * @param uniStr
	 */
	public final void sendEncodedCommand(LEDevice lockDevice, String uniStr) {

		// Arms timeout code 20. lockDevice must be non-null even on the failure paths: getDeviceId
		// is called before each report, and a null there ends the call silently in the catch.
		scheduleTimeout(20);
		BluetoothBoardService service = this.boardService;
		Iterator iterator = callBacks.keySet().iterator();

		try {

			if ((service == null) || (!service.isReady())) {

				if (callBack != null) {
					lockDevice.getDeviceId();
					callBack.onResult(-1);
				}

				// 尝试所有成员，将结果回调
				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						lockDevice.getDeviceId();
						pubCallBack.onResult(-1);
					}
				}

				return;
			}

			if (2 == service.getState()) {
				service.sendOrgCommand(ProtocolUtil.buildEncodedCommand(uniStr));
			} else {

				if (callBack != null) {
					lockDevice.getDeviceId();
					callBack.onResult(-2);
				}

				// 尝试所有成员，将结果回调
				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						lockDevice.getDeviceId();
						pubCallBack.onResult(-2);
					}
				}
			}

		} catch (Exception ignored) {

		}
	}

	/**
	 * @param lockDevice
	 * @param indication
	 * @param value
	 */
	public final void sendDeviceCommand(LEDevice lockDevice, String indication, String value) {

		// Arms timeout code 10. It checks only for a null service. The packet is built from the
		// device id and value.
		scheduleTimeout(10);

		BluetoothBoardService service = this.boardService;
		Iterator iterator = callBacks.keySet().iterator();
		try {
			if (service == null) {

				if (callBack != null) {
					callBack.onResult(-1);
				}

				// 尝试所有成员，将结果回调
				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onResult(-1);
					}
				}

				return;
			}

			if (2 == service.getState()) {
				service.sendOrgCommand(ProtocolUtil.buildDeviceCommand(lockDevice.getDeviceId(), value));
			} else {

				if (callBack != null) {
					callBack.onResult(-2);
				}

				// 尝试所有成员，将结果回调
				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onResult(-2);
					}
				}
			}

		} catch (Exception ignored) {

		}

	}

	/**
	 * 验证
	 * 
	 * @param authType
	 * @param userCode
	 */
	public final void sendAuthCommand(String authType, String userCode) {

		Iterator iterator = callBacks.keySet().iterator();
		// Arms timeout code 5. Failures use the same onUserCodes call as a code 17 reply, with -1
		// or -2 in the code slot and zeros in the rest.
		scheduleTimeout(5);
		BluetoothBoardService service = this.boardService;
		try {
			if ((service == null) || (!service.isReady())) {

				if (null != callBack) {
					callBack.onUserCodes(-1, 0, 0, 0);
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onUserCodes(-1, 0, 0, 0);
					}
				}

				return;
			}

			if (2 == service.getState()) {
				String packet = ProtocolUtil.buildAuthCommand(authType, userCode);
				service.sendOrgCommand(packet);
			} else {

				if (null != callBack) {
					callBack.onUserCodes(-2, 0, 0, 0);
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onUserCodes(-2, 0, 0, 0);
					}
				}
			}

		} catch (Exception ignored) {

		}
	}

	/**
	 * @param indication
	 * @param data
	 * @param operateType
	 */
	public final void sendKeyCommand(String indication, String data, String operateType) {

		// Arms timeout code 16. It checks only for a null service, and failures are reported
		// through onCardResult. The packet is built from indication, data and operateType.
		scheduleTimeout(16);
		BluetoothBoardService service = this.boardService;
		Iterator iterator = callBacks.keySet().iterator();

		try {
			if (service == null) {

				if (null != callBack) {
					callBack.onCardResult();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onCardResult();
					}
				}

				return;
			}

			if (2 == service.getState()) {
				String packet = ProtocolUtil.buildKeyInfoCommand(indication, data, operateType);
				String packetData = "cmdData:" + packet;
				ProtocolUtil.log();
				String cardData = "passwordCard: 0 userId:" + operateType + " keyInfo:" + null
				+ " activeYear: 0 activeMonth: 0 activeDay: 0";
				ProtocolUtil.log();

				service.sendOrgCommand(packet);
			} else {

				if (null != callBack) {
					callBack.onCardResult();
				}

				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onCardResult();
					}
				}
			}

		} catch (Exception ignored) {

		}
	}

	/**
	 * 断开连接
	 */
	@Override
	public final void disconnect() {
		// Arms timeout code 2 (5000 ms). With a service bound, it replaces any pending message 25
		// on heartbeatHandler with one due in 200 ms, so repeated calls within that window
		// collapse into one. With no service, only the timeout is armed.
		scheduleTimeout(2);
		BluetoothBoardService service = this.boardService;
		if (service != null) {

			heartbeatHandler.removeMessages(25);
			heartbeatHandler.sendEmptyMessageDelayed(25, 200L);
		}
	}

	/**
	 * 关闭扫描
	 */
	public final synchronized void stopScan() {

		// Stops the adapter scan only while the flag is set, so calling it twice, or after
		// StopScanTask has already run, is harmless. It shares the instance lock with startLeScan.
		if (scanning) {
			bluetoothAdapter.stopLeScan(scanCallback);
			scanning = false;
		}
	}

	/**
	 * 查询状态
	 */
	public final void queryStatus() {

		// Arms timeout code 3. A missing or unready service tells every active listener through
		// onQueryStatus. A bound service that is not connected tells only the primary callBack.
		scheduleTimeout(3);
		BluetoothBoardService service = this.boardService;
		Iterator iterator = callBacks.keySet().iterator();

		try {

			// 蓝牙服务不可用
			if ((service == null) || (!service.isReady())) {

				if (null != callBack) {
					callBack.onQueryStatus();
				}

				// 尝试所有成员，将结果回调
				while (iterator.hasNext()) {
					ZenroLioPubCallBack pubCallBack = (ZenroLioPubCallBack) iterator.next();
					if ((Boolean) callBacks.get(pubCallBack)) {
						pubCallBack.onQueryStatus();
					}
				}

				return;
			}

			// 设备已连接
			if (2 == service.getState()) {

				service.sendOrgCommand(ProtocolUtil.buildQueryStatusCommand());
			} else {// 设备未连接

				if (null != callBack) {
					callBack.onQueryStatus();
				}
			}

		} catch (Exception ignored) {

		}
		return;
	}
}
