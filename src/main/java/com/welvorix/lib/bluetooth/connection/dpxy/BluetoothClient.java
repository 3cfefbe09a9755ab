/*
 * Binds a Bluetooth lock through lockPub and relays lockPub's callbacks to an
 * OnDpBluetoothListener. The constructor registers this object as lockPub's callback. connect
 * resolves the address through the default adapter, wraps it as an LEDevice and binds it with the
 * password, and startUnlock then sends the open request for that stored device. Most callbacks
 * post to handler, so the listener runs on the thread that built the client. b(int,int) also uses
 * handler to rebind after interval milliseconds while attempts remain, and the static accessors
 * expose the fields by taking the client as an argument.
 */
package com.welvorix.lib.bluetooth.connection.dpxy;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.dh.zenrolio.callback.ZenroLioPubCallBack;
import com.dh.zenrolio.imp.ZenroLioPubImp;
import com.dh.zenrolio.imp.OneKeyInterface;
import com.dh.zenrolio.object.LEDevice;
import com.dh.zenrolio.pub.ZenroLioPub;

public class BluetoothClient implements ZenroLioPubCallBack {

    public ZenroLioPubImp          lockPub         = null;
    public BluetoothAdapter        bluetoothAdapter= null;
    public OnDpBluetoothListener   listener        = null;

    /**
     * new Handler() binds to the constructing thread's Looper, so the client must be built on a
     * thread that has one. Every listener call except onUnlockResult is posted here.
     */
    public final Handler           handler         = new Handler();

    /**
     * Bit 1 marks a request pending for b(int). That method clears the bit after acting on a zero
     * status, and it reports a nonzero status to onUnlockResult only while the bit is set.
     */
    public int         pendingFlags    = 0;
    /**
     * Rebinds left for b(int,int): connect sets it, each retry decrements it, and c(int) resets it
     * to zero.
     */
    public int         attempts        = 0;
    public LEDevice    device          = null;
    /**
     * Default password, kept when connect is given a null or empty one.
     */
    public String      password        = "12345678";

    /**
     * Delay in milliseconds between a b(int,int) callback and the rebind it schedules.
     */
    public long interval = 200;

    public BluetoothClient(Context context) {
        context = context.getApplicationContext();
        lockPub = ZenroLioPub.getInstance(context);
        // Registration makes this object the receiver of the overridden callbacks below.
        lockPub.registerCallBack(this);
    }

    public static OnDpBluetoothListener getListener(BluetoothClient client) { return client.listener; }

    public static LEDevice getDevice(BluetoothClient client) { return client.device; }

    public static ZenroLioPubImp getLockPub(BluetoothClient client) { return client.lockPub; }

    public static int getAttempts(BluetoothClient client) { return client.attempts; }

    public static void setAttempts(BluetoothClient client, int attempts) { client.attempts = attempts; }

    public static Handler getHandler(BluetoothClient client) { return client.handler; }

    public static long getInterval(BluetoothClient client) { return client.interval; }

    public static String getPassword(BluetoothClient client) { return client.password; }

    public static BluetoothAdapter getBluetoothAdapter(BluetoothClient client) { return client.bluetoothAdapter; }

    /**
     * Static route to the private three-argument connect, so callers can choose the retry count.
     */
    public static boolean connect(BluetoothClient client, String address, String password, int attempts) {
        return client.connect(address, password, attempts);
    }

    public final void setListener(OnDpBluetoothListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false without binding when the adapter is off or the device has no name. True only
     * means bindDevice was called, not that the lock answered.
     */
    private boolean connect(String address, String password, int attempts) {

        if( password != null && !password.isEmpty() ) {
            this.password = password;
        }

        // Stored before any check, so even a call that returns false replaces the retry count.
        this.attempts = attempts;

        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if( !bluetoothAdapter.isEnabled() ) return false;

        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        // A missing name ends the call with false, because LEDevice is built from the name.
        if( device == null ||
                device.getName() == null ) return false;

        LEDevice lowEnergyDevice = new LEDevice(address,device.getName());
        OneKeyInterface oneKey = (OneKeyInterface) lockPub;
        lowEnergyDevice.getDeviceId();
        // Uses this.password, which by now holds either the argument or the default.
        oneKey.bindDevice(lowEnergyDevice, this.password);
        // Set only after bindDevice, so startUnlock and the retries see null until a connect has
        // got this far.
        this.device = lowEnergyDevice;

        return true;
    }

    public final boolean connect(String address, String password) {
        // Allows two rebind retries by default.
        return connect(address,password,2);
    }

    /**
     * True only when a device is stored and lockPub reports state 2.
     */
    private boolean isReady() {
        if( device == null  )
            return false;

        if( 2 == lockPub.getState() )
            return true;

        lockPub.getState();
        return false;
    }

    /**
     * Returns false when no connect has stored a device. Otherwise it sends the request and
     * returns true without waiting for the lock.
     */
    public final boolean startUnlock() {

        if( device != null ) {
            // The open frame: the bound lock's id and the password; the lock's answer comes to c(int).
            lockPub.connect(device, device.getDeviceId(), password);
            return true;
        }

        return false;
    }

    @Override
    public final void b(int status) {

        if( status == 0 ) {

            if( (pendingFlags & 1) > 0 ) {
                if( device.getDeviceId() == null ) {

                    pendingFlags |= 1;

                    if( isReady() && !password.isEmpty()) {
                        lockPub.startScan(password);
                    }

                } else {

                    if( isReady() ) {
                        String deviceId = device.getDeviceId();

                        if( !password.isEmpty() &&
                                deviceId != null &&
                                !deviceId.isEmpty() ) {
                            lockPub.connect(device,deviceId,password);
                        }
                    }
                }

                // Cleared whether or not a scan or connect was sent, so one zero status consumes
                // the pending request.
                pendingFlags &= (~(1));
            }

            return;
        }

        if( listener != null &&
                (pendingFlags & 1) > 0 ) {
            listener.onUnlockResult(status);
        }
    }

    @Override
    public final void c(int status) {
        // Reset before posting, so a later b(int,int) callback reports to the listener instead of
        // rebinding.
        attempts = 0;
        handler.post(()->{
            if( listener != null ) {
                listener.onBluetoothConnectState(status);
            }
        });
    }

    @Override
    public final void a(int status) {
        handler.post(()->{
            if( listener != null ) {
                listener.onConnectReady();
            }
        });
    }

    @Override
    public final void a(int status, int rssi) {
        // Only rssi is forwarded, and the record length is reported as 0.
        handler.post(()->{
            if( listener != null ) {
                listener.onScanCallback(0, rssi, null, null);
            }
        });
    }

    @Override
    public final void b(int recordLen, int rssi) {
        handler.post(()->{
            // attempts is read and decremented on the handler thread. For example, connect with 2
            // gives two rebinds, each interval ms after its callback, and the third such callback
            // reaches onScanCallback.
            if( attempts > 0 ) {
                // retry binding the device after a short delay
                handler.postDelayed(() -> ((OneKeyInterface) lockPub).bindDevice(device, password), interval);
                // Decremented at once, before the delayed bind runs, so a callback arriving within
                // interval already sees the lower count.
                --attempts;
            } else {

                if( listener != null ) {
                    listener.onScanCallback(recordLen, rssi, null, null);
                }

            }
        });
    }

    @Override
    public final void a(LEDevice leDevice, int rssi) {
        // The found LEDevice is not forwarded; the listener gets only the rssi.
        handler.post(()->{
            if( listener != null ) {
                listener.onScanCallback(0, rssi, null, null);
            }
        });
    }

    /**
     * The remaining callbacks, down to the end of the class, do nothing.
     */
    @Override
    public final void s() {
    }

    @Override
    public final void a() {
    }

    @Override
    public final void a(int first, int second, int third, int fourth) {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void c(int status, int value) {
    }

    @Override
    public final void d() {
    }

    @Override
    public final void e() {
    }

    @Override
    public final void f() {
    }

    @Override
    public final void g() {
    }

    @Override
    public final void h() {
    }

    @Override
    public final void i() {
    }

    @Override
    public final void j() {
    }

    @Override
    public final void k() {
    }

    @Override
    public final void l() {
    }

    @Override
    public final void m() {
    }

    @Override
    public final void n() {
    }

    @Override
    public final void o() {
    }

    @Override
    public final void p() {
    }

    @Override
    public final void q() {
    }

    @Override
    public final void r() {
    }
}
