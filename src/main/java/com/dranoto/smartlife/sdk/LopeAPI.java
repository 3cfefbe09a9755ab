/*
 * Public entry point of the SDK, built as a single static instance. create makes that instance
 * once and, if no LopeManager exists yet, builds one, passes its context to the helper holders,
 * sets up the data stores and starts and registers four controllers, then sets the log level from
 * the debug flag. get returns the instance, and each instance method turns a request into a
 * message code with arguments posted to the manager's dispatcher before returning. The listeners
 * passed in are stored on the manager.
 */
package com.dranoto.smartlife.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.a.a.d_2;
import com.b.a.a_2;
import com.b.a.o_2;
import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.sdk.cloud.service.CloudService;
import com.dranoto.smartlife.sdk.cloud.service.PollScheduler;
import com.dranoto.smartlife.sdk.controller.NoOpController;
import com.dranoto.smartlife.sdk.controller.LightLiftController;
import com.dranoto.smartlife.sdk.controller.LockController;
import com.dranoto.smartlife.sdk.controller.LopeManager;
import com.dranoto.smartlife.sdk.controller.MainController;
import com.dranoto.smartlife.sdk.core.task.BaseController;
import com.dranoto.smartlife.sdk.core.task.ControllerContext;
import com.dranoto.smartlife.sdk.core.task.ControllerRegistry;
import com.dranoto.smartlife.sdk.core.util.AppContextHolder;
import com.dranoto.smartlife.sdk.context.ContextHolder;
import com.dranoto.smartlife.sdk.context.DeviceInfo;
import com.dranoto.smartlife.sdk.context.DeviceUtil;
import com.dranoto.smartlife.sdk.context.LocationHelper;
import com.dranoto.smartlife.sdk.context.PreferenceStore;
import com.dranoto.smartlife.sdk.context.TimeUtil;
import com.dranoto.smartlife.sdk.data.store.AccessCache;
import com.dranoto.smartlife.sdk.data.store.AccessStore;
import com.dranoto.smartlife.sdk.data.store.BleStack;
import com.dranoto.smartlife.sdk.data.store.CommandQueue;
import com.dranoto.smartlife.sdk.data.store.ConfigStore;
import com.dranoto.smartlife.sdk.data.store.LockManager;
import com.dranoto.smartlife.sdk.data.store.SessionManager;
import com.dranoto.smartlife.sdk.ble.command.request.SdkDbHelper;
import com.dranoto.smartlife.sdk.lock.DoorBleStrategy;

/**
 * Lope API will setup all controllers of which will dominate the whole workflow.
 */
public class LopeAPI {

    public static final String TAG = "LopeAPI";

    /**
     * Set only by create; stays null until then, and get throws while it is null.
     */
    public static LopeAPI instance;

    /**
     * Initialize Lope SDK.
     *
     * @param debug debug log output
     */
    public static void create(Context appContext,boolean debug) {
        // A second call returns here before the log level is set, so the debug flag of a later
        // call has no effect.
        if (instance != null) {
            return;
        }

        instance = new LopeAPI(appContext);
        // A manager created elsewhere skips all of the setup below, but the log level at the end
        // is still applied.
        if (LopeManager.instance != null) {
            d_2.b("LopeManager").c("LopeManager has already created.");
        } else {
            LopeManager manager = new LopeManager(appContext);
            LopeManager.instance = manager;
            long startTime = TimeUtil.now();
            Context context = manager.appContext;
            if (context != null) {
                ContextHolder.context = context;
                LocationHelper.setContext(context);
            }
            AppContextHolder.appContext = manager.appContext.getApplicationContext();
            SdkDbHelper.init(manager.appContext);
            DeviceUtil.init(manager.appContext);
            DeviceInfo.init(manager.appContext);
            PreferenceStore.context = manager.appContext;
            // The cloud service and the poll scheduler get the same dispatcher that the API
            // methods post to, so all of them use one message channel.
            CloudService.getInstance().dispatcher = manager.dispatcher;
            PollScheduler.getInstance().dispatcher = manager.dispatcher;
            LockManager.getInstance().init();
            SessionManager.getInstance().init();
            AccessStore.getInstance().init();
            CommandQueue.getInstance().init();
            BleStack.getInstance().init();
            AccessCache.getInstance().init();
            if (!TextUtils.isEmpty("")) {
                ConfigStore.init();
                if (ConfigStore.getBoolean("statistic_enable")) {
                    a_2.a("");
                    o_2.a(manager.appContext, "http://stats.example/stat/index.php?/ums", "");
                    o_2.a();
                    o_2.a(manager.appContext);
                }
            }

            // register the controllers under the keys 1..4
            ControllerRegistry registry = manager.controllerRegistry;
            ControllerContext controllerContext = manager.controllerContext;
            // Each controller is started before it is put in the registry, so it is already
            // running when it can be looked up by its key; key 4 gets the no-op controller.
            for (int i = 1; i < 5; i++) {
                BaseController controller;
                if (i == 1) {
                    controller = new MainController(controllerContext);
                } else if (i == 2) {
                    controller = new LockController(controllerContext);
                } else if (i == 3) {
                    controller = new LightLiftController(controllerContext);
                } else {
                    controller = new NoOpController(controllerContext);
                }
                controller.start();
                registry.controllers.put(i, controller);
            }
            // The cost is logged only when the setup took more than 100 units of TimeUtil.now.
            long cost = TimeUtil.now() - startTime;
            if (cost > 100L) {
                d_2.b("LopeManager").c("LopeAPI init cost: ".concat(String.valueOf(cost)));
            }
        }
        LopeManager.getInstance();

        int level ;
        // Debug gives level 4; otherwise level 100 is set on the Lope logger.
        if (debug) {
            level = 4;
        } else {
            level = 100;
        }
        d_2.a("Lope").e = level;
    }

    /**
     * Fails with RuntimeException until create has run at least once.
     */
    public static LopeAPI get() {
        if (instance == null) {
            throw new RuntimeException("must init lopeAPI first.");
        }
        return instance;
    }

    public LopeAPI(Context appContext) {
    }

    /**
     * Initialize SDK.
     * @param appId app id.
     */
    public void init(String appId) {
        LopeManager manager = LopeManager.getInstance();
        d_2.b("LopeManager").d("Lope API init. ");

        // The config store is initialised before each put, both here and in UserAPI.
        ConfigStore.init();
        ConfigStore.put("app_id", appId);
        // Stores the app id first and then posts code 1001 with no delay, so the id is in the
        // config store before the message is posted.
        manager.dispatcher.sendEmptyMessage(1001, 0L);
    }

    /**
     * Set listener callbacks. All in one.
     * @param listener all events listener.
     * @see ILopeStateListener
     */
    public void setListener(ILopeStateListener listener) {
        LopeManager manager = LopeManager.getInstance();
        // Replaces any earlier listener; only one state listener is held at a time.
        manager.stateListener = listener;
    }

    /**
     * Start scanning.
     * @param duration scan time.
     * @param immediate open the lock immediately.
     */
    public void startScan(int duration, boolean immediate) {
        LopeManager manager = LopeManager.getInstance();

        // The time key carries the scan duration, key_2 is always false from this method, and
        // key_3 carries the immediate flag.
        Bundle bundle = new Bundle();
        bundle.putInt("time", duration);
        bundle.putBoolean("key_2", false);
        bundle.putBoolean("key_3", immediate);

        // Message.obtain reuses a pooled Android Message instead of allocating a new one.
        Message message = Message.obtain();
        message.what = 2004;
        message.setData(bundle);
        manager.dispatcher.sendMessage(message, 0L);
    }

    /**
     * Stop scanning
     */
    public void stopScan() {
        LopeManager manager = LopeManager.getInstance();
        manager.dispatcher.sendEmptyMessage(2009, 0L);
    }

    /**
     * Open the lock
     * @param lockMac Mac of the {@link Lock} received from callback {@link ILopeStateListener#onScanDetectedImmediately(Lock)}
     */
    public void openLock(String lockMac, String password,int fwType) {
        LopeManager manager = LopeManager.getInstance();
        // When the manager reports it is not initialised, the request is dropped and nothing is
        // posted, so no message for code 2022 is sent.
        if (!manager.checkInitialized()) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("mac", lockMac);
        bundle.putString("password", password);
        bundle.putInt("fw_type",fwType);

        Message message = Message.obtain();
        message.what = 2022;
        message.setData(bundle);
        manager.dispatcher.sendMessage(message, 0L);
    }

    /**
     * Parses the lock info from BLE advertisement data.
     * @param rawAdvData broadcast data.
     * @return  Lock info contained in broadcast data.
     */
    public Lock parseAdvertisementData(byte[] rawAdvData) {
        LopeManager manager = LopeManager.getInstance();

        // Parsing is a direct static call that returns its result at once, without going through
        // the dispatcher.
        return DoorBleStrategy.parseLock(rawAdvData);
    }

    /**
     * Light lift.
     * @param destFloor Destination floor.
     * @param listener success Or failure
     */
    public void lightLift(String btnData, int destFloor, ILightLiftListener listener) {
        LopeManager manager = LopeManager.getInstance();
        // The listener is stored before the initialisation check, so it is already set on both the
        // failure path and the normal path.
        manager.lightLiftListener = listener;

        if (!manager.checkInitialized()) {
            // Unlike openLock, an uninitialised call still posts a message: code 2603 with the
            // argument 5.
            manager.dispatcher.sendMessage(2603, 5);
            return;
        }

        // Posts code 2601 with the destination floor, the fixed value 2 and the button data.
        manager.dispatcher.sendMessage(2601, destFloor, 2, btnData);
    }
}
