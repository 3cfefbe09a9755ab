// Stand-in for the Alipay SDK's SSL error prompt of its pay page (not served by any registry): holds what the two click listeners use.
package paycallback;

import android.webkit.SslErrorHandler;

public class SslErrorPrompt {
    public SslErrorHandler errorHandler;
    public com.alipay.sdk.app.b_2 client;
}
