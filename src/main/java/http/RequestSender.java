package http;

import com.dranoto.smartlife.sdk.net.ResponseCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a packet and hands the reply body to the callback; a failed exchange ends in onFinish.
 * The system property "lope.cloud" (scheme://host:port), when set, takes the place of the URL's
 * own host, so that runs on this machine reach the stand-in server.
 */
public class RequestSender {
    public void sendAsync(String url, byte[] formData, ResponseCallback callback) {
        HttpURLConnection conn = null;
        try {
            URL u = new URL(url);
            String base = System.getProperty("lope.cloud");
            if (base != null) {
                u = new URL(base + u.getFile());
            }
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = conn.getOutputStream();
            out.write(formData);
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                callback.onFinish();
                return;
            }
            byte[] body = ResponseCallback.readFromInputStream(conn.getInputStream());
            callback.onSuccess(body);
        } catch (IOException e) {
            callback.onFinish();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
