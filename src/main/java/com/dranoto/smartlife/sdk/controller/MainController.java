/*
 * Drives SDK initialisation, logout, lock blacklist sync and periodic polling from dispatcher
 * messages, and turns screen broadcasts into messages through ScreenStateReceiver. start()
 * registers its codes and the receiver. onMessage works mainly through the BleStack ready flag,
 * BleStack reset and reload, PollScheduler.refresh and cloud requests. Code 1004 reschedules
 * itself every 30 minutes and polls only when forced or when the stored poll interval has passed
 * since poll_time.
 */
package com.dranoto.smartlife.sdk.controller;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

import com.applog.core.Logger;
import com.stats.core.EventReporter;
import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.sdk.core.task.BaseController;
import com.dranoto.smartlife.sdk.core.task.ControllerContext;
import com.dranoto.smartlife.sdk.context.TimeUtil;
import com.dranoto.smartlife.sdk.data.store.BleStack;
import com.dranoto.smartlife.sdk.data.store.ConfigStore;
import com.dranoto.smartlife.sdk.data.store.LockManager;
import com.dranoto.smartlife.sdk.request.BlackTagsRequest;
import com.dranoto.smartlife.sdk.request.PollRequest;
import com.dranoto.smartlife.sdk.cloud.service.CloudService;
import com.dranoto.smartlife.sdk.cloud.service.PollScheduler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class MainController extends BaseController {
    public MainController(ControllerContext context) {
        super(context);
    }

    @Override
    public final void start() {
        // handle these message.
        registerCode(40001);
        registerCode(40002);

        registerCode(1001);
        registerCode(1002);
        registerCode(1003);
        registerCode(1004);
        registerCode(1006);
        registerCode(1007);

        // register broadcast
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);

            // The flag is set before registration and is not cleared in this class, so repeated
            // start() calls register the receiver only once.
            this.screenReceiver = new ScreenStateReceiver(this);
            receiverRegistered = true;
            getContext().registerReceiver(screenReceiver, filter);
        }
    }

    /**
     * Alternation state for refreshState: 0 means the next call runs and 1 means it is skipped.
     */
    public int refreshDepth = 0;

    // 隔次执行：上一次已执行过则本次只清零
    private void refreshState() {
        // Example: the first call sees 0, sets 1 and refreshes; the second sees 1, resets to 0 and
        // does nothing; the third refreshes again.
        if (refreshDepth > 0) {
            refreshDepth = 0;
            return;
        }

        refreshDepth++;

        BleStack.getInstance().reset();

        BleStack.getInstance().reload();

        PollScheduler.getInstance().refresh();
    }

    @Override
    public final boolean onMessage(Message msg) {
        if (super.onMessage(msg)) return true;

        switch (msg.what) {
            case 1006:
            case 40001:
                refreshState();
                break;

            case 1007: {
                Collection<Lock> lockList = LockManager.getInstance().getLocks();
                // An empty lock collection still sends the request, with an empty lock_id list.
                List<String> lockTags = new ArrayList<String>();
                for (Lock lock : lockList) {
                    lockTags.add(lock.getId());
                }
                CloudService service = CloudService.getInstance();
                BlackTagsRequest request = new BlackTagsRequest(service.dispatcher);
                request.putStringList("lock_id", lockTags);
                request.execute();
                break;
            }

            case 1009:
                break;

            case 1001: {
                BleStack.getInstance();
                if (BleStack.isReady()) {
                    LopeManager.getInstance().stateListener.onInitSuccess();
                    break;
                }

                // Not ready: report the event, rebuild BleStack state, keep the ready flag false
                // and refresh polling; success is not announced on this path.
                EventReporter.report(getContext(), "ev_init");
                BleStack.getInstance().reset();
                BleStack.getInstance().reload();
                BleStack.getInstance();
                BleStack.setReady(false);
                PollScheduler.getInstance().refresh();
                break;
            }

            case 1002:
                EventReporter.report(getContext(), "");
                LopeManager.getInstance().stateListener.onInitSuccess();
                break;

            case 1003:
                LopeManager.getInstance().stateListener.onInitFail();
                break;

            case 1004: {
                // An arg1 of 1 forces a poll regardless of the interval.
                boolean force = msg.arg1 == 1;

                BleStack.getInstance();
                if (BleStack.isReady()) {
                    ConfigStore.getInstance();
                    final long pollTime = ConfigStore.getLong("poll_time", 0L);
                    ConfigStore.getInstance();
                    // The default is 12 * 600 * 1000 = 7,200,000; a missing poll_time reads as 0,
                    // so the interval test passes for any now of 7,200,000 or more.
                    final long pollInterval = ConfigStore.getLong("poll_interval", 12 * 600 * 1000L);
                    final long now = TimeUtil.now();
                    if (!force && now - pollTime < pollInterval) {
                        Logger.tag("MainController").d("not need poll.");

                    } else {
                        Logger.tag("MainController").d("need poll.");

                        PollScheduler scheduler = PollScheduler.getInstance();
                        // The cast applies before the division, so the default 7,200,000 becomes
                        // 7200 seconds; a stored value above Integer.MAX_VALUE would be truncated
                        // before dividing.
                        int seconds = (int)pollInterval / 1000;
                        PollRequest pollRequest = new PollRequest(scheduler.dispatcher);
                        pollRequest.putInt("interval", seconds);
                        pollRequest.execute();
                    }
                }

                // Runs whether or not BleStack is ready. Any pending 1004 is cancelled and the
                // next one is posted 30 * 60 * 1000 = 1,800,000 ms later, which keeps the check on
                // a 30-minute cycle.
                dispatcher.cancel(1004);
                dispatcher.sendEmptyDelayed(1004, 30 * 60 * 1000L);
                break;
            }

            // Logout path: clear the ready flag, user id and token, then refresh; refreshState may
            // skip this call if the previous call ran.
            case 40002:
                BleStack.getInstance();
                BleStack.setReady(false);
                BleStack.getInstance().setUserId(null);
                BleStack.getInstance().setToken(null);
                refreshState();
                break;

            default:
                return false;
        }

        return true;
    }

    /**
     * Created in start() and registered through the controller context's Context.
     */
    public BroadcastReceiver screenReceiver;
    public boolean receiverRegistered = false;
}
