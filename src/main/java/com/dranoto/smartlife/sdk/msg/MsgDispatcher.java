package com.dranoto.smartlife.sdk.msg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.base.log.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

// Message dispatcher, it must be created in UI thread; messages are handled on the main looper.
public final class MsgDispatcher {
    /**
     * Implementations are routed messages by id; every handler whose set contains msg.what
     * receives it, so one message can reach several handlers.
     */
    public interface IMessageHandler {
        HashSet<Integer> getMessageIds(); // An handler can specify multiple messages it is interested in.
        /**
         * The return value is ignored by the dispatcher; returning true does not stop delivery to
         * other handlers.
         */
        boolean onMessage(Message message);
    }

    // handlers are only weakly referenced
    public List<WeakReference<IMessageHandler>> handlers = new ArrayList<>();

    public Handler handler = null;
    public MsgDispatcher() {
        // Both the constructor and handleMessage assume the main thread, so the handlers list is
        // only touched from one thread when register is also called there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new Error("Trying to create MsgDispatcher in non-UI thread!");
        }

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                boolean routed = false;
                // Iterates backwards so that removing a cleared reference at index i does not
                // shift entries still to be visited.
                for (int i = handlers.size() - 1; i >= 0 ; i--) {
                    IMessageHandler h = handlers.get(i).get(); // 一个 handler 可以订阅多个消息 id

                    // the handler has been collected, drop its reference
                    if (null == h) {
                        Logger2.tag("MsgDispatcher").d((Object) "detect an un-referred IMessageHandler, remove it");
                        handlers.remove(i);
                        continue;
                    }

                    final int id = msg.what;
                    final HashSet<Integer> mids = h.getMessageIds();
                    // A handler returning null from getMessageIds is skipped, never treated as
                    // subscribing to everything.
                    if (mids != null && mids.contains(id)) {
                        h.onMessage(msg);
                        routed = true;
                    }
                }

                // Only logs; an unrouted message is dropped, not retried.
                if (! routed) {
                    Logger2.tag("MsgDispatcher").e("No handler found for message: " + msg);
                }
            }
        }; // end create Handler
    } // end constructor.

    // weak-ref the msg-handler; registering the same handler twice has no effect.
    @SuppressWarnings("unused")
    public final void register(IMessageHandler h) {
        // Identity comparison, so two equal but distinct handler objects are both registered;
        // cleared references are ignored here and pruned later during dispatch.
        boolean exist = false;
        for (WeakReference<IMessageHandler> h2 : handlers) {
            if (h2.get() != null && h2.get() == h) {
                exist = true;
                break;
            }
        }

        if (!exist) {
            Logger2.tag("MsgDispatcher").d((Object) ("[weak-ref] register: " + h));
            // Only a weak reference is kept, so the caller must hold a strong reference or the
            // handler may be collected and silently stop receiving messages.
            handlers.add(new WeakReference<IMessageHandler>(h));
        }
    }

    // the `sendXxx` & `sendDelayed`, don't need to specify target message handler, they will be routed automatically (according to the msg-handlers' subscribed messages).
    @SuppressWarnings("unused")
    public final boolean sendEmptyDelayed(int msgId, long delayMillis) {
        Message m = handler.obtainMessage(msgId);
        return handler.sendMessageDelayed(m, delayMillis);
    }

    @SuppressWarnings("unused")
    public final boolean send(int msgId, int intArg1) {
        return sendWith(msgId, intArg1, 0, null);
    }

    @SuppressWarnings("unused")
    public final boolean sendWith(int msgId, int intArg1, int intArg2, Object obj) {
        return sendDelayed(msgId, intArg1, intArg2, obj, 0);
    }

    @SuppressWarnings("unused")
    public final boolean sendDelayed(int msgId, int intArg1, int intArg2, Object obj, long delayMillis) {
        // The Message comes from the pool; after sending it belongs to the looper and must not be
        // reused by the caller.
        Message m = handler.obtainMessage(msgId, intArg1, intArg2, obj);
        return handler.sendMessageDelayed(m, delayMillis);
    }

    @SuppressWarnings("unused")
    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    @SuppressWarnings("unused")
    public final void cancel(int msgId) {
        // Removes every pending message with this id, including ones sent by other callers.
        handler.removeMessages(msgId);
    }

    // The forms the controllers and the lift session call, routed like the ones above.
    public final boolean sendEmptyMessage(int msgId, long delayMillis) {
        return sendEmptyDelayed(msgId, delayMillis);
    }

    public final boolean sendEmptyMessageDelayed(int msgId, long delayMillis) {
        return sendEmptyDelayed(msgId, delayMillis);
    }

    public final boolean sendMessage(int msgId, int intArg1) {
        return send(msgId, intArg1);
    }

    public final boolean sendMessage(int msgId, int intArg1, int intArg2, Object obj) {
        return sendWith(msgId, intArg1, intArg2, obj);
    }

    public final boolean sendMessage(Message msg, long delayMillis) {
        return sendMessageDelayed(msg, delayMillis);
    }

    public final boolean sendMessageDelayed(int msgId, int intArg1, int intArg2, Object obj, long delayMillis) {
        return sendDelayed(msgId, intArg1, intArg2, obj, delayMillis);
    }

    public final void removeMessages(int msgId) {
        cancel(msgId);
    }
}
