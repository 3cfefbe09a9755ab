/*
 * Keeps one identifier string in the app's default SharedPreferences under a single key. Reads and
 * writes lock this instance, so a read cannot interleave with a write through the same object.
 */
package deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tencent.a.a.a.a.f_2;
import com.tencent.a.a.a.a.h_2;

public final class MidStore extends f_2 {
    public MidStore(Context context) {
        super(context);
    }

    @Override
    public final boolean a() {
        return true;
    }

    @Override
    public final String b() {
        String string;
        synchronized (this) {
            Log.i("MID", "read mid from sharedPreferences");
            // Yields null until a value has been written under this key.
            string = PreferenceManager.getDefaultSharedPreferences(this.e).getString(h_2.b(""), null);
        }
        return string;
    }

    @Override
    public final void b(String mid) {
        synchronized (this) {
            Log.i("MID", "write mid to sharedPreferences");
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.e).edit();
            edit.putString(h_2.b(""), mid);
            // commit writes to storage before returning, while the lock is still held.
            edit.commit();
        }
    }
}
