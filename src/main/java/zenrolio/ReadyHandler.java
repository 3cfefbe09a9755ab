/*
 * Reacts only to message code 25, calling y on the owner's session when one exists; every other
 * code, and a missing session, is ignored.
 */
package zenrolio;

import android.os.Handler;
import android.os.Message;

import com.dh.zenrolio.pub.ZenroLioPub;

public final class ReadyHandler extends Handler {

    // fields

    public ZenroLioPub owner;

    // constructors

    public ReadyHandler(ZenroLioPub owner) {
        this.owner = owner;
    }

    // override

    @Override
    public final void handleMessage(Message message) {
        // check the flag
        if (message.what == 25 && ZenroLioPub.getSession(owner) != null) {
            ZenroLioPub.getSession(owner).y();
        }
    }
}
