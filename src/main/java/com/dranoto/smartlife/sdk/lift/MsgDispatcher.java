/*
 * Runs a staged lift advertising sequence on the main looper. A prepare advertisement hands over
 * to the main one, which runs for duration milliseconds, and then to a clean one. Each stage is
 * ended by a delayed message to the handler. The three advertisement fields must be set before
 * their messages arrive. The result goes to the listener's dispatcher as a success or failure
 * message. phase records whether a stage is running.
 */
package com.dranoto.smartlife.sdk.lift;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dranoto.smartlife.sdk.core.task.ControllerContext;

public class MsgDispatcher {
    public static final String TAG = "c";

    public LiftAdvertisement cleanAdv;

    /**
     * How long the main advertisement runs, in milliseconds, before onLightDone fires.
     */
    public int duration = Const.APP_BROADCAST_DURATION;

    public Handler handler;

    public LiftAdvertisement mainAdv;

    public LiftAdvertisement prepareAdv;

    /**
     * PHASE_ACTIVE while a stage runs, and back to PHASE_IDLE once the clean stage finishes.
     */
    public int phase;

    public ControllerContext listener;

    public static final class DispatchPhase {
        public static final int PHASE_ACTIVE = 2;
        public static final int PHASE_IDLE = 1;
        public static final int PHASE_VALUES[] = {PHASE_IDLE, PHASE_ACTIVE};
    }

    public MsgDispatcher(ControllerContext listener) {
        this.phase = DispatchPhase.PHASE_IDLE;
        this.listener = listener;
        // Building this off the main thread throws an Error, not an Exception, so callers that
        // catch Exception will not catch it.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new Error("Trying to create MsgDispatcher in non-UI thread!");
        }
        this.handler = new Handler(Looper.getMainLooper()){
            @Override
            public final void handleMessage(Message msg) {
                // Each code marks the end of one stage; unknown codes are ignored.
                switch (msg.what) {
                    case 2610:
                        MsgDispatcher.onPrepareDone(MsgDispatcher.this);
                        return;
                    case 2611:
                        MsgDispatcher.onLightDone(MsgDispatcher.this);
                        return;
                    case 2612:
                        MsgDispatcher.onCleanDone(MsgDispatcher.this);
                        return;
                    default:
                        return;
                }
            }
        };
    }

    public static boolean isBleSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Restores the main stage length to 800 ms.
     */
    public final void resetDuration() {
        this.duration = Const.APP_BROADCAST_DURATION;
        if (this.duration < Const.APP_BROADCAST_DURATION_MIN || this.duration > Const.APP_BROADCAST_DURATION_MAX) {
            this.duration = Const.APP_BROADCAST_DURATION;
        }
    }

    public static void onLightDone(MsgDispatcher holder) {
        Log.i(TAG, "点亮广播完成");
        holder.mainAdv.stop();
        holder.cleanAdv.start();
        holder.phase = DispatchPhase.PHASE_ACTIVE;
        // The clean advertisement runs for 11 ms before onCleanDone.
        holder.handler.sendEmptyMessageDelayed(2612, (long) Const.APP_BROADCAST_DURATION_CLEAN);
    }

    public static void onCleanDone(MsgDispatcher holder) {
        Log.i(TAG, "清理广播完成");
        holder.cleanAdv.stop();
        // Success is reported before phase returns to idle.
        holder.notifyResult(0);
        holder.phase = DispatchPhase.PHASE_IDLE;
    }

    /**
     * Zero sends the success message and any other value sends the failure message; the code
     * travels as the argument in both cases.
     */
    public final void notifyResult(int errorCode) {
        if (errorCode == 0) {
            listener.dispatcher.sendMessage(2602, errorCode);
        } else {
            listener.dispatcher.sendMessage(2603, errorCode);
        }
    }

    public static void onPrepareDone(MsgDispatcher holder) {
        Log.i(TAG, "预热广播完成");
        holder.prepareAdv.stop();
        holder.mainAdv.start();
        holder.phase = DispatchPhase.PHASE_ACTIVE;
        // With the default duration, the main stage ends 800 ms after this.
        holder.handler.sendEmptyMessageDelayed(2611, (long) holder.duration);
    }
}
