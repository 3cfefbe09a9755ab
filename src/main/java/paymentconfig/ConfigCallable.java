/*
 * Wraps a context and parameter map so that a static config lookup can run as a Callable, for
 * example on an executor, with call returning that lookup's result.
 */
package paymentconfig;

import android.content.Context;

import com.alipay.sdk.data.c_2;

import java.util.HashMap;
import java.util.concurrent.Callable;

public final class ConfigCallable implements Callable {
    public final c_2 dataSource;
    public final Context context;
    public final HashMap params;

    public ConfigCallable(c_2 dataSource, Context context, HashMap params) {
        this.dataSource = dataSource;
        this.context = context;
        this.params = params;
    }

    private String loadConfig() throws Exception {
        return c_2.a(this.context, this.params);
    }

    @Override
    public final Object call() throws Exception {
        return c_2.a(this.context, this.params);
    }
}
