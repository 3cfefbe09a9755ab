/*
 * Drives one Bluetooth LE GATT connection to a door device. It connects with limited retries,
 * finds the data service characteristics, writes an open key or parameter commands, reads an image
 * identity and streams a firmware image block by block. GATT callbacks are only forwarded as
 * messages to a main-looper handler, so connection state, characteristic references and result
 * broadcasts change on the main thread. The blocking identify and programming sequences run on a
 * separate worker thread and wait on the shared busy flag, which the main-thread handlers clear
 * when the matching callback arrives. Results reach the app only as broadcasts restricted to its
 * own package.
 */
package app.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.app.logging.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

/**
 * Handles v1 door devices.
 * <pre>
 * The connection process:
 * 1. create BLE gatt: {@link #connect(String, boolean)}
 * 2. discover services once connected
 * 3. read firmware version: {@link #startIdentify()}
 * 4. open door: {@link #openDoor(String)}
 * </pre>
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class BleV1Connection implements BleConnection {
    private static final String TAG = "BleImplV1x";

    // UUIDs for required Services and Characteristics.
    public static final UUID clientConfigUuid = UUID
            .fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Looked up during discovery only when oadEnabled is true, and never required for the ready
     * state.
     */
    public static final UUID oadServiceUuid = UUID
            .fromString("f000ffc0-0451-4000-b000-000000000000");
    public static final UUID connControlServiceUuid = UUID
            .fromString("0000ccc0-0000-1000-8000-00805f9b34fb");

    /**
     * Service whose five characteristics must all be found before the connection counts as ready.
     */
    public static final UUID dataServiceUuid = UUID
            .fromString("00002560-0000-1000-8000-00805f9b34fb");

    public BluetoothManager bluetoothManager = null;
    /**
     * Used by connect to resolve the device and required non-null by checkGatt; nothing in this
     * class assigns it, so a caller must set it before connect.
     */
    public BluetoothAdapter bluetoothAdapter = null;
    /**
     * Non-null from a successful connectGatt until closeGatt; commands check it before use.
     */
    public BluetoothGatt gatt = null;
    public Context context;
    public BluetoothGattService oadService = null;
    public BluetoothGattService connControlService = null;
    /**
     * These characteristic references are filled by handleServicesDiscovered and all cleared
     * together by closeGatt, so they are valid only for the current gatt.
     */
    public BluetoothGattCharacteristic connControlCharacteristic = null;
    public BluetoothGattCharacteristic keyCharacteristic = null;
    public BluetoothGattCharacteristic param2Characteristic = null;
    public BluetoothGattCharacteristic param3Characteristic = null;
    public BluetoothGattCharacteristic notifyCharacteristic = null;
    public BluetoothGattCharacteristic param5Characteristic = null;
    public BluetoothGattCharacteristic identifyCharacteristic = null;
    public BluetoothGattCharacteristic blockCharacteristic = null;
    public BluetoothGattCharacteristic connReqCharacteristic = null;
    /**
     * Main-looper handler that serialises all GATT callback handling and reconnect attempts.
     */
    public Handler mainHandler;
    /**
     * Runs the blocking identify and programming sequences; they sleep while the main handler
     * clears busy, so on the main looper they would block their own callbacks until the wait times
     * out.
     */
    public HandlerThread workerThread;
    public Handler workerHandler;

    /**
     * States used by this class: 0 idle, 1 connecting, 3 connected, 4 discovering services, 5
     * ready for commands, 6 open-door write issued.
     */
    public int connectionState = 0;
    /**
     * Counts consecutive abnormal failures while connecting; reset to 0 on any other
     * connection-state event.
     */
    public int retryCount = 0;
    /**
     * Remembered so the delayed reconnect message can repeat connect with the same arguments.
     */
    public String macAddress;
    /**
     * Set before an awaited GATT operation and cleared on the main thread by the write, read,
     * descriptor and notification handlers; waitNotBusy polls it from the worker thread.
     */
    public boolean busy = false;
    /**
     * When false, discovery skips the update services, leaving the identify, block and
     * connection-control characteristics null, so identify and programming fail their null checks.
     */
    public boolean oadEnabled = false;
    public boolean refreshOnConnect = false;

    /**
     * Block position of the firmware transfer, reset at the start of every programFirmware run.
     */
    public UpdateProgress progress = new UpdateProgress();
    public FirmwareHeader firmwareHeader = new FirmwareHeader();
    /**
     * Reusable image buffer, allocated once at MAX_IMG_FILE_SIZE by loadFirmwareFile.
     */
    public byte[] firmwareData;
    /**
     * Keeps the block loop running; cleared when a write fails or the last block has been sent.
     */
    public boolean programming = false;

    /**
     * One block payload: a two-byte little-endian block index followed by OAD_BLOCK_SIZE image
     * bytes, 18 bytes in all.
     */
    public final byte[] blockBuffer = new byte[2 + OAD_BLOCK_SIZE];

    // Implements callback methods for GATT events that the app cares about.
    // For example, connection change and services discovered.
    public BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        // Only logs and forwards: status travels in arg1, newState in arg2, and the gatt in obj,
        // which the main handler ignores in favour of the field.
        @Override
        public final void onConnectionStateChange(BluetoothGatt g, int status,
                int newState) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Logger2.tag(TAG).warn(
                        "onConnectionStateChange, " + status + ", " + newState);
            }
            mainHandler.sendMessage(mainHandler.obtainMessage(
                    MSG_ON_CONNECTION_STATE_CHANGE, status, newState, g));
        }

        @Override
        public final void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Logger2.tag(TAG).warn("onServicesDiscovered, " + status);
            }
            // The main handler reads the services from the gatt field, not from g.
            mainHandler.sendMessage(mainHandler.obtainMessage(
                    MSG_ON_SERVICES_DISCOVERED, status, 0));
        }

        @Override
        public final void onCharacteristicChanged(BluetoothGatt g,
                BluetoothGattCharacteristic characteristic) {
            Logger2.tag(TAG).info("onCharacteristicChanged.");
            // The characteristic's value is read later on the main thread by
            // handleCharacteristicChanged.
            mainHandler.sendMessage(mainHandler.obtainMessage(
                    MSG_ON_CHARACTERISTIC_CHANGED, characteristic));
        }

        @Override
        public final void onCharacteristicWrite(BluetoothGatt g,
                BluetoothGattCharacteristic characteristic, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Logger2.tag(TAG).warn("onCharacteristicWrite. " + status);
            }
            // Its arrival clears busy on the main thread, which is what releases
            // writeCharacteristicAndWait on the worker thread.
            mainHandler.sendMessage(mainHandler.obtainMessage(
                    MSG_ON_CHARACTERISTIC_WRITE, status, 0, characteristic));
        }

        @Override
        public final void onCharacteristicRead(BluetoothGatt g,
                BluetoothGattCharacteristic characteristic, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Logger2.tag(TAG).warn("onCharacteristicRead. " + status);
            }
            mainHandler.sendMessage(mainHandler.obtainMessage(
                    MSG_ON_CHARACTERISTIC_READ, status, 0, characteristic));
        }

        @Override
        public final void onDescriptorRead(BluetoothGatt g,
                BluetoothGattDescriptor descriptor, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Logger2.tag(TAG).warn("onDescriptorRead. " + status);
            }
            mainHandler.sendMessage(mainHandler.obtainMessage(
                    MSG_ON_DESCRIPTOR_READ, status, 0, descriptor));
        }

        @Override
        public final void onDescriptorWrite(BluetoothGatt gatt,
                BluetoothGattDescriptor descriptor, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Logger2.tag(TAG).warn("onDescriptorWrite. " + status);
            }
            // Handling this clears busy, which ends the wait for the notification enable in
            // startIdentify.
            mainHandler.sendMessage(mainHandler.obtainMessage(
                    MSG_ON_DESCRIPTOR_WRITE, status, 0, descriptor));
        }

    };

    public BleV1Connection(Context appContext) {
        context = appContext;
        mainHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                Logger2.tag(TAG).verbose(
                        "receive msg: " + msg.what);
                switch (msg.what) {
                    case MSG_ON_CONNECTION_STATE_CHANGE: {
                        handleConnectionState(msg.arg1, msg.arg2);
                        return;
                    }
                    case MSG_ON_SERVICES_DISCOVERED: {
                        handleServicesDiscovered(msg.arg1);
                        return;
                    }
                    case MSG_ON_CHARACTERISTIC_CHANGED: {
                        BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) msg.obj;
                        handleCharacteristicChanged(characteristic);
                        return;
                    }
                    case MSG_ON_CHARACTERISTIC_WRITE: {
                        handleCharacteristicWritten(
                                (BluetoothGattCharacteristic) msg.obj, msg.arg1);
                        return;
                    }
                    case MSG_ON_CHARACTERISTIC_READ: {
                        handleCharacteristicRead(
                                (BluetoothGattCharacteristic) msg.obj, msg.arg1);
                        return;
                    }
                    case MSG_ON_DESCRIPTOR_READ: {
                        BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) msg.obj;
                        handleDescriptorRead(descriptor, msg.arg1);
                        return;
                    }
                    case MSG_ON_DESCRIPTOR_WRITE: {
                        BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) msg.obj;
                        onDescriptorWritten(descriptor, msg.arg1);
                        return;
                    }
                    // Posted two seconds after an abnormal connect failure; connect proceeds
                    // because the retry branch reset the state to 0.
                    case MSG_CONNECT_RECONNECT: {
                        connect(macAddress, refreshOnConnect);
                        break;
                    }
                }
            }
        };
        // One looper serves both blocking tasks in arrival order, so an identify and a firmware
        // update never run at the same time.
        workerThread = new HandlerThread("Acme BLE V1");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_WORKER_IDENTIFY:
                        startIdentify();
                        break;
                    case MSG_WORKER_UPDATE_FIRMWARE:
                        // msg.obj must carry the firmware file path as a String.
                        programFirmware((String) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Precondition for every awaited write: adapter and gatt are present, and no other awaited
     * operation is pending.
     */
    private boolean checkGatt() {
        if (bluetoothAdapter == null) {
            Logger2.tag(TAG).error("check Gatt. bt adapter null");
            return false;
        }

        if (gatt == null) {
            Logger2.tag(TAG).error("check Gatt.Gatt null");
            return false;
        }
        if (busy) {
            Logger2.tag(TAG).error("check Gatt. Busy now.");
            return false;
        }
        return true;
    }

    // Polls for up to about one second until the pending GATT operation completes.
    private boolean waitNotBusy() {
        // The pre-decrement allows at most 99 sleeps of 10 ms. The result is true when busy was
        // seen false while the counter was still above zero. It is false once the counter reaches
        // zero, even if busy cleared during the last sleep.
        int retry = 100;
        while (--retry > 0 && busy) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt only ends the current sleep; polling continues with the remaining
                // count.
                e.printStackTrace();
            }
        }
        return retry > 0;
    }

    private void closeGatt() {
        // Clearing busy releases any worker thread waiting in waitNotBusy, which then returns
        // true.
        busy = false;
        if (gatt != null) {
            Logger2.tag(TAG).debug("close BluetoothDevice");
            // All characteristic references belong to this client, so they are nulled together and
            // must be found again after the next connect.
            gatt.close();
            gatt = null;
            oadService = null;
            connControlService = null;
            connControlCharacteristic = null;
            keyCharacteristic = null;
            param2Characteristic = null;
            param3Characteristic = null;
            notifyCharacteristic = null;
            param5Characteristic = null;
            identifyCharacteristic = null;
            blockCharacteristic = null;
            connReqCharacteristic = null;
        }
    }

    private boolean checkConnected() {
        // Commands are accepted only in state 5, which handleServicesDiscovered sets after all
        // data characteristics are found; state 6 after openDoor also fails here.
        if (gatt == null) {
            Logger2.tag(TAG).warn("Gatt null.");
            return false;
        }

        if (connectionState != 5) {
            Logger2.tag(TAG)
                    .warn("Not connect. current state: " + connectionState);
            return false;
        }
        return true;

    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @return Return true if the connection is initiated successfully. The connection result is
     * reported asynchronously through the {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt,
     * int, int)} callback.
     */
    @Override
    public final boolean connect(String address, boolean refresh) {
        // An invalid address fails without touching the state or the remembered values.
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            Logger2.tag(TAG)
                    .error("connect MAC error. " + address);
            return false;
        }
        // Stored before the state check, so a later reconnect message uses these values even when
        // this call returns early.
        macAddress = address;
        refreshOnConnect = refresh;
        // Any non-zero state, including a connection still in progress, returns true without a new
        // attempt.
        if (connectionState != 0) {
            Logger2.tag(TAG).debug(
                    "already connected. current state: " + connectionState);
            return true;
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Logger2.tag(TAG).error("BluetoothDevice not found.");
            return false;
        }
        // A client left from an earlier attempt, as after the retry branch in
        // handleConnectionState, is closed before the new one replaces it.
        if (gatt != null) {
            Logger2.tag(TAG).warn("Ble gatt not close gracefully.");
            closeGatt();
        }
        // We want to directly connect to the device, so we are setting the
        // autoConnect parameter to false.
        gatt = device.connectGatt(context, false,
                gattCallback);
        if (gatt == null) {
            Logger2.tag(TAG).error("connecting to BluetoothDevice error");
            return false;
        }
        // Runs on the new client right after connectGatt; its boolean result is ignored.
        if (refresh) {
            refreshGattCache(gatt);
        }

        Logger2.tag(TAG).info("connecting to Bluetooth Device. " + address);
        // State 1 lets handleConnectionState recognise a failure of this attempt and schedule a
        // retry.
        connectionState = 1;
        return true;
    }

    // Enables identify notifications and asks the device for its image identity.
    private boolean startIdentify() {
        // Runs on the worker thread, and each step waits for its callback before the next: the
        // descriptor write, then writing 0 and then 1 to identify. The device's answer arrives
        // later as a notification in handleCharacteristicChanged.
        if (gatt != null && identifyCharacteristic != null) {
            boolean r = false;
            // setCharacteristicNotification only enables local delivery; the descriptor write
            // below asks the device to send notifications.
            if (checkGatt()
                    && gatt.setCharacteristicNotification(
                    identifyCharacteristic, true)) {
                BluetoothGattDescriptor descriptor = identifyCharacteristic
                        .getDescriptor(clientConfigUuid);
                if (descriptor != null) {
                    r = descriptor
                            .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    if (r) {
                        // busy is raised before the write so the callback that clears it cannot
                        // arrive first and be missed.
                        busy = true;
                        r = gatt.writeDescriptor(descriptor);
                    }
                }
            }
            if (r) {
                r = waitNotBusy();
            }

            if (r) {
                r = writeByteCharacteristic(identifyCharacteristic, (byte) 0);
            }
            if (r) {
                r = writeByteCharacteristic(identifyCharacteristic, (byte) 1);
            }
            // false if any step fails; later steps are then skipped.
            return r;
        } else {
            Logger2.tag(TAG).error(
                    "Gatt or Identify characteristic null. ");
        }
        return false;
    }

    private boolean programFirmware(String filepath) {
        // Runs on the worker thread. Status 2 is broadcast for a missing characteristic or a
        // failed write, and 3 for an unreadable file. Once the block loop has run the method
        // returns true, and success or failure is carried by the final broadcast.
        if (gatt == null || connReqCharacteristic == null
                || blockCharacteristic == null || connControlCharacteristic == null) {
            Logger2.tag(TAG).error("Gatt or characteristic null.");
            Intent intent = new Intent("lope.door.ACTION_FIRMWARE_UPDATE_PROGRESS");
            intent.putExtra("lope.door.EXTRA_STATUS", 2);
            sendAppBroadcast(intent);
            return false;
        }

        if (!loadFirmwareFile(filepath)) {
            Intent intent = new Intent("lope.door.ACTION_FIRMWARE_UPDATE_PROGRESS");
            intent.putExtra("lope.door.EXTRA_STATUS", 3);
            sendAppBroadcast(intent);
            return false;
        }
        // Must succeed before the image header is sent; on failure nothing is written to the
        // identify characteristic.
        boolean r = setConnectionParameters();

        if (!r) {
            Intent intent = new Intent("lope.door.ACTION_FIRMWARE_UPDATE_PROGRESS");
            intent.putExtra("lope.door.EXTRA_STATUS", 2);
            sendAppBroadcast(intent);
            return false;
        }
        progress.offset = 0;
        progress.blockIndex = 0;
        progress.flags = 0;
        progress.blockCount = 0;
        // The header size counts 4-byte units and each block carries 16 bytes, so blocks = size /
        // 4: a size of 4096 gives 1024 blocks, or 16384 bytes.
        progress.blockCount = (short) (firmwareHeader.size / (OAD_BLOCK_SIZE / 4));

        // 12-byte header: version and size little-endian in bytes 0 to 3, uid in bytes 4 to 7, the
        // last four bytes left zero.
        byte[] value = new byte[1 + 1 + 2 + 4 + OAD_IMG_HEADER_LEN];
        value[0] = (byte) (firmwareHeader.version & 0xFF);
        value[1] = (byte) (firmwareHeader.version >> 8);
        value[2] = (byte) (firmwareHeader.size & 0xFF);
        value[3] = (byte) (firmwareHeader.size >> 8);
        System.arraycopy(firmwareHeader.uid, 0, value, 4, 4);
        identifyCharacteristic.setValue(value);
        r = writeCharacteristicAndWait(identifyCharacteristic);

        if (!r) {
            Logger2.tag(TAG)
                    .error("startProgramming writeCharacteristic mCharIdentify fail..");
        } else {
            // The block loop is entered only after the header write was acknowledged.
            programming = true;
        }

        if (!r) {
            Intent intent = new Intent("lope.door.ACTION_FIRMWARE_UPDATE_PROGRESS");
            intent.putExtra("lope.door.EXTRA_STATUS", 2);
            sendAppBroadcast(intent);
            return false;
        }

        // Each outer pass sleeps 20 ms, then sends up to four blocks, each waiting for its write
        // callback; the loop ends when a write fails or blockIndex reaches blockCount.
        while (programming) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            int retry = 0;
            while (retry < 4 & programming) {
                if (programming) {
                    // The index goes first, low byte then high: block 300 (0x012C) is sent as
                    // 0x2C, 0x01.
                    blockBuffer[0] = (byte) (progress.blockIndex & 0xFF);
                    blockBuffer[1] = (byte) (progress.blockIndex >> 8);
                    // Copies 16 bytes from the current offset, so offset always equals blockIndex
                    // * 16; with at most 16383 blocks that stays well inside the 512K buffer.
                    System.arraycopy(firmwareData, progress.offset,
                            blockBuffer, 2, OAD_BLOCK_SIZE);
                    blockCharacteristic.setValue(blockBuffer);
                    r = writeCharacteristicAndWait(blockCharacteristic);
                    if (r) {
                        progress.blockIndex++;
                        progress.offset += OAD_BLOCK_SIZE;
                        // A progress broadcast every 100 blocks: block 500 of 1024 reports 500 *
                        // 100 / 1024 = 48 percent.
                        if (progress.blockIndex % 100 == 0) {
                            Intent intent = new Intent(
                                    "lope.door.ACTION_FIRMWARE_UPDATE_PROGRESS");
                            intent.putExtra("lope.door.EXTRA_STATUS", 0);
                            intent.putExtra("lope.door.EXTRA_PROGRESS",
                                    progress.blockIndex * 100
                                            / progress.blockCount);
                            sendAppBroadcast(intent);
                        }
                    } else {
                        Logger2.tag(TAG)
                                .error("programBlock writeCharacteristic mCharBlock fail..");
                        r = false;
                    }
                }

                if (!r) {
                    programming = false;
                    break;
                } else if (progress.blockIndex >= progress.blockCount) {
                    programming = false;
                    break;
                }
                retry++;
            }
        }
        Intent intent = new Intent("lope.door.ACTION_FIRMWARE_UPDATE_PROGRESS");
        // Status 1 only when every block was written, otherwise 2. A header size below 4 gives
        // blockCount 0; the first written block then ends the loop, and the guard reports 100
        // percent.
        intent.putExtra("lope.door.EXTRA_STATUS", progress.blockIndex >= progress.blockCount ?
                1 : 2);
        intent.putExtra("lope.door.EXTRA_PROGRESS", progress.blockCount > 0
                ? progress.blockIndex * 100 / progress.blockCount : 100);
        sendAppBroadcast(intent);
        Logger2.tag(TAG).info(
                "Programming result: " + progress.blockIndex + " | "
                        + progress.blockCount);
        return true;
    }

    /**
     * 512K byte
     */
    private static final int MAX_IMG_FILE_SIZE = 1024 * 512;
    /**
     * Bytes of image data per block; blockBuffer and the offset step both depend on it.
     */
    private static final int OAD_IMG_HEADER_LEN = 4;
    private static final int OAD_BLOCK_SIZE = 16;

    private boolean loadFirmwareFile(String filepath) {
        // Reads at most MAX_IMG_FILE_SIZE bytes with a single read into the shared buffer and
        // parses the header from fixed offsets; a missing file or any exception returns false.
        File file = new File(filepath);
        if (!file.exists()) {
            return false;
        }
        if (firmwareData == null) {
            firmwareData = new byte[MAX_IMG_FILE_SIZE];
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            fis.read(firmwareData, 0, firmwareData.length);

            // Version is little-endian in bytes 4 and 5. Bytes 6 and 7 give an unsigned size, so
            // 0x00, 0x10 gives 4096. The version's low bit selects type 2, otherwise type 1.
            firmwareHeader.version = bytesToShort(firmwareData[5], firmwareData[4]);
            firmwareHeader.size = 0xFFFF & ((firmwareData[7] << 8) + (0xFF & firmwareData[6]));
            firmwareHeader.type = (firmwareHeader.version & 0x01) == 0x01 ? 2 : 1;
            // Bytes 8 to 11 become the uid that programFirmware sends in the image header.
            System.arraycopy(firmwareData, 8, firmwareHeader.uid, 0, 4);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    // Writes the connection control and connection request characteristics before programming.
    private boolean setConnectionParameters() {
        // Both writes are awaited, and the second runs only after the first succeeds;
        // programFirmware has already checked both characteristics for null.
        byte[] value = new byte[]{(byte) 0xFF};
        connControlCharacteristic.setValue(value);
        boolean r = writeCharacteristicAndWait(connControlCharacteristic);
        if (!r) {
            Logger2.tag(TAG)
                    .error("setConnectionParameters writeCharacteristic cc_service_char3 fail..");
        } else {
            value = new byte[]{8, 0, 12, 0, 0, 0, 50, 0};
            connReqCharacteristic.setValue(value);
            r = writeCharacteristicAndWait(connReqCharacteristic);
            if (!r) {
                Logger2.tag(TAG)
                        .error("setConnectionParameters writeCharacteristic mCharConnReq fail..");
            }
        }

        return r;
    }

    @Override
    public final void disconnect() {
        // The state is reset at once, before the disconnect callback. closeGatt runs only when
        // that callback reaches handleConnectionState, so gatt stays non-null meanwhile. With
        // state 0 that callback never triggers a retry.
        connectionState = 0;
        if (gatt == null) {
            Logger2.tag(TAG).debug("already disconnected to Bluetooth Device");
            return;
        }
        Logger2.tag(TAG).debug("disconnecting to Bluetooth Device");

        gatt.disconnect();
    }

    @Override
    public final boolean openDoor(String key) {
        if (!checkConnected()) {
            return false;
        }

        if (TextUtils.isEmpty(key)) {
            Logger2.tag(TAG).error(
                    "Invalid key. " + key);
            return false;
        }
        if (connectionState == 6) {
            Logger2.tag(TAG).warn("already opening.");
            return true;
        }
        if (connectionState != 5) {
            Logger2.tag(TAG).error(
                    "open failed. current state: " + connectionState);
            return false;
        }
        if (keyCharacteristic == null) {
            Logger2.tag(TAG).error("open failed. Characteristic null!");
            return false;
        }
        byte[] data = null;
        try {
            // ISO-8859-1 turns each char into one byte, so a four-character key becomes four
            // bytes; characters above 255 are encoded as '?'.
            data = key.getBytes("ISO-8859-1");
            keyCharacteristic.setValue(data);
        } catch (Exception e) {
            Logger2.tag(TAG).error(
                    "getBytes ISO-8859-1 error");
            return false;
        }
        // The write is not awaited and busy is not set; the door's answer arrives as a
        // notification mapped in handleCharacteristicChanged.
        if (!gatt.writeCharacteristic(keyCharacteristic)) {
            Logger2.tag(TAG).warn("Open door command ret = false");
            return false;
        }
        // State 6 makes checkConnected reject every further command.
        connectionState = 6;
        return true;
    }

    @Override
    public final boolean sendCommand(int cmd, String value) {
        if (!checkConnected()) {
            return false;
        }
        // Each case issues one write without waiting and returns whether it was queued; an unknown
        // cmd or a missing characteristic returns false.
        boolean r = false;
        switch (cmd) {
            case 1:
                if (param2Characteristic != null) {
                    byte[] data = new byte[1];
                    // Integer.valueOf throws NumberFormatException for non-numeric text, which is
                    // not caught here; the cast keeps the low byte, so "300" sends 44.
                    int type = Integer.valueOf(value);
                    data[0] = (byte) type;
                    param2Characteristic.setValue(data);
                    r = gatt.writeCharacteristic(param2Characteristic);
                }
                break;
            case 2:
                if (param3Characteristic != null) {
                    try {
                        byte[] dataBytes = value.getBytes("ISO-8859-1");
                        param3Characteristic.setValue(dataBytes);
                        r = gatt.writeCharacteristic(param3Characteristic);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 4:
                if (connControlCharacteristic != null) {
                    // Ignores value and always writes the single byte 85.
                    connControlCharacteristic.setValue(new byte[]{85});
                    r = gatt.writeCharacteristic(connControlCharacteristic);
                }
                break;
            case 3:
                if (param5Characteristic != null) {
                    try {
                        byte[] dataBytes = value.getBytes("ISO-8859-1");
                        param5Characteristic.setValue(dataBytes);
                        r = gatt.writeCharacteristic(param5Characteristic);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        if (!r) {
            Logger2.tag(TAG).debug("set param fail. " + cmd);
        }
        return r;
    }

    @Override
    public final boolean sendCommand(int cmd, byte[] data) {
        if (!checkConnected()) {
            return false;
        }
        boolean r = false;
        switch (cmd) {
            // Prefixes 0xFE, so data {1, 2} is written as {0xFE, 1, 2}; null data throws.
            case 9:
                if (param2Characteristic != null) {
                    byte[] writeData = new byte[1 + data.length];
                    writeData[0] = (byte) 0xFE;
                    System.arraycopy(data, 0, writeData, 1, data.length);
                    param2Characteristic.setValue(writeData);
                    r = gatt.writeCharacteristic(param2Characteristic);
                }
                break;
        }
        if (!r) {
            Logger2.tag(TAG).debug("set param fail. " + cmd);
        }
        return r;
    }

    /**
     * Main-looper message codes for forwarded GATT callbacks and the delayed reconnect.
     */
    private static final int MSG_ON_CONNECTION_STATE_CHANGE = 1000;
    private static final int MSG_ON_SERVICES_DISCOVERED = 1001;
    private static final int MSG_ON_CHARACTERISTIC_CHANGED = 1002;
    private static final int MSG_ON_CHARACTERISTIC_READ = 1003;
    private static final int MSG_ON_CHARACTERISTIC_WRITE = 1004;
    private static final int MSG_ON_DESCRIPTOR_READ = 1005;
    private static final int MSG_ON_DESCRIPTOR_WRITE = 1006;
    private static final int MSG_CONNECT_RECONNECT = 1007;

    /**
     * Worker-thread message codes.
     */
    private static final int MSG_WORKER_IDENTIFY = 2000;
    private static final int MSG_WORKER_UPDATE_FIRMWARE = 2001;

    /**
     * blockIndex and blockCount are shorts, but the percentage multiplies them after promotion to
     * int, so blockIndex * 100 cannot overflow.
     */
    public final class UpdateProgress {
        public int flags = 0;
        public int offset = 0;
        public short blockIndex = 0;
        public short blockCount = 0;
    }

    /**
     * Calls the non-public method refresh() on the provided BluetoothGatt
     * instance.
     */
    public static boolean refreshGattCache(BluetoothGatt gattClient) {
        Logger2.tag(TAG)
                .warn("refresh gatt services.");
        boolean result = false;
        try {
            // getMethod throws when no public refresh method exists; that or any invocation
            // failure ends in false.
            Method refresh = gattClient.getClass().getMethod("refresh");
            if (refresh != null) {
                result = ((Boolean) refresh.invoke(gattClient))
                        .booleanValue();
            }
        } catch (Exception e) {
            Logger2.tag(TAG).error(
                    "An exception occurred while refreshing device");
            result = false;
        }
        return result;
    }

    private void broadcastStatus(String action, int status) {
        Intent intent = new Intent(action);
        intent.putExtra("lope.door.EXTRA_STATUS", status);
        sendAppBroadcast(intent);
    }

    private void sendAppBroadcast(Intent intent) {
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private void handleCharacteristicWritten(
            BluetoothGattCharacteristic characteristic, int status) {
        // Clears busy for every write whatever its status, which is what ends waitNotBusy in
        // writeCharacteristicAndWait.
        busy = false;
        if (characteristic == param2Characteristic) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Logger2.tag(TAG).info(
                        "onCharacteristicWrite char2 success");
                // Only a successful param2 write is broadcast, as status 20.
                broadcastStatus("lope.door.ACTION_BLE_RET_STATUS", 20);
            }
        } else if (characteristic == connControlCharacteristic) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Logger2.tag(TAG)
                        .info("onCharacteristicWrite cc_service_char3 success");
            }
        }
    }

    private boolean writeByteCharacteristic(
            BluetoothGattCharacteristic characteristic, byte value) {
        // Replaces the characteristic's value with one byte, then waits for its write callback.
        characteristic.setValue(new byte[]{value});
        return writeCharacteristicAndWait(characteristic);
    }

    private boolean writeCharacteristicAndWait(
            BluetoothGattCharacteristic characteristic) {
        boolean r;
        r = checkGatt();
        if (!r) {
            return false;
        }
        // Raised before the write so a fast callback cannot clear it before it is set.
        busy = true;
        r = gatt.writeCharacteristic(characteristic);
        if (!r) {
            Logger2.tag(TAG)
                    .error("write characteristic fail...");
        } else {
            r = waitNotBusy();
            if (!r) {
                Logger2.tag(TAG).error(
                        "waitIdle fail..");
            }
        }
        return r;
    }

    private void onDescriptorWritten(BluetoothGattDescriptor descriptor,
                                     int status) {
        // Only releases a waiting worker thread; status is ignored.
        busy = false;
    }

    private void handleDescriptorRead(
            BluetoothGattDescriptor descriptor, int status) {
        busy = false;
    }

    private void handleConnectionState(int status, int newState) {
        // A callback after closeGatt finds gatt null and only resets the state.
        if (gatt == null) {
            Logger2.tag(TAG).error("mBluetoothGatt not created!");
            connectionState = 0;
            return;
        }
        // Retry trace: failures while connecting move retryCount from 0 to 1 and from 1 to 2, each
        // scheduling connect two seconds later. A third failure finds retryCount 2, falls through
        // to closeGatt and broadcasts status 0.
        if (connectionState == 1 && retryCount < 2 &&
                status != BluetoothGatt.GATT_SUCCESS && newState != BluetoothProfile.STATE_CONNECTED) {
            Logger2.tag(TAG).warn("connect abnormal. status: " + status + ", state: " + newState + ", retry: " + retryCount);
            retryCount++;
            connectionState = 0;
            // Removing any pending reconnect first keeps at most one scheduled.
            mainHandler.removeMessages(MSG_CONNECT_RECONNECT);
            mainHandler.sendEmptyMessageDelayed(MSG_CONNECT_RECONNECT, 2000);
            return;
        }
        retryCount = 0;
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // A duplicate connected callback during discovery is ignored, so discoverServices is
            // not requested twice.
            if (connectionState == 4) {
                Logger2.tag(TAG).warn("already discovering.");
                return;
            }
            connectionState = 3;
            // Attempts to discover services after successful connection.
            if (gatt.discoverServices()) {
                connectionState = 4;

            } else {
                // The disconnect callback that follows then closes the client.
                disconnect();
                Logger2.tag(TAG).error("start discoverServices error!");
            }
        } else {
            // Any non-connected state, including a final failed attempt, closes the client and
            // broadcasts status 0.
            closeGatt();
            connectionState = 0;
            Logger2.tag(TAG).warn("Disconnected from GATT server.");
            broadcastStatus("lope.door.ACTION_BLE_RET_STATUS",
                    0);
        }
    }

    private void handleServicesDiscovered(int status) {
        boolean result = false;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Logger2.tag(TAG).debug("Discover server success.");
            // Find the service desired.
            List<BluetoothGattService> gattServices = gatt.getServices();
            if (gattServices == null) {
                Logger2.tag(TAG).error("No Gatt Service detected.");
            } else {
                // result starts true even for an empty list; the null checks after the loop decide
                // it.
                result = true;
                for (BluetoothGattService gattService : gattServices) {
                    if (gattService.getUuid().equals(dataServiceUuid)) {
                        // Loops through available Characteristics
                        List<BluetoothGattCharacteristic> characteristics = gattService
                                .getCharacteristics();
                        for (BluetoothGattCharacteristic characteristic : characteristics) {
                            String uuid = characteristic.getUuid().toString();
                            // Data characteristics are matched by UUID string; any others in the
                            // service are ignored.
                            if (uuid
                                    .equals("00002561-0000-1000-8000-00805f9b34fb")) {
                                Logger2.tag(TAG)
                                        .info("found characteristic char1");
                                keyCharacteristic = characteristic;
                            } else if (uuid
                                    .equals("00002562-0000-1000-8000-00805f9b34fb")) {
                                Logger2.tag(TAG)
                                        .info("found characteristic char2");
                                param2Characteristic = characteristic;
                            } else if (uuid
                                    .equals("00002563-0000-1000-8000-00805f9b34fb")) {
                                Logger2.tag(TAG)
                                        .info("found characteristic char3");
                                param3Characteristic = characteristic;
                            } else if (uuid
                                    .equals("00002564-0000-1000-8000-00805f9b34fb")) {
                                Logger2.tag(TAG)
                                        .info("found characteristic char4");
                                notifyCharacteristic = characteristic;
                                // Registers local delivery only; open-door and set-key results
                                // arrive through this characteristic.
                                gatt.setCharacteristicNotification(
                                        notifyCharacteristic, true);
                            } else if (uuid
                                    .equals("00002565-0000-1000-8000-00805f9b34fb")) {
                                Logger2.tag(TAG)
                                        .info("found characteristic char5");
                                param5Characteristic = characteristic;
                            }
                        }
                    }
                    // The update services are matched only when oadEnabled is true, and their
                    // characteristics are taken by position, not by UUID.
                    if (oadEnabled) {
                        if (gattService.getUuid().equals(oadServiceUuid)) {
                            Logger2.tag(TAG)
                                    .info("found oad service on devices");
                            oadService = gattService;
                            List<BluetoothGattCharacteristic> characteristics = gattService
                                    .getCharacteristics();
                            if (characteristics == null || characteristics.size() < 2) {
                                Logger2.tag(TAG).error("not found identify. block characteristics");
                            } else {
                                // First is identify, second is block; block writes are sent
                                // without response, so the device does not acknowledge each block.
                                identifyCharacteristic = characteristics.get(0);
                                blockCharacteristic = characteristics.get(1);
                                blockCharacteristic
                                        .setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                            }

                        } else if (gattService.getUuid().equals(
                                connControlServiceUuid)) {
                            Logger2.tag(TAG)
                                    .info("found conn-control on devices");
                            connControlService = gattService;
                            List<BluetoothGattCharacteristic> characteristics = gattService
                                    .getCharacteristics();
                            if (characteristics == null || characteristics.size() < 3) {
                                Logger2.tag(TAG).error("not found conn. cc_service characteristics");
                            } else {
                                // Positions 1 and 2 give the connection request and connection
                                // control characteristics; position 0 is not used.
                                connReqCharacteristic = characteristics.get(1);
                                connControlCharacteristic = characteristics
                                        .get(2);
                            }

                        }
                    }
                }
                // All five data characteristics are required, while missing update characteristics
                // never block the ready state.
                if (keyCharacteristic == null || param2Characteristic == null
                        || param3Characteristic == null
                        || notifyCharacteristic == null
                        || param5Characteristic == null) {
                    result = false;
                }

            }

            if (result) {
                // State 5 enables commands, and status 3 tells the app the device is ready.
                connectionState = 5;
                broadcastStatus("lope.door.ACTION_BLE_RET_STATUS",
                        3);
            } else {
                Logger2.tag(TAG).error("getGattServices error");
                // disconnect leads to the disconnect callback, which closes the client and
                // broadcasts status 0.
                disconnect();
            }
        } else {
            Logger2.tag(TAG).error(
                    "onServicesDiscovered error: " + status);
            disconnect();
        }
    }

    private void handleCharacteristicChanged(
            BluetoothGattCharacteristic characteristic) {
        Logger2.tag(TAG).info(
                "onCharacteristicChanged "
                        + characteristic.getUuid().toString());
        // Any notification clears busy, including ones unrelated to a pending operation.
        busy = false;
        if (characteristic == notifyCharacteristic) {
            // The first byte is read as unsigned and mapped to a status code; an unlisted value
            // returns without a broadcast.
            int value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            int status = 0;
            switch (value) {
                case 85:
                    Logger2.tag(TAG).debug("open door ok in notify");
                    status = 7;
                    break;
                case 95:
                    Logger2.tag(TAG).debug("open door password error in notify");
                    status = 8;
                    break;
                case 101:
                    Logger2.tag(TAG).debug("set key ok in notify");
                    status = 24;
                    break;
                case 106:
                    Logger2.tag(TAG).debug("set key error in notify");
                    status = 25;
                    break;
                case 117:
                    Logger2.tag(TAG).debug("set password ok in notify");
                    status = 26;
                    break;
                case 122:
                    Logger2.tag(TAG).debug("set password error in notify");
                    status = 27;
                    break;
                default:
                    return;
            }
            broadcastStatus("lope.door.ACTION_BLE_RET_STATUS", status);
        } else if (characteristic == identifyCharacteristic) {
            // Needs at least four bytes. {0x03, 0x00, 0x00, 0x10} gives versionHex 3, so version 1
            // and, from the low bit, type 2. It also gives 4096 pages, so size 16384.
            byte[] value = characteristic.getValue();
            short versionHex = bytesToShort(value[1], value[0]);
            short pageHex = bytesToShort(value[3], value[2]);
            int version = versionHex >> 1;
            int type = (versionHex & 0x01) == 0x01 ? 2
                    : 1;
            int size = pageHex * 4;

            Intent intent = new Intent("lope.door.ACTION_FIRMWARE_VERSION");
            intent.putExtra("lope.door.EXTRA_FW_VERSION", version);
            intent.putExtra("lope.door.EXTRA_FW_TYPE", type);
            intent.putExtra("lope.door.EXTRA_FW_SIZE", size);
            sendAppBroadcast(intent);
        }

    }

    private void handleCharacteristicRead(
            BluetoothGattCharacteristic characteristic, int status) {
        Logger2.tag(TAG).info(
                "onCharacteristicRead " + status);
        busy = false;
        // Only reads of param2 are reported, as status 22 with the byte as extra data.
        if (characteristic == param2Characteristic) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                int value = characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                Logger2.tag(TAG).info(
                        "read char2 = " + value);

                Intent intent = new Intent("lope.door.ACTION_BLE_RET_STATUS");
                intent.putExtra("lope.door.EXTRA_STATUS", 22);
                intent.putExtra("lope.door.EXTRA_DATA", value);
                sendAppBroadcast(intent);
            }
        }

    }

    // Combines a high and a low byte into a signed 16-bit value.
    public static short bytesToShort(byte MSB, byte LSB) {
        // The low byte is masked so it stays unsigned, while the high byte keeps its sign: (0x12,
        // 0xF0) gives 0x12F0 and (0xFF, 0x01) gives -255.
        return (short) ((((int) MSB) << 8) + (0xFF & ((int) LSB)));
    }

}
