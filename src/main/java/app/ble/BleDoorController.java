/*
 * Drives a BLE door lock over GATT. connect() opens the link, and the callbacks forward every
 * event to a Handler on the main looper, which moves connectionState through discovery to the
 * ready value 5 and caches the main, OAD and connection-control characteristics. Commands, door
 * opening and firmware programming run on a separate HandlerThread, because each characteristic
 * write sets busy and then blocks in waitIdle until a main-thread callback clears it. Outgoing
 * commands are framed as 0x55, command byte, length, payload and XOR checksum, then split into
 * 20-byte writes. Replies on main char 2 are reassembled in receiveBuffer, checked the same way
 * and turned into status broadcasts, while firmware is streamed as 16-byte blocks after an
 * identify write built from the image header.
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
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.common.log.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The fields are public and shared between the main-looper handler and the worker thread.
 * connectionState, busy, gatt and the cached characteristics are the state that both sides read.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class BleDoorController implements BleConnection {

    // 要连接的Ble mac地址
    public String macAddress;
    // 当连接断开然后连接时 是否要调用refresh()函数刷新device的缓存
    public boolean refreshOnConnect;
    /**
     * Must be assigned before connect(), which calls getRemoteDevice on it. checkGatt also refuses
     * any GATT work while it is null.
     */
    public BluetoothAdapter bluetoothAdapter = null;
    /**
     * Non-null from a successful connectGatt until closeGatt. checkConnected and checkGatt both
     * test it, and onConnectionStateChanged treats null here as a link that is already closed.
     */
    public BluetoothGatt gatt = null;

    /**
     * These are filled by onServicesDiscoveredResult and cleared together in closeGatt. The OAD
     * and connection-control references are only filled when discoverOad is true.
     */
    public BluetoothGattService oadService = null;             // OAD service
    public BluetoothGattService connControlService = null;     // Connection control service
    public BluetoothGattCharacteristic connControlChar3 = null; // Connection control char 3
    public BluetoothGattCharacteristic mainChar1 = null;       // Main service char 1, for sending command
    public BluetoothGattCharacteristic mainChar2 = null;       // rx
    public BluetoothGattCharacteristic mainChar3 = null;
    public BluetoothGattCharacteristic oadIdentifyChar = null; // OAD char 1, identify code.
    public BluetoothGattCharacteristic oadBlockChar = null;    // OAD char 2, firmware blocks
    public BluetoothGattCharacteristic connControlChar1 = null;

    /**
     * Besides the BluetoothGatt STATE constants, the code uses 3 just before discovery starts, 4
     * while discovery runs and 5 once the needed characteristics were found. checkConnected
     * accepts only 5.
     */
    public int connectionState = BluetoothGatt.STATE_DISCONNECTED;

    /**
     * Discovered services are matched against these UUIDs. CLIENT_CONFIG_UUID is the descriptor
     * that setupOAD writes to turn on identify notifications on the device.
     */
    public final static UUID OAD_SERVICE_UUID = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");
    public final static UUID CONN_CONTROL_SERVICE_UUID = UUID.fromString("0000ccc0-0000-1000-8000-00805f9b34fb");
    public final static UUID MAIN_SERVICE_UUID = UUID.fromString("00002560-0000-1000-8000-00805f9b34fb");
    public final static UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Counts consecutive failed callbacks while connecting. Any connection callback that doesn't
     * take the retry path resets it to 0.
     */
    public int retryCount = 0;
    /**
     * At most five reconnects are scheduled, each DISCONNECT_RETRY_INTERVAL (200 ms) after a
     * failure. The GATT cache is refreshed when the count reaches 4.
     */
    private static final int MAX_CONNECT_RETRY = 5;
    private static final int DISCONNECT_RETRY_INTERVAL = 200;

    // verbose output of data transfer
    public boolean verboseLog = false;

    /**
     * Set before each GATT write and cleared on the main looper by the matching callback handler.
     * Writers on the worker thread poll it in waitIdle, and checkGatt rejects new writes while it
     * is set.
     */
    public boolean busy = false;
    /**
     * Must be true when discovery finishes, or the OAD and connection-control services are not
     * picked up.
     */
    public boolean discoverOad = false;
    /**
     * waitIdle polls at most 199 times with a 10 ms sleep, so it waits about two seconds per GATT
     * operation.
     */
    private static final int MAX_BUSY_WAIT_COUNT = 200;


    /**
     * Builds two message loops: mainHandler handles forwarded GATT events and connect retries,
     * while workerHandler runs the blocking command and programming work on its own thread.
     */
    public BleDoorController(Context context) {
        this.context = context;
        // receiveBuffer already exists here because field initializers run before the constructor
        // body, even though it is declared at the end of the class. 100 bytes is only a starting
        // size, and handleNotification grows it for longer frames.
        receiveBuffer.data = new byte[100];
        receiveBuffer.length = 0;
        receiveBuffer.position = 0;
        // Every GATT callback is forwarded here, so connectionState, the cached characteristics
        // and receiveBuffer are only changed on the main thread.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Logger2.tag(TAG).debug("receive msg: " + msg.what);
                switch (msg.what) {
                    case MSG_CONN_STATE_CHANGE: {
                        onConnectionStateChanged(BleDoorController.this, msg.arg1, msg.arg2);
                        break;
                    }
                    case MSG_SERVICE_DISCOVERED: {
                        onServicesDiscoveredResult(BleDoorController.this, msg.arg1);
                        break;
                    }
                    case MSG_DATA_NOTIFY: {
                        Bundle bundle = msg.getData();
                        handleNotification(BleDoorController.this, bundle);
                        break;
                    }
                    case MSG_CHAR_READ: {
                        onCharacteristicReadResult(BleDoorController.this, msg.arg1);
                        break;
                    }
                    case MSG_CHAR_WRITE: {
                        BluetoothGattCharacteristic c = (BluetoothGattCharacteristic)msg.obj;
                        onCharacteristicWriteResult(BleDoorController.this, c, msg.arg1);
                        break;
                    }
                    case MSG_DESCRIPTOR_READ: {
                        onDescriptorReadDone(BleDoorController.this);
                        break;
                    }
                    case MSG_DESCRIPTOR_WRITE: {
                        onDescriptorWriteDone(BleDoorController.this);
                        break;
                    }
                    // Posted by onConnectionStateChanged 200 ms after a failed attempt. connect()
                    // re-enters with the stored address and refresh flag.
                    case MSG_CONNECT_RETRY:
                        connect(macAddress, refreshOnConnect);
                        break;
                }
            }
        };

        // Work queued on this thread may block for seconds in waitIdle. It is kept off the main
        // looper, which must stay free to deliver the callbacks that clear busy.
        workerThread = new HandlerThread("Door BLE V2");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                boolean ret = false;
                switch (msg.what) {
                    case MSG_COMMAND: {
                        ret = sendCommandByType(BleDoorController.this, msg.arg1, (byte[])msg.obj);
                        break;
                    }
                    case MSG_ADVANCE_STATE: {
                        // arg1 selects the step in advanceState. A false result only ends handling
                        // of this message.
                        int state = msg.arg1;
                        if (!advanceState(BleDoorController.this, state))
                            return;

                        break;
                    }
                    case MSG_PROGRAMMING: {
                        String fwPath = (String)msg.obj;
                        ret = programFirmware(BleDoorController.this, fwPath);
                        break;
                    }

                    // A failure found here is broadcast as status 9 on the status action, because
                    // openDoor() already returned true once the message was queued.
                    case MSG_OPEN_DOOR: {
                        String key = (String)msg.obj;
                        ret = verifyAndOpenDoor(BleDoorController.this, key);
                        if (!ret) {
                            reportFailure(BleDoorController.this, "lope.door.ACTION_BLE_RET_STATUS");
                        }
                        break;
                    }
                }
            }
        };
    }

    /**
     * Runs one numbered setup step on the worker thread. Steps 1 and 8 send a command frame
     * without payload, and step 5 enables OAD notifications and primes the identify
     * characteristic; step 5 returns true even when the OAD references are missing, after logging.
     * Any other value, or a link that isn't ready, returns false.
     */
    public static boolean advanceState(BleDoorController controller, int state) {
        if (!controller.checkConnected())
            return false;

        boolean ret = false;
        switch (state) {
            case 1: {
                ret = controller.sendCommandFrame((byte) -124, null);
                if (!ret) {
                    Logger2.tag(TAG).error("send command:" + Integer.toHexString(-124) + " ret = " + ret);
                    return false;
                }
                break;
            }
            case 5: {
                if (controller.gatt != null && controller.oadIdentifyChar != null) {
                    controller.setupOAD();
                }
                else {
                    Logger2.tag(TAG).error("Gatt or Identify characteristic null. ");
                }
                break;
            }
            case 8: {
                ret = controller.sendCommandFrame((byte) -118, null);
                if (!ret) {
                    Logger2.tag(TAG).error("send command:" + Integer.toHexString(-118) + " ret = " + ret);
                    return false;
                }
                break;
            }
            default:
                return false;
        }
        return true;
    }

    /**
     * Releases the GATT client and drops every cached service and characteristic, since they
     * belong to the closed connection. busy is cleared first, so a worker polling in waitIdle
     * stops waiting.
     */
    private void closeGatt() {
        busy = false;

        if (gatt != null) {
            Logger2.tag(TAG).info("close BluetoothDevice");
            gatt.close();
            gatt = null;

            oadService = null;
            connControlService = null;
            connControlChar3 = null;
            mainChar1 = null;
            mainChar2 = null;
            mainChar3 = null;
            oadIdentifyChar = null;
            oadBlockChar = null;
            connControlChar1 = null;
        }
    }

    /**
     * Precondition for starting any GATT operation: an adapter, an open GATT and no operation in
     * flight. It doesn't wait, so a busy link makes the caller fail at once.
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

    /**
     * Blocks until a main-thread callback handler clears busy or the poll limit runs out, and
     * returns false on timeout. Run on the main looper, it would stall the very handler that
     * clears busy, so it insists on the worker looper. For example, a callback after about 35 ms
     * ends the loop after four sleeps and returns true.
     */
    private boolean waitIdle() {
        if (Looper.myLooper() != workerThread.getLooper()) {
            throw new RuntimeException("not wait in back thread.");
        }
        int i = MAX_BUSY_WAIT_COUNT;
        while (--i > 0) {
            if (!busy)
                break;

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // i reaches 0 only when the loop ran out while busy stayed set.
        return (i > 0);
    }

    /**
     * Loads up to 512 KB of the image into firmwareBuffer and decodes the header: a little-endian
     * version at bytes 4–5, the size at 6–7 and a 4-byte uid at 8–11. Returns false when the file
     * is missing or reading throws.
     */
    private boolean readFirmwareHeader(String fwPath) {
        File f = new File(fwPath);
        if (!f.exists())
            return false;

        if (firmwareBuffer == null) {
            // Allocated once and reused by later programming runs. runProgramming copies the
            // blocks out of it by byteOffset.
            firmwareBuffer = new byte[512 * 1024];
        }

        InputStream is = null;
        try {
            is = new FileInputStream(f);
            is.read(firmwareBuffer, 0, firmwareBuffer.length);
            if (is != null) {
                try {
                    is.close();
                    is = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 65535 : 2^16-1 , -1 : FF FF
            firmwareHeader.version = bytesToShort(firmwareBuffer[5], firmwareBuffer[4]);
            // size is little-endian from bytes 6–7, and runProgramming treats it as 4-byte units.
            // For example, bytes 0x00 and 0x10 give 4096, which is 1024 blocks of 16 bytes.
            firmwareHeader.size = bytesToUint16(firmwareBuffer[7], firmwareBuffer[6]);
            // An odd version marks type 2 and an even one type 1, the same rule handleNotification
            // applies to the identify reply. For example, bytes 4–5 of 0x03 and 0x00 give version
            // 3, so the type is 2.
            firmwareHeader.type = ((firmwareHeader.version & 0x0001) == 0x0001) ? 2 : 1;
            // The four uid bytes are sent unchanged in the identify write of runProgramming.
            System.arraycopy(firmwareBuffer, 8, firmwareHeader.uid, 0, 4);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } 
        finally {
        	if(is != null){
        		try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
        return false;
    }

    /**
     * Turns on identify notifications locally and on the device, then writes 0 and then 1 to the
     * identify characteristic. After a successful writeDescriptor, busy stays set until
     * onDescriptorWriteDone clears it, and waitIdle waits for that before the byte writes start.
     */
    private boolean setupOAD() {
        // enable OAD notification
        boolean ret;
        final BluetoothGatt g = gatt;
        final BluetoothGattCharacteristic identifyChar = oadIdentifyChar;
        // The checks and calls use local copies, so they see the same objects even if closeGatt
        // nulls the fields on the main thread in the meantime.
        if (g != null && identifyChar != null && checkGatt() && g.setCharacteristicNotification(identifyChar, true)) {
            BluetoothGattDescriptor desc = identifyChar.getDescriptor(CLIENT_CONFIG_UUID);
            if (desc != null) {
                ret = desc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (ret) {
                    busy = true;
                    ret = g.writeDescriptor(desc);
                    // If writeDescriptor is refused, no callback will come, so busy is cleared
                    // right away.
                    busy = ret;
                }
            }
            else ret = false;
        }
        else ret = false;
        if (ret) {
            // Each later write runs only when the previous step succeeded.
            if (ret = waitIdle()) {
                if (ret = writeByteCharacteristic(identifyChar, (byte)0)) {
                    ret = writeByteCharacteristic(identifyChar, (byte)1);
                }
            }
        }

        return true;
    }

    /**
     * Streams the firmware image. It reads the header, sends the 12-byte identify value, then
     * writes 16-byte blocks to the block characteristic until blockCount is reached or a write
     * fails. Results go out as firmware-progress broadcasts: EXTRA_STATUS 3 when the header can't
     * be read, 2 on a failed identify write or missing characteristics, 0 with a percentage during
     * the run, and 1 or 2 at the end.
     */
    private boolean runProgramming(String fwPath) {
        final BluetoothGattCharacteristic identifyChar = oadIdentifyChar, blockChar = oadBlockChar;
        if (gatt != null && identifyChar != null && blockChar != null) {
            if (!readFirmwareHeader(fwPath)) {
                Intent intent = new Intent("lope.door.ACTION_FIRMWARE_UPDATE_PROGRESS");
                intent.putExtra("lope.door.EXTRA_STATUS", 3);
                context.sendBroadcast(intent);
                return false;
            }

            // init state
            programState.progressBytes = 0;
            programState.byteOffset = 0;
            programState.blockIndex = 0;
            programState.blockCount = 0;
            // Each block holds 16 bytes and size counts 4-byte units, so four units make one
            // block. For example, size 4096 gives 1024 blocks, 16384 bytes in all; the largest
            // size, 65535, gives 16383, which fits the short.
            programState.blockCount = (short)(firmwareHeader.size / 4);

            //  step1. write identify characteristic.
            byte[] values = new byte[12];
            // The identify value holds the version and size little-endian in bytes 0–3 and the uid
            // in bytes 4–7. Bytes 8–11 stay zero.
            values[0] = (byte)(firmwareHeader.version & 0xFF);
            values[1] = (byte)(firmwareHeader.version >> 8);
            // size 大小端转换
            values[2] = (byte)(firmwareHeader.size & 0xFF);
            values[3] = (byte)(firmwareHeader.size >> 8);
            System.arraycopy(firmwareHeader.uid, 0, values, 4, 4);

            boolean ret = false;
            identifyChar.setValue(values);
            // A true result means a write callback arrived within the wait limit.
            // onCharacteristicWriteResult clears busy whatever status that callback carries.
            if (!writeCharacteristicSync(identifyChar)) {
                Logger2.tag(TAG).error("startProgramming writeCharacteristic mCharIdentify fail..");
            }
            else {
                // programming also serves as the loop flag for the block phase.
                ret = programming = true;
            }

            if (!ret) {
                Intent intent = new Intent("lope.door.ACTION_FIRMWARE_UPDATE_PROGRESS");
                intent.putExtra("lope.door.EXTRA_STATUS", 2);
                context.sendBroadcast(intent);
                return false;
            }

            // step2: write firmware blocks.
            while (programming) {
                // The loop pauses 10 ms between bursts, and each burst writes at most four blocks.
                // For example, blockCount 1024 takes 256 bursts.
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                int count = 0;
                while ((count++ < 4) && programming) {
                    boolean bSuccess = false;
                    if (programming) {
                        // set block data
                        blockBuffer[0] = (byte)(programState.blockIndex & 0xFF);
                        // blockBuffer holds the index low byte, the index high byte, then 16 image
                        // bytes from byteOffset. byteOffset advances by 16 with each accepted
                        // block.
                        blockBuffer[1] = (byte)(programState.blockIndex >> 8);
                        System.arraycopy(firmwareBuffer, programState.byteOffset, blockBuffer, 2, 16);

                        // write block data to characteristic
                        blockChar.setValue(blockBuffer);
                        if (writeCharacteristicSync(blockChar)) {
                            // update program state.
                            bSuccess = true;
                            ++programState.blockIndex;
                            programState.byteOffset += 16;
                            // Progress goes out every 100 blocks as a percentage of blockCount.
                            // For example, block 300 of 1024 reports 100*300/1024 = 29.
                            if (programState.blockIndex % 100 == 0) {
                                Intent intent = new Intent("lope.door.ACTION_FIRMWARE_UPDATE_PROGRESS");
                                intent.putExtra("lope.door.EXTRA_STATUS", 0);
                                intent.putExtra("lope.door.EXTRA_PROGRESS", 100 * programState.blockIndex / programState.blockCount);
                                context.sendBroadcast(intent);
                            }
                        }
                        else {
                            Logger2.tag(TAG).error("programBlock writeCharacteristic mCharBlock fail..");
                        }
                    }

                    // A failed write ends the whole run. blockIndex stays where it stopped, and
                    // that decides the final status.
                    if (!bSuccess) {
                        this.programming = false;
                        break;
                    }
                    if (programState.blockIndex >= programState.blockCount) {
                        this.programming = false;
                        break;
                    }
                }
            }

            // The final status is 1 when blockIndex reached blockCount and 2 otherwise. The
            // progress expression reports 100 instead of dividing when blockCount is 0.
            Intent intent = new Intent("lope.door.ACTION_FIRMWARE_UPDATE_PROGRESS");
            intent.putExtra("lope.door.EXTRA_STATUS",
                    (programState.blockIndex >= programState.blockCount) ? 1 : 2);
            intent.putExtra("lope.door.EXTRA_PROGRESS", programState.blockCount > 0
                    ? 100 * programState.blockIndex / programState.blockCount : 100);
            context.sendBroadcast(intent);
            Logger2.tag(TAG).info("Programming result: " + programState.blockIndex + " | " + programState.blockCount);
        }
        else {
            Logger2.tag(TAG).error("Gatt or characteristic null.");
            Intent intent = new Intent("lope.door.ACTION_FIRMWARE_UPDATE_PROGRESS");
            intent.putExtra("lope.door.EXTRA_STATUS", 2);
            context.sendBroadcast(intent);
            return false;
        }

        return true;
    }

    /**
     * Sends the password as the payload of command byte -127, encoded in ISO-8859-1 so each char
     * becomes one byte. It returns false before writing anything on an unready link, a null or
     * empty password or a missing main char 1. The device's answer arrives separately through
     * handleNotification as state 7 or 8.
     */
    private boolean sendOpenDoorCommand(String password) {
        if (!checkConnected())
            return false;

        if (TextUtils.isEmpty(password)) {
            Logger2.tag(TAG).error("Invalid key. " + password);
            return false;
        }

        if (mainChar1 == null) {
            Logger2.tag(TAG).error("open failed. Characteristic null!");
            return false;
        }

        boolean ret = false;
        try {
            ret = sendCommandFrame((byte) -127, password.getBytes("ISO-8859-1"));
            if (!ret) {
                Logger2.tag(TAG).warn("Open door command ret = " + ret);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Calls BluetoothGatt's hidden refresh() through reflection to drop the cached service table.
     * Any failure to find or invoke the method is logged and returns false.
     */
    public static boolean refreshGattCache(BluetoothGatt gatt) {
        Logger2.tag(TAG).warn("refresh gatt services.");
        boolean ret = false;
        try {
            Method refreshMethod = gatt.getClass().getMethod("refresh");
            if (refreshMethod != null) {
                ret = (Boolean)refreshMethod.invoke(gatt);
            }
        } catch (Exception e) {
            Logger2.tag(TAG).error("An exception occurred while refreshing device");
        }
        return ret;
    }

    /**
     * Only clears busy; the value that was read isn't used.
     */
    public static void onCharacteristicReadResult(BleDoorController controller, int status) {
        Logger2.tag(TAG).info("onCharacteristicRead " + status);
        controller.busy = false;

        if (status != BluetoothGatt.GATT_SUCCESS) {
            Logger2.tag(TAG).warn("onCharacteristicRead error. status: " + status);
        }
    }

    /**
     * busy is cleared for any status, so waitIdle returns as soon as the callback arrives. The
     * status is only logged.
     */
    public static void onCharacteristicWriteResult(BleDoorController controller, BluetoothGattCharacteristic c, int status) {
        controller.busy = false;

        if (status != BluetoothGatt.GATT_SUCCESS) {
            Logger2.tag(TAG).warn("onCharacteristicWrite error. status: " + status);
            return;
        }

        if (c == controller.mainChar1) {
            Logger2.tag(TAG).info("onCharacteristicWrite char1 success");
        }
        else if (c == controller.connControlChar3) {
            Logger2.tag(TAG).info("onCharacteristicWrite cc_service_char3 success");
        }
    }

    /**
     * Descriptor callbacks only release busy, which setupOAD waits on after writing the
     * notification descriptor.
     */
    public static void onDescriptorReadDone(BleDoorController controller) {
        controller.busy = false;
    }

    public static void onDescriptorWriteDone(BleDoorController controller) {
        controller.busy = false;
    }

    /**
     * The link counts as ready with an open GATT and connectionState 5, which
     * onServicesDiscoveredResult sets only after the needed characteristics were found.
     */
    private boolean checkConnected() {
        if (gatt == null) {
            Logger2.tag(TAG).warn("Gatt null.");
            return false;
        }

        if (connectionState != 5) {
            Logger2.tag(TAG).warn("Not connect. current state: " + connectionState);
            return false;
        }

        return true;
    }

    /**
     * Broadcasts status 9 on the given action. The worker uses it when its open-door attempt
     * fails.
     */
    public static void reportFailure(BleDoorController controller, String what) {
        controller.broadcastStatus(what, 9);
    }

    // ======================api function===========================
    @Override
    public boolean sendCommand(int type, String data) {
        // Strings become bytes in ISO-8859-1, one byte per char. A null string gives a null
        // payload, which sendCommandFrame sends as a frame without payload.
        byte[] cmdData = null;
        try {
            if (data != null)
                cmdData = data.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
        return sendCommand(type, cmdData);
    }

    @Override
    public boolean sendCommand(int type, byte[] data) {
        // The connection is checked here on the caller's thread and again on the worker in
        // sendCommandByType, since the link can drop while the message waits.
        if (!checkConnected())
            return false;

        final int msg = MSG_COMMAND;
        // arg1 carries the type and obj the payload. The result only says the message was queued,
        // not that the device received it, and types without a case are dropped in
        // sendCommandByType.
        return workerHandler.sendMessage(workerHandler.obtainMessage(msg, type, 0, data));
    }

    @Override
    public boolean openDoor(String password) {
        if (!checkConnected())
            return false;

        final int msg = MSG_OPEN_DOOR;
        // The message is queued for verifyAndOpenDoor. A failure found on the worker is broadcast
        // as status 9 instead of being returned here.
        return workerHandler.sendMessage(workerHandler.obtainMessage(msg, 0, 0, password));
    }


    /**
     * Starts a GATT connection and moves connectionState to CONNECTING; the outcome arrives later
     * through onConnectionStateChanged. The address and refresh flag are stored before the state
     * check, so the delayed retry can call connect again with them.
     */
    @Override
    public boolean connect(String address, boolean refreshCache) {

        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            Logger2.tag(TAG).error("connect MAC error. " + address);
            return false;
        }

        this.macAddress = address;
        this.refreshOnConnect = refreshCache;

        // Any state other than DISCONNECTED, including connecting or discovering, counts as
        // already in progress and returns true without a new attempt.
        if (connectionState != BluetoothGatt.STATE_DISCONNECTED) {
            Logger2.tag(TAG).warn("already connected. current state: " + connectionState);
            return true;
        }

        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Logger2.tag(TAG).error("BluetoothDevice not found.");
            return false;
        }

        // The retry path in onConnectionStateChanged marks the state DISCONNECTED but keeps gatt
        // open. Retries therefore pass through here and close it before reconnecting.
        if (gatt != null) {
            Logger2.tag(TAG).warn("Ble gatt not close gracefully.");
            closeGatt();
        }

        // Drops any partial frame from the previous link, so the first notification starts a new
        // frame.
        receiveBuffer.reset();

        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        gatt = device.connectGatt(context, false, gattCallback);
        if (gatt == null) {
            Logger2.tag(TAG).error("connecting to BluetoothDevice error");
            return false;
        }

        // The refresh is requested on the new GATT right after it is created, before discovery
        // starts.
        if (refreshCache)
            refreshGattCache(gatt);

        Logger2.tag(TAG).info("connecting to Bluetooth Device. " + address);
        connectionState = BluetoothGatt.STATE_CONNECTING;
        return true;
    }

    @Override
    public void disconnect() {
        // The state drops to DISCONNECTED at once. A link that was still connecting has its GATT
        // closed here; otherwise the GATT stays open until onConnectionStateChanged sees the
        // disconnected state and closes it.
        boolean isConnecting = (connectionState == BluetoothGatt.STATE_CONNECTING);
        connectionState = BluetoothGatt.STATE_DISCONNECTED;
        if (gatt == null) {
            Logger2.tag(TAG).warn("already disconnected to Bluetooth Device");
            return;
        }
        Logger2.tag(TAG).info("disconnecting to Bluetooth Device");
        gatt.disconnect();

        if (isConnecting) {
            Logger2.tag(TAG).warn("pending in connecting state, need to close gatt.");
            closeGatt();
        }
    }

    // private functions
    private boolean writeByteCharacteristic(BluetoothGattCharacteristic c, byte value) {
        // Writes a one-byte value and waits for it like any other write. setupOAD uses it for the
        // 0 and 1 identify writes.
        c.setValue(new byte[] {value});
        return writeCharacteristicSync(c);
    }

    private boolean writeCharacteristicSync(BluetoothGattCharacteristic c) {
        // Turns the callback-based write into a blocking one. It fails at once if another
        // operation is pending, marks busy, starts the write, then waits for the main-thread
        // callback to clear busy. If writeCharacteristic is refused, no callback follows, so busy
        // is reset here. A waitIdle timeout leaves busy set, and checkGatt then refuses further
        // writes until a callback or closeGatt clears it.
        if (!checkGatt())
            return false;

        busy = true;
        final BluetoothGatt g = gatt;
        if (g == null || !g.writeCharacteristic(c)) {
            Logger2.tag(TAG).error("write characteristic fail...");
            busy = false;
            return false;
        }
        if (!waitIdle()) {
            Logger2.tag(TAG).error("waitIdle fail..");
            return false;
        }
        return true;
    }

    public static boolean programFirmware(BleDoorController controller, String fwPath) {
        return controller.runProgramming(fwPath);
    }

    public static boolean verifyAndOpenDoor(BleDoorController controller, String password) {
        return controller.sendOpenDoorCommand(password);
    }

    /**
     * Runs on the main looper for every connection callback. A failure while connecting schedules
     * a delayed retry. Otherwise a connected link starts service discovery, and a disconnected one
     * is torn down and reported as status 0.
     */
    public static void onConnectionStateChanged(BleDoorController controller, int status, int newState) {

        if (controller.gatt == null) {
            Logger2.tag(TAG).error("mBluetoothGatt not created!");
            controller.connectionState = BluetoothGatt.STATE_DISCONNECTED;
            return;
        }

        // 尝试回复连接
       if ((controller.connectionState == BluetoothGatt.STATE_CONNECTING)
                && (controller.retryCount < MAX_CONNECT_RETRY)
                && (status != BluetoothGatt.GATT_SUCCESS)
                && (newState != BluetoothProfile.STATE_CONNECTED)) {
            // For example, the first failure sets retryCount to 1, and the fourth sets it to 4 and
            // refreshes the cache. The fifth still retries, reaching 5, so a sixth failure falls
            // through to the normal disconnect handling below.
            Logger2.tag(TAG).warn("connect abnormal. status: " + status + ", state: " + newState + ", retry: " + controller.retryCount);
            ++controller.retryCount;
            controller.connectionState = BluetoothGatt.STATE_DISCONNECTED;
            if (controller.retryCount == MAX_CONNECT_RETRY - 1) {
                boolean ret = refreshGattCache(controller.gatt);
            }
            // Pending retries are removed first, so a burst of failure callbacks can't queue
            // several reconnects.
            controller.mainHandler.removeMessages(MSG_CONNECT_RETRY);
            controller.mainHandler.sendEmptyMessageDelayed(MSG_CONNECT_RETRY, DISCONNECT_RETRY_INTERVAL);
            return;
        }

        // Any callback that skips the retry path clears the counter, including the one handled
        // after the retries run out.
        controller.retryCount = 0;
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // A second CONNECTED callback while discovery runs (state 4) is ignored, so discovery
            // isn't started twice.
            if (controller.connectionState == 4) {
                Logger2.tag(TAG).warn("already discovering.");
                return;
            }
            controller.connectionState = 3;
            // If discovery can't even start, the link is dropped through disconnect(). The later
            // DISCONNECTED callback then closes the GATT.
            if (controller.gatt.discoverServices()) {
                controller.connectionState = 4;
            } else {
                controller.disconnect();
                Logger2.tag(TAG).error("start discoverServices error!");
            }
        }
        else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
            // gatt is non-null here, so disconnect() calls gatt.disconnect() again before
            // closeGatt releases it; listeners get status 0.
            controller.connectionState = BluetoothGatt.STATE_DISCONNECTED;
            controller.disconnect();
            controller.closeGatt();
            Logger2.tag(TAG).warn("Disconnected from GATT server.");
            // callback
            controller.broadcastStatus("lope.door.ACTION_BLE_RET_STATUS", 0);
        }
        else {
            Logger2.tag(TAG).error("unexpected state: %d.", newState);
        }
    }

    // discover服务后所有的Character都搜索出来了
    /* call in front thread. */
    public static void onServicesDiscoveredResult(BleDoorController controller, int status) {
        // Resolves the characteristics after discovery. Main-service characteristics are matched
        // by UUID; OAD and connection-control ones are taken by position in their service's list,
        // and only when discoverOad is set. On success the state becomes 5 and status 3 is
        // broadcast; otherwise the cache is refreshed and the link dropped.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Logger2.tag(TAG).info("Discover server success.");
            boolean ret = true;
            List<BluetoothGattService> gattServices = controller.gatt.getServices();
            if (gattServices == null) {
                Logger2.tag(TAG).error("No Gatt Service detected.");
                ret = false;
            }
            else {
                // 每一个gattService下面有很多个Character
                for (BluetoothGattService gattService : gattServices) {
                    final UUID serviceUuid = gattService.getUuid();
                    Logger2.tag(TAG).info("found service: " +  serviceUuid);

                    // 将六个Character 赋值给自己
                    if (serviceUuid.equals(MAIN_SERVICE_UUID)) {   //service 1
                        List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                        for (BluetoothGattCharacteristic c : gattCharacteristics) {
                            String uuid = c.getUuid().toString();
                            if (uuid.equals("00002561-0000-1000-8000-00805f9b34fb")) {
                                Logger2.tag(TAG).info("found characteristic char1");
                                controller.mainChar1 = c;
                            }
                            else if (uuid.equals("00002562-0000-1000-8000-00805f9b34fb")) {
                                // Only local notification routing is enabled here. No client
                                // configuration descriptor is written for char 2.
                                controller.mainChar2 = c;
                                boolean notify = controller.gatt.setCharacteristicNotification(c, true);   // setCharacteristicNotification after discover service.
                                Logger2.tag(TAG).info("found characteristic char2 and setNotification:" + notify);
                            }
                            else if (uuid.equals("00002563-0000-1000-8000-00805f9b34fb")) {
                                Logger2.tag(TAG).info("found characteristic char3");
                                controller.mainChar3 = c;
                            }
                        }
                    }

                    if (controller.discoverOad) {
                        if (serviceUuid.equals(OAD_SERVICE_UUID)) {
                            Logger2.tag(TAG).info("found oad service on devices");
                            controller.oadService = gattService;
                            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                            if (gattCharacteristics != null && gattCharacteristics.size() >= 2) {
                                // Position decides the role: the first characteristic is taken as
                                // identify and the second as block. The block characteristic is
                                // switched to write-without-response for the programming loop.
                                controller.oadIdentifyChar = gattCharacteristics.get(0);
                                controller.oadBlockChar = gattCharacteristics.get(1);
                                controller.oadBlockChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                            }
                            else {
                                Logger2.tag(TAG).error("not found identify. block characteristics");
                            }
                        }
                        else if (serviceUuid.equals(CONN_CONTROL_SERVICE_UUID )) {
                            Logger2.tag(TAG).info("found conn-control on devices");
                            controller.connControlService = gattService;
                            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                            if (gattCharacteristics != null && gattCharacteristics.size() >= 3) {
                                // Entries 1 and 2 of the list are kept; entry 0 isn't stored.
                                controller.connControlChar1 = gattCharacteristics.get(1);
                                controller.connControlChar3 = gattCharacteristics.get(2);
                            }
                            else {
                                Logger2.tag(TAG).error("not found conn. cc_service characteristics");
                            }
                        }
                    }
                }

                // 主服务的三个Character不全时, 有OAD服务也算成功
                if (controller.mainChar1 == null || controller.mainChar2 == null || controller.mainChar3 == null) {
                    if (controller.oadService == null)
                        ret = false;
                }
            }

            if (ret) {
                // 连接成功
                // 发送连接成功的通知
                controller.connectionState = 5;
                controller.broadcastStatus("lope.door.ACTION_BLE_RET_STATUS", 3);
            }
            else {
                Logger2.tag(TAG).error("getGattServices error");
                // The cache is refreshed before the link is dropped, so the next discovery doesn't
                // start from the same cached service table.
                refreshGattCache(controller.gatt);
                controller.disconnect();
            }
        } else {
            Logger2.tag(TAG).error("onServicesDiscovered error: " + status);
            controller.disconnect();
        }
    }

    /**
     * Reassembles reply frames from main char 2 and turns them into status broadcasts; identify
     * notifications from the OAD service become a firmware-version broadcast. A frame is 0x55, a
     * kind byte, a payload length, the payload and a checksum that XORs every byte from index 1 up
     * to the one before it.
     */
    public static void handleNotification(BleDoorController controller, Bundle msgData) {
        // Any notification also releases busy, just as a write callback would.
        controller.busy = false;

        String uuid = msgData.getString("uuid");
        byte[] data = msgData.getByteArray("data");

        if ("00002562-0000-1000-8000-00805f9b34fb".equalsIgnoreCase(uuid)) {

            if (data == null) {
                Logger2.tag(TAG).warn("char2 value null");
                return;
            }

            // length 0 means no frame is in progress, so this notification must carry the header.
            // Its length byte fixes the total frame size.
            if (controller.receiveBuffer.length == 0) {
                if (data.length < 3) {
                    Logger2.tag(TAG).warn("char2 value too short");
                    return;
                }
                int payloadLen = data[2] & 0xFF;
                // For example, payload length 2 gives 2 + 4 = 6 bytes: header, kind, length, two
                // payload bytes and checksum. Lengths 0 and 1 both give 5.
                int frameLen = payloadLen == 0 ? 5 : (payloadLen + 5 - 1);
                if (controller.receiveBuffer.data == null || controller.receiveBuffer.data.length < frameLen) {
                    controller.receiveBuffer.data = new byte[frameLen];
                }
                controller.receiveBuffer.length = frameLen;
                controller.receiveBuffer.position = 0;
            }

            // Only the bytes still missing are copied, and anything past the frame end in this
            // notification is dropped. For example, with a 34-byte frame, a first notification of
            // 20 bytes fills 20 and a second of 20 copies 14 and completes the frame.
            int expectedLen = controller.receiveBuffer.length - controller.receiveBuffer.position;
            if (expectedLen > data.length)
                expectedLen = data.length;

            // copy data.
            System.arraycopy(data, 0, controller.receiveBuffer.data, controller.receiveBuffer.position, expectedLen);
            controller.receiveBuffer.position += expectedLen;

            if (controller.receiveBuffer.position >= controller.receiveBuffer.length) {
                byte[] value = new byte[controller.receiveBuffer.length];
                System.arraycopy(controller.receiveBuffer.data, 0, value, 0, value.length);
                // The frame is copied out and the buffer reset before parsing, so the next
                // notification starts a new frame whatever the outcome here.
                controller.receiveBuffer.reset();

                if (value.length < 5) {
                    Logger2.tag(TAG).warn("char2 value too short");
                    return;
                }

                // For example, for 55 A0 02 81 00 cs, cs must equal A0^02^81^00 = 0x23.
                byte checkSum = value[1];
                for (int i = 2; i < value.length - 1; i++) {
                    checkSum = (byte) (checkSum ^ value[i]);
                }

                if (value[0] == (byte) 0x55 && checkSum == value[value.length - 1]) {
                    int state = 0;
                    // For kind -96, value[3] names the answered command with the same byte values
                    // used as command bytes elsewhere in this class, and value[4] is 0 on success.
                    // Each command maps to a pair of states, for example -127 to 7 or 8; -124
                    // always gives 22.
                    if (value[1] == -96) {
                        switch (value[3]) {
                            case -124:
                                Logger2.tag(TAG).info("get tx_power ok,tx_power:" + value[4]);
                                state = 22;
                                break;
                            case -127:
                                if (value[4] == 0x00) {
                                    Logger2.tag(TAG).info("open door ok in notify");
                                    state = 7;
                                } else {
                                    //打开失败
                                    Logger2.tag(TAG).info("open door password error in notify");
                                    state = 8;
                                }
                                break;
                            case -122:
                                if (value[4] == 0x00) {
                                    Logger2.tag(TAG).info("set password ok in notify");
                                    state = 26;
                                } else {
                                    Logger2.tag(TAG).info("set password error in notify");
                                    state = 27;
                                }
                                break;
                            case -123:
                                if (value[4] == 0x00) {
                                    Logger2.tag(TAG).info("set key ok in notify");
                                    state = 24;
                                } else {
                                    Logger2.tag(TAG).info("set key error in notify");
                                    state = 25;
                                }
                                break;
                            case -125:
                                if (value[4] == 0x00) {
                                    Logger2.tag(TAG).info("set tx_power ok in notify");
                                    state = 20;
                                } else {
                                    Logger2.tag(TAG).info("set tx_power error in notify");
                                    state = 21;
                                }
                                break;
                            case -116:
                                if (value[4] == 0x00) {
                                    Logger2.tag(TAG).info("set name ok in notify");
                                    state = 32;
                                } else {
                                    Logger2.tag(TAG).info("set name error in notify");
                                    state = 33;
                                }
                                break;
                            case -126:
                                if (value[4] == 0x00) {
                                    Logger2.tag(TAG).info("set long connect ok in notify");
                                    state = 34;
                                } else {
                                    Logger2.tag(TAG).info("set long connect error in notify");
                                    state = 35;
                                }
                                break;
                            case -114:
                                if (value[4] == 0x00) {
                                    Logger2.tag(TAG).info("set dis_long connect ok in notify");
                                    state = 36;
                                } else {
                                    Logger2.tag(TAG).info("set dis_long connect error in notify");
                                    state = 37;
                                }
                                break;
                            case -113:
                                if (value[4] == 0x00) {
                                    Logger2.tag(TAG).info("set black name ok in notify");
                                    state = 39;
                                } else {
                                    Logger2.tag(TAG).info("set black name ok error in notify");
                                    state = 40;
                                }
                                break;
                            case -112:
                                if (value[4] == 0x00) {
                                    Logger2.tag(TAG).info("clean black name ok in notify");
                                    state = 41;
                                } else {
                                    Logger2.tag(TAG).info("clean black name ok error in notify");
                                    state = 42;
                                }
                                break;
                            case -115:
                                if (value[4] == 0x00) {
                                    Logger2.tag(TAG).info("set time ok in notify");
                                    state = 43;
                                } else {
                                    Logger2.tag(TAG).info("set time error in notify");
                                    state = 44;
                                }
                                break;
                            case -119:
                                if (value[4] == 0x00) {
                                    Logger2.tag(TAG).info("set device ok in notify");
                                    state = 28;
                                } else {
                                    Logger2.tag(TAG).info("set device error in notify");
                                    state = 29;
                                }
                                break;
                        }
                    } else if (value[1] == -93) {
                        Logger2.tag(TAG).info("get open rst in notify");
                        state = 38;
                    } else if (value[1] == -94) {
                        Logger2.tag(TAG).info("get device id in notify");
                        state = 30;
                    }

                    if (state == 22) {
                        // value[4] is read as one digit character; for example, byte 0x37 ('7')
                        // gives 7.
                        int tx_power = Integer.valueOf(String.valueOf((char) value[4])).intValue();
                        controller.broadcastStatusData("lope.door.ACTION_BLE_RET_STATUS", state, tx_power);
                    } else if (state == 30) {
                        if (value.length < 8) {
                            Logger2.tag(TAG).warn("device id value too short");
                            return;
                        }
                        // The device id is big-endian in bytes 3–6; for example, 00 01 02 03 gives
                        // 66051. The masks undo the sign extension of each shifted byte.
                        int deviceId = ((value[3] << 24) & 0xFF000000 | (value[4] << 16) & 0x00FF0000 | (value[5] << 8) & 0x0000FF00 | (value[6] << 0) & 0x000000FF);
                        controller.broadcastStatusData("lope.door.ACTION_BLE_RET_STATUS", state, deviceId);
                    } else if (state == 38) {
                        // The open records are the bytes between the length byte and the frame
                        // checksum. Only exactly 60 bytes, five 12-byte records, are broadcast,
                        // and nothing is sent for other lengths.
                        byte[] command_get_open_rst = Arrays.copyOfRange(value, 3, value.length - 1);

                        if(command_get_open_rst.length == 60) {

                            int k = command_get_open_rst.length/12;
                            for(int i=0;i<k;i++){
                                int head = i*12;
                                // checksum
                                byte recordCheckSum = command_get_open_rst[head];
                                // The last byte of each record is the XOR of its first 11.
                                for(int j=1;j<(12-1);j++){
                                    recordCheckSum = (byte) (recordCheckSum ^ command_get_open_rst[head+j]);
                                }
                                if(recordCheckSum != command_get_open_rst[head+12-1]){
                                    Logger2.tag(TAG).error("one open rst crc error!");
                                    command_get_open_rst[head+8] = 0x03; //flag=3表示校验失败
                                }
                                command_get_open_rst[head+12-1] = 0x00;//清校验
                            }

                            Intent intent = new Intent("lope.door.ACTION_BLE_RET_STATUS");
                            intent.putExtra("lope.door.EXTRA_STATUS", state);
                            intent.putExtra("lope.door.EXTRA_DATA", command_get_open_rst);
                            controller.context.sendBroadcast(intent);
                        }
                    } else {
                        controller.broadcastStatus("lope.door.ACTION_BLE_RET_STATUS", state);
                    }
                }
                else {
                    Logger2.tag(TAG).warn("char2 value form error");
                }
            }
        }
        else if (controller.oadIdentifyChar != null && data != null && data.length >= 4
                && controller.oadIdentifyChar.getUuid().toString().equalsIgnoreCase(uuid)) {          // identify
            // The identify reply holds a little-endian version and length in bytes 0–3. The low
            // version bit picks type 2 or 1, as in readFirmwareHeader, and the length in 4-byte
            // units becomes bytes; for example, 0x0400 becomes 4096.
            short version = bytesToShort(data[1], data[0]);
            int len = bytesToUint16(data[3], data[2]);
            int type = (((version & 1) == 1) ? 2 : 1);
            version = (short)(version >> 1);            // 高15位为版本号
            len = len << 2;

            Intent intent = new Intent("lope.door.ACTION_FIRMWARE_VERSION");
            intent.putExtra("lope.door.EXTRA_FW_VERSION", (int) version);
            intent.putExtra("lope.door.EXTRA_FW_TYPE", type);
            intent.putExtra("lope.door.EXTRA_FW_SIZE", len);
            controller.context.sendBroadcast(intent);
        }
    }

    /**
     * Maps API command types to command bytes and sends them with the payload. Types without a
     * case (0 or below, 5, 8 and 16 or above) return false without writing. For example, type 1
     * sends byte -125, and handleNotification reports the reply as state 20 or 21.
     */
    public static boolean sendCommandByType(BleDoorController controller, int type, byte[] pwd) {
        if (!controller.checkConnected())
            return false;

        boolean ret = false;
        switch (type) {
            case 1:
                ret = controller.sendCommandFrame((byte) -125, pwd);
                break;
            case 2:
                ret = controller.sendCommandFrame((byte) -123, pwd);
                break;
            case 3:
                ret = controller.sendCommandFrame((byte) -122, pwd);
                break;
            case 4:
                ret = controller.sendCommandFrame((byte) -121, pwd);
                break;
            case 6:
                ret = controller.sendCommandFrame((byte) -120, pwd);
                break;
            case 7:
                ret = controller.sendCommandFrame((byte) -119, pwd);
                break;
            case 9:
                ret = controller.sendCommandFrame((byte) -116, pwd);
                break;
            case 10:
                ret = controller.sendCommandFrame((byte) -117, pwd);
                break;
            case 11:
                ret = controller.sendCommandFrame((byte) -115, pwd);
                break;
            case 12:
                ret = controller.sendCommandFrame((byte) -126, pwd);
                break;
            case 13:
                ret = controller.sendCommandFrame((byte) -114, pwd);
                break;
            case 14:
                ret = controller.sendCommandFrame((byte) -113, pwd);
                break;
            case 15:
                ret = controller.sendCommandFrame((byte) -112, pwd);
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Builds a frame and writes it to main char 1 through writeCharacteristicSync. Without payload
     * it is one 20-byte write of 0x55, command, 0, 0, checksum and zero padding. The checksum
     * equals the command byte, since only zeros are XORed into it.
     */
    private boolean sendCommandFrame(byte commandByte, byte[] data) {
        final BluetoothGattCharacteristic mainChar1 = this.mainChar1;
        if (mainChar1 == null)
            return false;

        final int MAX_SIZE = 20;
        byte[] writeData;
        boolean ret = false;
        if (data == null || data.length <= 0) {
            writeData = new byte[MAX_SIZE];
            Arrays.fill(writeData, (byte) 0);

            writeData[0] = (byte) 0x55;
            writeData[1] = commandByte;
            writeData[2] = (byte) 0x00;
            writeData[3] = (byte) 0x00;
            byte checkSum = writeData[1];
            for (int i = 2; i < (writeData[2] + 3 + 1); i++) {
                checkSum = (byte) (checkSum ^ writeData[i]);
            }
            writeData[4] = checkSum;

            mainChar1.setValue(writeData);
            ret = writeCharacteristicSync(mainChar1);
        } else {
            // With payload, the frame is 0x55, command, length (data.length & 0xFF), payload and
            // checksum. For example, three payload bytes give 7 bytes with the checksum at index
            // 6.
            final int totalLen = data.length + 1 + 1 + 1 + 1;
            writeData = new byte[totalLen];
            Arrays.fill(writeData, (byte) 0);

            writeData[0] = (byte) 0x55;
            writeData[1] = commandByte;
            writeData[2] = (byte) ((data.length & 0xFF));
            System.arraycopy(data, 0, writeData, 3, data.length);
            byte checkSum = writeData[1];
            // The loop also visits the checksum slot, which is still zero, so the XOR is
            // unchanged.
            for (int i = 2; i < (writeData[2] + 3 + 1); i++) {
                checkSum = (byte) (checkSum ^ writeData[i]);
            }
            writeData[writeData[2] + 3] = checkSum;

            // 分包发送
            int size = writeData.length;
            // The frame is split into 20-byte writes; for example, 45 bytes go out as 20, 20 and
            // 5. Each write sends the whole 20-byte buffer, and only its first toWriteLen bytes
            // are refreshed for that chunk.
            byte[] writeCommand = new byte[MAX_SIZE];
            Arrays.fill(writeCommand, (byte) 0);
            int sumLen = 0;
            while (true) {
                int toWriteLen = size > MAX_SIZE ? MAX_SIZE : size;
                System.arraycopy(writeData, sumLen, writeCommand, 0, toWriteLen);
                mainChar1.setValue(writeCommand);
                // ret keeps the result of the last chunk written, and the loop goes on to the next
                // chunk after a failed one.
                ret = writeCharacteristicSync(mainChar1);
                sumLen += toWriteLen;

                size = writeData.length - sumLen;
                if (size <= 0) {
                    break;
                }
            }
        }

        if (verboseLog) {
            Logger2.tag(TAG).info("send command:" + bytesToHex(writeData) + " ret:" + ret);
        }
        return ret;
    }

    /**
     * Writes each byte as a space-prefixed, two-digit lowercase hex value; for example, {0x55,
     * 0x0A} gives " 55 0a".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder strBL = new StringBuilder("");
        for (byte b : bytes) {
            //获取低八位有效值
            int value = b & 0xFF;
            //转换成16进制字符串
            String strHex = Integer.toHexString(value);
            if (strHex.length() == 1) {
                //如果是1位的补0，变成2位
                strHex = "0" + strHex;
            }
            strBL.append(" ");
            strBL.append(strHex);
        }
        return strBL.toString();
    }

    /**
     * Status broadcasts carry the code in EXTRA_STATUS. broadcastStatusData adds an int in
     * EXTRA_DATA.
     */
    private void broadcastStatus(String action, int status) {
        final Intent intent = new Intent(action);
        intent.putExtra("lope.door.EXTRA_STATUS", status);
        context.sendBroadcast(intent);
    }

    private void broadcastStatusData(String action, int status, int data) {
        final Intent intent = new Intent(action);
        intent.putExtra("lope.door.EXTRA_STATUS", status);
        intent.putExtra("lope.door.EXTRA_DATA", data);
        context.sendBroadcast(intent);
    }

    /**
     * Combines two bytes high half first, and the high byte keeps its sign; for example, 0x80 and
     * 0x00 give -32768.
     */
    public static short bytesToShort(byte high, byte low) {
        return (short) ((high << 8) + (low & 0xFF));
    }

    /**
     * The same combination masked to 0..65535; for example, 0x80 and 0x00 give 32768.
     */
    public static int bytesToUint16(byte high, byte low) {
        return ((high<<8) + (low&0xFF))&0xFFFF;
    }

    private static final String TAG = "BleImplV2x";

    /**
     * mainHandler runs on the main looper and workerHandler on workerThread, the only looper where
     * waitIdle may run.
     */
    public Handler mainHandler;
    public HandlerThread workerThread;
    public Handler workerHandler;

    public byte[] firmwareBuffer;
    /**
     * Messages in the 1000 range are handled by mainHandler, and those in the 2000 range by
     * workerHandler.
     */
    private static final int MSG_CONN_STATE_CHANGE= 1000;
    private static final int MSG_SERVICE_DISCOVERED = 1001;
    private static final int MSG_DATA_NOTIFY = 1002;
    private static final int MSG_CHAR_READ = 1003;
    private static final int MSG_CHAR_WRITE = 1004;
    private static final int MSG_DESCRIPTOR_READ = 1005;
    private static final int MSG_DESCRIPTOR_WRITE = 1006;
    private static final int MSG_CONNECT_RETRY = 1007;

    private static final int MSG_COMMAND = 2002;
    private static final int MSG_ADVANCE_STATE = 2003;
    private static final int MSG_OPEN_DOOR = 2004;
    private static final int MSG_PROGRAMMING = 2001;

    /**
     * Tracks one programming run and is reset at its start. byteOffset stays at 16 times
     * blockIndex.
     */
    public final class ProgramState {
        public int progressBytes = 0;
        public int byteOffset = 0;
        public short blockIndex = 0;
        public short blockCount = 0;
    }
    public ProgramState programState = new ProgramState();
    public FirmwareHeader firmwareHeader = new FirmwareHeader();
    /**
     * The loop flag for the block phase of runProgramming; clearing it ends the loop after the
     * current block.
     */
    public boolean programming = false;
    /**
     * Two index bytes plus one 16-byte block.
     */
    public final byte[] blockBuffer = new byte[16 + 2];
    
    // 发送到界面的MSG_CONN_STATE_CHANGE的handlemessage中
    public BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        // These callbacks arrive on a Binder thread. They only log and forward their arguments to
        // mainHandler, so all state is handled on the main looper in arrival order.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Logger2.tag(TAG).warn("onConnectionStateChange, " + status + ", " + newState);
            }
            mainHandler.sendMessage(mainHandler.obtainMessage(MSG_CONN_STATE_CHANGE, status, newState));
        }

        @Override
        // 设备的所有service都找到了
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Logger2.tag(TAG).warn("onServicesDiscovered, " + status);
            }
            mainHandler.sendMessage(mainHandler.obtainMessage(MSG_SERVICE_DISCOVERED, status, 0));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            if (characteristic == null) {
                Logger2.tag(TAG).error("onCharacteristicChanged fail.");
                return;
            }
            String uuid = characteristic.getUuid().toString();
            byte[] data = characteristic.getValue();
            if (verboseLog) {
                Logger2.tag(TAG).info("onCharacteristicChanged. uuid:%s, value:%s", uuid, bytesToHex(data));
            }

            // The value is copied so later changes to the characteristic's array can't alter the
            // queued bytes.
            final Bundle msgData = new Bundle();
            msgData.putString("uuid", uuid);
            msgData.putByteArray("data", Arrays.copyOf(data, data.length));

            Message dataMsg = mainHandler.obtainMessage(MSG_DATA_NOTIFY);
            dataMsg.setData(msgData);
            mainHandler.sendMessage(dataMsg);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Logger2.tag(TAG).warn("onCharacteristicRead. " + status);
            }
            mainHandler.sendMessage(mainHandler.obtainMessage(MSG_CHAR_READ, status, 0, characteristic));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Logger2.tag(TAG).warn("onCharacteristicWrite. " + status);
            }
            mainHandler.sendMessage(mainHandler.obtainMessage(MSG_CHAR_WRITE, status, 0, characteristic));
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt,
                                     BluetoothGattDescriptor descriptor,
                                     int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Logger2.tag(TAG).warn("onDescriptorRead. " + status);
            }
            mainHandler.sendMessage(mainHandler.obtainMessage(MSG_DESCRIPTOR_READ, status, 0, descriptor));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor,
                                      int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Logger2.tag(TAG).warn("onDescriptorWrite. " + status);
            }
            mainHandler.sendMessage(mainHandler.obtainMessage(MSG_DESCRIPTOR_WRITE, status, 0, descriptor));
        }

    };

    /**
     * Used to send every broadcast.
     */
    public Context context;

    /**
     * Holds one reply frame during reassembly. length is the expected frame size (0 when idle) and
     * position the bytes gathered so far; reset keeps the array for reuse.
     */
    public final class ReceiveBuffer {
        public byte[] data;
        public int length;
        public int position;

        public void reset() {
            length = 0;
            position = 0;
        }
    }
    public ReceiveBuffer receiveBuffer = new ReceiveBuffer();

}
