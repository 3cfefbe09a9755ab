package zenrolio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dh.zenrolio.pub.ZenroLioPub;

/**
 * Receives the board service's broadcasts: the link state ("connDevice"), the lock ready for
 * commands ("serviceAction") and a decrypted answer of the lock ("dataArrive").
 */
public final class StateReceiver extends BroadcastReceiver {
    public ZenroLioPub owner;

    public StateReceiver(ZenroLioPub owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getStringExtra("dataArg1");
        if ("connDevice".equals(intent.getAction())) {
            owner.notifyStatus(Integer.parseInt(data));
        } else if ("serviceAction".equals(intent.getAction())) {
            ZenroLioPub.notifyIntResult(owner, data);
        } else if ("dataArrive".equals(intent.getAction())) {
            owner.dispatchResponse(intent.getStringExtra("dataType"), data);
        }
    }
}
