package com.dranoto.smartlife.sdk.api.result.handler;

import android.os.Bundle;
import android.os.Message;

import com.dranoto.smartlife.frame.lockdata.BaseResult;
import com.dranoto.smartlife.frame.lockdata.LockInfo;
import com.dranoto.smartlife.frame.lockdata.ResultStatus;
import com.dranoto.smartlife.frame.lockdata.store.convert.LockConverter;
import com.dranoto.smartlife.frame.model2.BlackCardsResponse;
import com.dranoto.smartlife.frame.model2.LockInfoList;
import com.dranoto.smartlife.frame.model2.LockInfoResponse;
import com.dranoto.smartlife.frame.model2.SessionInfo;
import com.dranoto.smartlife.sdk.context.TimeUtil;
import com.dranoto.smartlife.sdk.data.store.BleStack;
import com.dranoto.smartlife.sdk.data.store.ConfigStore;
import com.dranoto.smartlife.sdk.data.store.LockManager;
import com.dranoto.smartlife.sdk.msg.MsgDispatcher;
import com.dranoto.smartlife.sdk.request.base.CloudRequest;

import java.util.List;

/**
 * Applies a successful cloud reply and tells the controllers. Kinds: 2 session, 4 poll, 6 locks
 * by id, 8 lock by MAC, 10 uploaded openings, 12 black-listed tags. A reply whose result is not 0
 * is the request's error.
 */
public final class ResponseHandler {
    public final CloudRequest request;
    public final ResultStatus state;
    public final int kind;
    public final BaseResult result;

    public ResponseHandler(CloudRequest request, ResultStatus state, int kind, BaseResult result) {
        this.request = request;
        this.state = state;
        this.kind = kind;
        this.result = result;
    }

    public static ResponseHandler of(CloudRequest request, ResultStatus state, int kind, BaseResult result) {
        return new ResponseHandler(request, state, kind, result);
    }

    public void handle() {
        MsgDispatcher dispatcher = request.getClient();
        if (state.result != 0) {
            request.onError();
            return;
        }
        switch (kind) {
            case 2: {
                SessionInfo info = (SessionInfo) result;
                if (info == null) {
                    request.onError();
                    return;
                }
                BleStack.getInstance().setSession(info.oid, info.session);
                BleStack.setReady(true);
                dispatcher.sendEmptyDelayed(1002, 0L);
                dispatcher.sendWith(1004, 1, 0, null);
                break;
            }
            case 4:
                ConfigStore.putLong("poll_time", TimeUtil.now());
                dispatcher.sendEmptyDelayed(1007, 0L);
                break;
            case 6: {
                LockInfoList list = (LockInfoList) result;
                saveLocks(list == null ? null : list.locks);
                dispatcher.sendEmptyDelayed(2051, 0L);
                break;
            }
            case 8: {
                LockInfoResponse response = (LockInfoResponse) result;
                if (response == null || response.locks == null || response.locks.isEmpty()) {
                    request.onError();
                    return;
                }
                saveLocks(response.locks);
                dispatcher.sendEmptyDelayed(2054, 0L);
                break;
            }
            case 10:
                dispatcher.sendEmptyDelayed(3001, 0L);
                break;
            case 12: {
                BlackCardsResponse response = (BlackCardsResponse) result;
                if (response == null || response.blackCards == null) {
                    return;
                }
                for (BlackCardsResponse.BlackCards cards : response.blackCards) {
                    Bundle data = new Bundle();
                    data.putInt("dev_id", cards.devId);
                    data.putIntegerArrayList("id", cards.tagIds);
                    Message msg = Message.obtain();
                    msg.what = 2100;
                    msg.setData(data);
                    dispatcher.sendMessageDelayed(msg, 0L);
                }
                break;
            }
            default:
                break;
        }
    }

    private static void saveLocks(List<LockInfo> locks) {
        if (locks == null) {
            return;
        }
        for (LockInfo info : locks) {
            LockManager.getInstance().add(LockConverter.convert(info));
        }
    }
}
