/*
 * Holds the SDK-wide objects: the application context, the msg MsgDispatcher, the
 * ControllerContext that hands both to controllers, an empty ControllerRegistry, and the state and
 * light-lift listeners that controllers call back. Access goes through the static instance field,
 * which the constructor does not set, so getInstance throws until something assigns it.
 */
package com.dranoto.smartlife.sdk.controller;

import android.content.Context;

import com.dranoto.smartlife.frame.model.Access;
import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.sdk.ILightLiftListener;
import com.dranoto.smartlife.sdk.ILopeStateListener;
import com.dranoto.smartlife.sdk.core.task.ControllerContext;
import com.dranoto.smartlife.sdk.core.task.ControllerRegistry;
import com.dranoto.smartlife.sdk.msg.MsgDispatcher;
import com.dranoto.smartlife.sdk.data.store.BleStack;

import java.util.List;

public final class LopeManager {

    public static LopeManager getInstance() {
        LopeManager current = instance;
        if (null == current)
            throw new RuntimeException("must init LopeManager first.");

        return current;
    }

    public static LopeManager instance;

    public LopeManager(Context context) {
        // Only the application context is kept, so a passed Activity is not held by the manager.
        this.appContext = context.getApplicationContext();
        this.dispatcher = new MsgDispatcher();
        this.controllerContext = new ControllerContext();
        this.controllerContext.dispatcher = dispatcher;
        this.controllerContext.context = appContext;

        this.controllerRegistry = new ControllerRegistry();
        // A no-op listener, so controllers can call stateListener before the app supplies one.
        this.stateListener = new EmptyStateListener();
    }

    public final boolean checkInitialized() {
        // The returned instance is discarded; readiness comes from the static isReady.
        BleStack.getInstance();
        if (!BleStack.isReady()) {
            // Not being ready is reported to the listener as an init failure as well as through
            // the false result.
            stateListener.onInitFail();
            return false;
        }
        return true;
    }

    public Context appContext;
    public MsgDispatcher dispatcher;
    public ControllerContext controllerContext;
    public ControllerRegistry controllerRegistry;
    public ILopeStateListener stateListener;
    /**
     * Unlike stateListener, this gets no default here, so it must be assigned before
     * LightLiftController forwards 2602 or 2603.
     */
    public ILightLiftListener lightLiftListener;

    public final class EmptyStateListener implements ILopeStateListener {
        @Override
        public void onInitSuccess() {}

        @Override
        public void onInitFail() {}

        @Override
        public void onOpenSuccess() {}

        @Override
        public void onOpenFailed(int reason) {}

        @Override
        public void onTagAccessNotify(List<Access> accessList) {}

        @Override
        public void onScanning() {}

        @Override
        public void onScanDetectedImmediately(Lock lock) {}

        @Override
        public void onScanDetectedTogether(List<Lock> uniqueLock) {}

        @Override
        public void onScanFail(int reason) {}

        @Override
        public void onConnected() {}

        @Override
        public void onDisconnected() {}

        @Override
        public void onSetLockSetSuccess() {}

        @Override
        public void onSetLockSetFail() {}
    }
}
