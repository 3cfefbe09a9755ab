package cn.draberex.baseblock.okhttputils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.okhttputils.cache.CacheMode;
import cn.draberex.baseblock.okhttputils.callback.AbsCallback;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.okhttputils.request.BaseRequest;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The request layer against a local HTTP server: a form post, the cache-then-request order and a
 * server error, each through the callbacks on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpUtilsTest {

    private HttpServer server;
    private String url;
    private int status = 200;
    private final List<String> bodies = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        BaseApplication._context = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            String body = read(exchange.getRequestBody());
            bodies.add(body);
            byte[] answer = ("echo:" + body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void postsTheFormAndServesTheCacheBeforeTheNetwork() {
        HttpParams params = new HttpParams();
        params.put("user_id", "7");
        params.put("page", 1);
        params.put("user_id", "8");

        Recorder first = run(OkHttpUtils.post(url).params(params).cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST).cacheKey("k"));
        assertEquals("user_id=8&page=1", bodies.get(0));
        assertEquals("before,response(false):echo:user_id=8&page=1,after", first.events());

        params.put("page", 2);
        Recorder second = run(OkHttpUtils.post(url).params(params).cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST).cacheKey("k"));
        assertEquals("before,response(true):echo:user_id=8&page=1,after,response(false):echo:user_id=8&page=2,after", second.events());
    }

    @Test
    public void aServerErrorEndsInOnErrorAndOnAfter() {
        status = 500;
        Recorder recorder = run(OkHttpUtils.get(url).params(new HttpParams("a", "b")));
        assertEquals("before,error(false),after", recorder.events());
        assertNotNull(recorder.error);
    }

    private Recorder run(BaseRequest<?> request) {
        Recorder recorder = new Recorder();
        request.execute(recorder);
        long end = System.currentTimeMillis() + 10000;
        while (recorder.afters < recorder.expectedAfters() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        assertTrue("callbacks came on the main thread", recorder.onMain);
        return recorder;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static class Recorder extends AbsCallback<String> {
        final StringBuilder events = new StringBuilder();
        boolean onMain = true;
        boolean cacheSeen;
        int afters;
        Exception error;

        int expectedAfters() {
            return cacheSeen ? 2 : 1;
        }

        String events() {
            return events.substring(1);
        }

        private void log(String event) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            events.append(',').append(event);
        }

        @Override
        public void onBefore(BaseRequest request) {
            log("before");
        }

        @Override
        public String parseNetworkResponse(Response response) throws Exception {
            return response.body().string();
        }

        @Override
        public void onResponse(boolean isFromCache, String s, Request request, Response response) {
            cacheSeen |= isFromCache;
            log("response(" + isFromCache + "):" + s);
        }

        @Override
        public void onError(boolean isFromCache, Call call, Response response, Exception e) {
            error = e;
            log("error(" + isFromCache + ")");
        }

        @Override
        public void onAfter(boolean isFromCache, String s, Call call, Response response, Exception e) {
            afters++;
            log("after");
        }
    }
}
