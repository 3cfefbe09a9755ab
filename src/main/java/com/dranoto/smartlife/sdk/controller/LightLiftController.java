/*
 * Turns a 2601 request (lock MAC in obj, light position in arg1) into a run of BLE advertisements
 * managed by a lift-package MsgDispatcher session, and forwards 2602 and 2603 to LopeManager's
 * light-lift listener. start() registers the three codes and creates the session. Below API 21 it
 * returns first, so no code is registered and liftSession stays null. A request while the session
 * phase is not PHASE_IDLE is answered with result 6. Otherwise it starts the prepare
 * advertisement, builds the main and clean ones, marks the phase active and posts 2610 on the
 * session handler 11 ms later.
 */
package com.dranoto.smartlife.sdk.controller;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;

import com.applog.core.Logger;
import com.dranoto.smartlife.sdk.core.task.BaseController;
import com.dranoto.smartlife.sdk.core.task.ControllerContext;
import com.dranoto.smartlife.sdk.lift.LiftAdvertisement;
import com.dranoto.smartlife.sdk.lift.LiftPayloadBuilder;
import com.dranoto.smartlife.sdk.lift.MsgDispatcher;

public final class LightLiftController extends BaseController {
    public LightLiftController(ControllerContext context) {
        super(context);
    }

    @Override
    public final void start() {
        // 低于 api 21 不支持
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        registerCode(2601);
        registerCode(2602);
        registerCode(2603);

        liftSession = new MsgDispatcher(controllerContext);
        liftSession.resetDuration();
    }

    @Override
    public final boolean onMessage(Message msg) {
        if (super.onMessage(msg)) return true;

        Logger.tag("LiftController").e("handleMessage: %d", msg.what);

        switch (msg.what) {
            case 2601: {
                final String lockMac = (String) msg.obj;
                final int lightPos = msg.arg1;

                // check mac
                if (lockMac == null || lockMac.length() != 17 || lightPos <= 0) {
                    // 参数非法返回
                    dispatcher.send(2603, 4);
                    break;
                }

                // 低于 api 21 不支持
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    break;

                // check ble hardware
                if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    // Nothing is reported when the device lacks BLE; the request is simply
                    // dropped.
                    break;
                }

                liftSession.resetDuration();

                MsgDispatcher session = liftSession;
                byte[] payload = LiftPayloadBuilder.buildPayload(lockMac, lightPos);

                if (!MsgDispatcher.isBleSupported()) {
                    session.notifyResult(2);
                    break;
                }
                if (!MsgDispatcher.isBluetoothEnabled()) {
                    session.notifyResult(1);
                    break;
                }
                // 上一次点亮尚未结束
                if (session.phase != MsgDispatcher.DispatchPhase.PHASE_IDLE) {
                    // A previous lighting run has not finished, so no new advertisements are
                    // built.
                    session.notifyResult(6);
                    break;
                }

                (session.prepareAdv = new LiftAdvertisement(payload, 11, 3, session)).start();
                // Only the prepare advertisement (11, 3) is started at this point; main
                // (session.duration, 1) and clean (11, 2) are just created and stored on the
                // session.
                session.mainAdv = new LiftAdvertisement(payload, session.duration, 1, session);
                session.cleanAdv = new LiftAdvertisement(LiftPayloadBuilder.buildPayload("", 1), 11, 2, session);
                // Setting the phase here means a second 2601 that arrives before the run ends hits
                // the not-idle check and gets 6.
                session.phase = MsgDispatcher.DispatchPhase.PHASE_ACTIVE;
                session.handler.sendEmptyMessageDelayed(2610, 11L);
                break;
            }

            case 2602:
                LopeManager.getInstance().lightLiftListener.onLightLiftSuccess();
                break;

            case 2603: {
                int error = msg.arg1;
                LopeManager.getInstance().lightLiftListener.onLightLiftFail(error);
                break;
            }

            default:
                return false;
        }

        return true;
    }

    public MsgDispatcher liftSession;
}
