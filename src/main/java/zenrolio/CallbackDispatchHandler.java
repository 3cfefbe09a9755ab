/*
 * Turns message codes into calls on the owner's callbacks, on the handler's thread. For each code
 * it first calls the one callback from getCallBack, when set, then walks the map from getCallBacks
 * and calls only the keys whose value is true. Code 1 also calls y on the session first. Most
 * codes map to one callback method with fixed arguments, usually -6, and several codes share a
 * method. Any exception ends the dispatch silently.
 */
package zenrolio;

import android.os.Handler;
import android.os.Message;

import com.dh.zenrolio.callback.ZenroLioPubCallBack;
import com.dh.zenrolio.callback.ZenroLioPubCallBackExt;
import com.dh.zenrolio.pub.ZenroLioPub;

import java.util.Iterator;

public final class CallbackDispatchHandler extends Handler {

    // fields

    public ZenroLioPub owner;

    // constructors

    public CallbackDispatchHandler(ZenroLioPub owner) {
        // The owner supplies the session, the single callback and the callback map read on every
        // message.
        this.owner = owner;
    }

    // override

    @Override
    public final void handleMessage(Message message) {
        // The catch swallows every Exception, so a failure stops the remaining notifications for
        // that message and the sender is never told.
        try {
            // The iterator is made before the switch, so if getCallBacks fails or returns null,
            // the message does nothing, not even for the single callback; each case uses the
            // iterator at most once.
            Iterator iterator = ZenroLioPub.getCallBacks(owner).keySet().iterator();

            // dispatch by the message
            switch (message.what) {
                // Code 1 is the only code that also touches the session: y is called on it, when
                // present, before any callback, then a(-6, -6) goes to the callbacks.
                case 1:
                    if (ZenroLioPub.getSession(owner) != null) {
                        ZenroLioPub.getSession(owner).y();
                    }

                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        // The single callback is told before any registered one and is not
                        // filtered by any map flag.
                        ZenroLioPub.getCallBack(owner).a(-6, -6);
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        // The cast expects every key to be a ZenroLioPubCallBack, and every map
                        // value must be a non-null Boolean; a wrong key type or a null value
                        // throws, the catch ends the loop and later callbacks are skipped.
                        ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            callback.a(-6, -6);
                        }
                    }

                    // Each case returns right after its loop, so one message triggers one
                    // notification round.
                    return;
                // Code 2 sends b(-6, -6) to the callbacks and, unlike code 1, leaves the session
                // alone.
                case 2:
                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        ZenroLioPub.getCallBack(owner).b(-6, -6);
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            // A false value keeps a callback in the map but silences it for every
                            // code.
                            callback.b(-6, -6);
                        }
                    }

                    return;
                // Code 3 calls the no-argument c; code 24 makes the same call.
                case 3:
                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        ZenroLioPub.getCallBack(owner).c();
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            callback.c();
                        }
                    }

                    return;
                // Code 4 uses the one-argument b, b(-6), not the two-argument form of code 2.
                case 4:
                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        ZenroLioPub.getCallBack(owner).b(-6);
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            callback.b(-6);
                        }
                    }

                    return;
                // Code 5 passes -6 for all four arguments of a, the only four-argument call here.
                case 5:
                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        ZenroLioPub.getCallBack(owner).a(-6, -6, -6, -6);
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            callback.a(-6, -6, -6, -6);
                        }
                    }

                    return;
                // Codes 6, 7 and 8 call d, e and f in turn, each with no arguments.
                case 6:
                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        ZenroLioPub.getCallBack(owner).d();
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            callback.d();
                        }
                    }

                    return;
                // Code 7 is the only code that reaches e.
                case 7:
                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        ZenroLioPub.getCallBack(owner).e();
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            callback.e();
                        }
                    }

                    return;
                // Code 8 is the only code that calls f.
                case 8:
                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        ZenroLioPub.getCallBack(owner).f();
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            callback.f();
                        }
                    }

                    return;
                // Code 9 sends c(-6), the call also made by codes 10, 12, 13, 14 and 20, so all
                // six look the same to a callback.
                case 9:
                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        ZenroLioPub.getCallBack(owner).c(-6);
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            callback.c(-6);
                        }
                    }

                    return;
                // Code 10 repeats code 9 exactly.
                case 10:
                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        ZenroLioPub.getCallBack(owner).c(-6);
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            callback.c(-6);
                        }
                    }

                    return;
                // Code 11 is the only code that calls h.
                case 11:
                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        ZenroLioPub.getCallBack(owner).h();
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            callback.h();
                        }
                    }

                    return;
                // Codes 12, 13 and 14 each send c(-6), just like code 9.
                case 12:
                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        ZenroLioPub.getCallBack(owner).c(-6);
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            callback.c(-6);
                        }
                    }

                    return;
                case 13:
                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        ZenroLioPub.getCallBack(owner).c(-6);
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            callback.c(-6);
                        }
                    }

                    return;
                case 14:
                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        ZenroLioPub.getCallBack(owner).c(-6);
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            callback.c(-6);
                        }
                    }

                    return;
                // Code 15 is the only code passing 0 instead of -6, as c(0, 0).
                case 15:
                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        ZenroLioPub.getCallBack(owner).c(0, 0);
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            callback.c(0, 0);
                        }
                    }

                    return;
                // Codes 16 to 19 call j, k, l and m with no arguments, one code per method.
                case 16:
                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        ZenroLioPub.getCallBack(owner).j();
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            callback.j();
                        }
                    }

                    return;
                // Code 17 reaches k, with no arguments.
                case 17:
                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        ZenroLioPub.getCallBack(owner).k();
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            callback.k();
                        }
                    }

                    return;
                // Code 18 reaches l, with no arguments.
                case 18:
                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        ZenroLioPub.getCallBack(owner).l();
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            callback.l();
                        }
                    }

                    return;
                // Code 19 reaches m, with no arguments.
                case 19:
                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        ZenroLioPub.getCallBack(owner).m();
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            callback.m();
                        }
                    }

                    return;
                // Code 20 sends c(-6), matching code 9.
                case 20:
                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        ZenroLioPub.getCallBack(owner).c(-6);
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            callback.c(-6);
                        }
                    }

                    return;
                // Codes 21 and 22 both call n, so a callback cannot tell them apart.
                case 21:
                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        ZenroLioPub.getCallBack(owner).n();
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            callback.n();
                        }
                    }

                    return;
                case 22:
                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        ZenroLioPub.getCallBack(owner).n();
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            callback.n();
                        }
                    }

                    return;
                // Code 23 is the only code that calls o.
                case 23:
                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        ZenroLioPub.getCallBack(owner).o();
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            callback.o();
                        }
                    }

                    return;
                // Code 24 calls the no-argument c, the same as code 3.
                case 24:
                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        ZenroLioPub.getCallBack(owner).c();
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            callback.c();
                        }
                    }

                    return;
                // Code 25 calls p; this handler does not touch the session for this code.
                case 25:
                    // single callback
                    if (ZenroLioPub.getCallBack(owner) != null) {
                        ZenroLioPub.getCallBack(owner).p();
                    }

                    // registered callbacks
                    while (iterator.hasNext()) {
                        ZenroLioPubCallBackExt callback = (ZenroLioPubCallBack) iterator.next();

                        // check callback status
                        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                            callback.p();
                        }
                    }
                    // break here has the same effect as return, since nothing follows the switch.
                    break;
                // Codes 26 to 31, 35 and up, and 0 or below match neither switch; for example,
                // code 30 passes through both and no callback is called.
                default:
                    switch (message.what) {
                        // Code 32 calls q on the callbacks.
                        case 32:
                            // single callback
                            if (ZenroLioPub.getCallBack(owner) != null) {
                                ZenroLioPub.getCallBack(owner).q();
                            }

                            // registered callbacks
                            while (iterator.hasNext()) {
                                ZenroLioPubCallBackExt callback = (ZenroLioPubCallBack) iterator.next();

                                // check callback status
                                if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                                    callback.q();
                                }
                            }

                            return;
                        // Code 33 calls r on the callbacks.
                        case 33:
                            // single callback
                            if (ZenroLioPub.getCallBack(owner) != null) {
                                ZenroLioPub.getCallBack(owner).r();
                            }

                            // registered callbacks
                            while (iterator.hasNext()) {
                                ZenroLioPubCallBackExt callback = (ZenroLioPubCallBack) iterator.next();

                                // check callback status
                                if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                                    callback.r();
                                }
                            }

                            return;
                        // Code 34 calls s and then breaks out of both switches rather than
                        // returning, with the same result.
                        case 34:
                            // single callback
                            if (ZenroLioPub.getCallBack(owner) != null) {
                                ZenroLioPub.getCallBack(owner).s();
                            }

                            // registered callbacks
                            while (iterator.hasNext()) {
                                ZenroLioPubCallBackExt callback = (ZenroLioPubCallBack) iterator.next();

                                // check callback status
                                if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                                    callback.s();
                                }
                            }

                            break;
                    }
                    break;
            }
        } catch (Exception ignored) {
        }
    }
}
