/*
 * Builds, signs and sends the app's HTTP calls through OkHttpUtils, and handles image downloads.
 * Every API call passes through getApiUrl, which first adds a sig parameter to the params and then
 * picks the base address. The buildRequest, buildDialogRequest and getBuildRequest overloads fill
 * in defaults (CacheMode.DEFAULT, the five-minute cache, no forced HTTPS). They wrap the
 * ResultCallback in a JsonCallback or DialogCallback, then POST or GET. Image helpers either copy
 * a cached image into the download folder or queue downloads with DownloadManager, and getWebUrl
 * turns a signed request into a full query URL.
 */
package com.lorvatia.net.linlibang.app.network;

import android.content.Context;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.FileUtils;
import cn.draberex.baseblock.image.ImageUtils;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.okhttpserver.download.DownloadManager;
import cn.draberex.baseblock.okhttpserver.download.DownloadService;
import cn.draberex.baseblock.okhttpserver.listener.DownloadListener;
import cn.draberex.baseblock.okhttputils.OkHttpUtils;
import cn.draberex.baseblock.okhttputils.cache.CacheMode;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.okhttputils.request.GetRequest;
import cn.draberex.baseblock.okhttputils.request.PostRequest;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.NativeUtil;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.model.Base;
import com.lorvatia.net.linlibang.app.model.WebImageInfo;
import com.lorvatia.net.linlibang.app.network.callback.DialogCallback;
import com.lorvatia.net.linlibang.app.network.callback.DownloadFileCallBack;
import com.lorvatia.net.linlibang.app.network.callback.JsonCallback;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.CompressUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description:网络请求
 */
public class AppRequest {
    /**
     * 根据当前应用配置的URL和传入的action，得到最终请求的地址，里面充杂了根据情况对请求中的参数添加相应信息及地址变更
     */
    public static String getApiUrl(String action, HttpParams params, boolean isHttps) {
        // Signing runs first and mutates the caller's params, so every parameter must already be
        // present; anything added afterwards is sent unsigned, and a second call on the same
        // params also signs the sig left by the first.
        addSignature(params);

        String url = "";

        // Base choice: isHttps wins, then the app-wide global HTTPS flag, then the plain base
        // address.
        if (isHttps) {
            url = URLs.BASEURL_API_HTTPS + action;
        } else if (AppContext.context().isGlobalHttps()) {
            url = URLs.BASEURL_API_GLOBAL_HTTPS + action;
        } else {
            url = URLs.BASEURL_API + action;
        }
        // These actions override the base chosen above whatever isHttps or the global flag say.
        if (action.equals(URLs.LLB_INDEX) || action.equals(URLs.LLB_CALLLLB_CALLADD)) {
            url = URLs.DA_GUAN_JIA_BASEURL_API + action;
        } else if (action.equals(URLs.BHK_COM_UPLOADSINGLEFILE)) {
            url = URLs.DA_GUAN_JIA_UPDATEPHONE_API + action;
        } else if (action.equals(URLs.YOUZAN_TOKEN) || action.equals(URLs.YOUZAN_LOGIN) || action.equals(URLs.YOUZAN_LOGOUT)) {
            url = URLs.YOUZAN_API + action;
        }

        Logger.e("Base url:" + url);
        return url;
    }

    // 按参数名排序拼接后计算签名，写入 sig 参数
    public static void addSignature(HttpParams params) {
        // Only the first value of each key is used, so {a:[1,3], b:[2]} yields the pairs "a=1" and
        // "b=2". A key whose value list is empty makes get(0) throw.
        StringBuilder paramsStr = new StringBuilder();
        Map<String, List<String>> requestParam = params.urlParamsMap;
        if (requestParam != null) {
            Iterator<String> keys = requestParam.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                paramsStr.append(key).append("=").append(requestParam.get(key).get(0)).append("&");
            }

            // Drops the trailing "&". On an empty map there is nothing to drop.
            if (paramsStr.length() > 0) {
                paramsStr.delete(paramsStr.length() - 1, paramsStr.length());// 删除最后一个&字符
            }

        }
        String paramsSort = paramsStr.toString();
        // Sorting is case-insensitive on whole "key=value" strings, so "B=1" and "a=2" become
        // "a=2&B=1". A value containing "&" is split into separate pieces before sorting. Empty
        // params give a single empty piece, so an empty string is what gets signed.
        String[] paramsSet = paramsSort.split("&");
        Arrays.sort(paramsSet, String.CASE_INSENSITIVE_ORDER);
        String join = "";
        for (int i = 0; i < paramsSet.length; i++) {
            join = join + paramsSet[i] + "&";
        }
        // Drops the trailing "&" that the loop adds after the last pair.
        paramsSort = join.substring(0, join.length() - 1);
        // The sorted string goes through NativeUtil mode 3, is appended to the mode-1 result for
        // "DES", and mode 4 of that concatenation becomes sig; sig is put last, so it is not part
        // of its own input on a first call.
        paramsSort = NativeUtil.getEncryAndDecryKey(3, paramsSort);
        String source = NativeUtil.getEncryAndDecryKey(1, "DES");
        source += paramsSort;
        params.put("sig", NativeUtil.getEncryAndDecryKey(4, source));

    }

    /**
     * The anonymous TypeToken subclass keeps the generic type BaseResult<Base> at runtime, so
     * JsonCallback can parse into it.
     */
    public static void buildRequest(String requestCode, HttpParams params, ResultCallback callback) {
        buildRequest(requestCode, params, new TypeToken<BaseResult<Base>>() {}.getType(), callback);
    }

    public static void buildRequest(String requestCode, HttpParams params, Type type, ResultCallback callback) {
        buildRequest(requestCode, params, type, callback, false);
    }

    /**
     * Defaults to CacheMode.DEFAULT and CONFIG_CACHE_SHORT_TIMEOUT, which is 300,000 ms.
     */
    public static void buildRequest(String requestCode, HttpParams params, Type type, ResultCallback callback, boolean isHttps) {
        buildRequest(requestCode, params, type, CacheMode.DEFAULT, CONFIG_CACHE_SHORT_TIMEOUT, callback, isHttps);
    }

    public static void buildRequest(String requestCode, HttpParams params, Type type, CacheMode cacheMode, long cacheTimeMillis, ResultCallback callback) {
        buildRequest(requestCode, params, type, cacheMode, cacheTimeMillis, callback, false);
    }

    /**
     * The ResultCallback is wrapped in a JsonCallback that carries the target type used for
     * parsing.
     */
    public static void buildRequest(String requestCode, HttpParams params, Type type, CacheMode cacheMode, long cacheTimeMillis, ResultCallback callback, boolean isHttps) {
        buildRequest(requestCode, params, cacheMode, cacheTimeMillis, new JsonCallback(type, callback), isHttps);
    }

    /**
     * connTimeOutMillis of 0 means "use the library default" in the overload this delegates to.
     */
    public static void buildRequest(String requestCode, HttpParams params, Type type, int connTimeOutMillis, ResultCallback callback) {
        buildRequest(requestCode, params, CacheMode.DEFAULT, CONFIG_CACHE_SHORT_TIMEOUT, new JsonCallback(type, callback), false, connTimeOutMillis);
    }

    public static void buildDownloadFileRequest(Context context, String wechatImgUrl, String folder, String filename) {
        // Fetches the raw URL directly: no signing and no base address, and DownloadFileCallBack
        // receives the response with the target folder and file name.
        OkHttpUtils.get(wechatImgUrl).execute(new DownloadFileCallBack(context, folder, filename));
    }

    public static void buildDialogRequest(String requestCode, HttpParams params, Type type, ResultCallback callback, String strLoading) {
        buildDialogRequest(requestCode, params, type, CacheMode.DEFAULT, CONFIG_CACHE_SHORT_TIMEOUT, callback, false, strLoading);
    }

    public static void buildDialogRequest(String requestCode, HttpParams params, Type type, ResultCallback callback, boolean isHttps, String strLoading) {
        buildDialogRequest(requestCode, params, type, CacheMode.DEFAULT, CONFIG_CACHE_SHORT_TIMEOUT, callback, isHttps, strLoading);
    }

    public static void buildDialogRequest(String requestCode, HttpParams params, Type type, CacheMode cacheMode, long cacheTimeMillis, ResultCallback callback, boolean isHttps, String strLoading) {
        // Unlike plain buildRequest, this sets both tag and cacheKey to the action name alone, so
        // calls to one action with different params share a cache key. "Connection: close" asks
        // the server to close the connection after each response.
        PostRequest postRequest = OkHttpUtils.post(getApiUrl(requestCode, params, isHttps)).tag(requestCode).cacheMode(cacheMode).cacheKey(requestCode).headers("Connection", "close")
                                             .cacheTime(cacheTimeMillis).connTimeOut(OkHttpUtils.DEFAULT_MILLISECONDS);

        postRequest.params(params).execute(new DialogCallback(type, requestCode, strLoading, callback));
    }

    public static void buildRequest(String requestCode, HttpParams params, CacheMode cacheMode, long cacheTimeMillis, JsonCallback callback, boolean isHttps) {
        // No tag or cacheKey is set here, and the timeout is always the library default.
        PostRequest postRequest = OkHttpUtils.post(getApiUrl(requestCode, params, isHttps)).cacheMode(cacheMode).headers("Connection", "close").cacheTime(cacheTimeMillis)
            .connTimeOut(OkHttpUtils.DEFAULT_MILLISECONDS);

        postRequest.params(params).execute(callback);
    }

    public static void buildRequest(String requestCode, HttpParams params, CacheMode cacheMode, long cacheTimeMillis, JsonCallback callback, boolean isHttps, int connTimeOut) {

        //自定义超时时间
        int curTimeOut = (connTimeOut == 0) ? OkHttpUtils.DEFAULT_MILLISECONDS : connTimeOut;

        // A custom timeout applies only when connTimeOut is non-zero: 0 gives
        // DEFAULT_MILLISECONDS, and 15000 gives 15000.
        PostRequest postRequest = OkHttpUtils.post(getApiUrl(requestCode, params, isHttps)).cacheMode(cacheMode).headers("Connection", "close").cacheTime(cacheTimeMillis).connTimeOut(curTimeOut);

        postRequest.params(params).execute(callback);
    }

    public static void getBuildRequest(String requestCode, HttpParams params, Type type, ResultCallback callback) {
        getBuildRequest(requestCode, params, type, callback, false);
    }

    public static void getBuildRequest(String requestCode, HttpParams params, Type type, ResultCallback callback, boolean isHttps) {
        getBuildRequest(requestCode, params, type, CacheMode.DEFAULT, CONFIG_CACHE_SHORT_TIMEOUT, callback, isHttps);
    }

    public static void getBuildRequest(String requestCode, HttpParams params, Type type, CacheMode cacheMode, long cacheTimeMillis, ResultCallback callback, boolean isHttps) {
        getBuildRequest(requestCode, params, cacheMode, cacheTimeMillis, new JsonCallback(type, callback), isHttps);
    }

    public static void getBuildRequest(String requestCode, HttpParams params, CacheMode cacheMode, long cacheTimeMillis, JsonCallback callback, boolean isHttps) {
        // The default timeout is passed explicitly, so the 0-fallback in the next overload is
        // reached only by direct callers.
        getBuildRequest(requestCode, params, cacheMode, cacheTimeMillis, callback, isHttps, OkHttpUtils.DEFAULT_MILLISECONDS);
    }

    public static void getBuildRequest(String requestCode, HttpParams params, CacheMode cacheMode, long cacheTimeMillis, JsonCallback callback, boolean isHttps, int connTimeOut) {

        //自定义超时时间
        int curTimeOut = (connTimeOut == 0) ? OkHttpUtils.DEFAULT_MILLISECONDS : connTimeOut;

        // Same signing and base-address choice as the POST paths, but sent as a GET.
        GetRequest getRequest = OkHttpUtils.get(getApiUrl(requestCode, params, isHttps)).cacheMode(cacheMode).headers("Connection", "close").cacheTime(cacheTimeMillis).connTimeOut(curTimeOut);

        getRequest.params(params).execute(callback);
    }

    public static void downloadImageFile(Context context, String urlPath) {
        // Returns silently when no download folder is available.
        File downloadFolder = Func.checkAppPath("download");
        if (downloadFolder == null) {
            return;
        }
        String name = FileUtils.getFileName(urlPath);
        // Any dot counts as a suffix: "abc" becomes "abc.jpg", while "a.png" stays unchanged.
        if (name.lastIndexOf(".") < 0) {//不存在后缀名称，就要加上
            name += ".jpg";
        }
        Logger.e(name);
        //使用frecso中的图片缓存文件
        File tmpDownFile = AppContext.context().imageConfig.getDiskCacheFile(urlPath);
        // A cached copy is written into the download folder and then scanned so the media store
        // picks it up; with no cached file the image is fetched again into "download".
        if (tmpDownFile != null && tmpDownFile.exists()) {
            String tmpName = tmpDownFile.getAbsolutePath();
            File downloadFile = new File(downloadFolder, name);
            //解析图片，并且保存到指定的位置
            File newDownloadFile = CompressUtil.getInstance().getFrescoFile(tmpName, downloadFile.getAbsolutePath());
            if (newDownloadFile != null && newDownloadFile.exists()) {
                String newName = newDownloadFile.getAbsolutePath();
                ImageUtils.scanPhoto(context, newName);
                BaseApplication.showToast("文件已保存至：" + newName);
                return;//文件保存成功
            }
            // Reached only when a cached file existed but no output file came back; there is no
            // network retry on this path.
            BaseApplication.showToast("文件保存失败");
        } else {//再次下载到download中去吧
            buildDownloadFileRequest(context, urlPath, "download", name);
        }
    }

    public static void downloadRequest(Context context, List<WebImageInfo> imageInfos) {
        // Passes a null listener; through the next overload this also means Wi-Fi only and
        // threaded tasks.
        downloadRequest(context, imageInfos, null);
    }

    public static void downloadRequest(Context context, List<WebImageInfo> imageInfos, DownloadListener listener) {
        // Defaults onlyWifi and isThread to true, so this and the two-argument form do nothing off
        // Wi-Fi.
        downloadRequest(context, imageInfos, listener, true, true);
    }

    public static void downloadRequest(Context context, List<WebImageInfo> imageInfos, DownloadListener listener, boolean onlyWifi, boolean isThread) {
        if (onlyWifi) {//只下载wifi
            if (!Check.isWifi(context)) {
                return;
            }
        }
        if (Check.isEmpty(imageInfos)) {
            return;
        }
        if (imageInfos.size() <= 0) {
            return;
        }
        //创建存储文件夹
        File folder = new File(FileUtils.getCachePath(context, "linlibang") + File.separator + ".fresco");
        // Both calls create the hidden ".fresco" cache folder whether or not it exists, and set it
        // as the manager's target before any task is queued.
        folder.mkdirs();
        String path = folder.getAbsolutePath();
        DownloadManager downloadManager = DownloadService.getDownloadManager(context);
        downloadManager.setTargetFolder(path);
        // Only info.url is read; each URL maps to a local file through Func.getWebImgFile, and
        // that file plus any existing task decide whether to queue it.
        for (WebImageInfo info : imageInfos) {
            String url = info.url;
            //获取本地图片文件
            File localFile = Func.getWebImgFile(context, url);
            if (!FileUtils.adFileFinish(localFile, downloadManager.getTaskByUrl(url))) {//假如不是最新的文件，就要下载。
                downloadManager.addTask(localFile, url, listener, false, isThread);
            }
        }
    }
    public static String getWebUrl(String requestCode, HttpParams params) {
        // Signs params and picks the non-forced-HTTPS base, then appends the params as a query
        // string.
        return logRequestUrl(getApiUrl(requestCode, params, false), params.urlParamsMap);
    }

    public static String logRequestUrl(String defaultText, Map<String, List<String>> urlParamsMap) {
        try {
            StringBuilder urlText = new StringBuilder();
            urlText.append(defaultText);
            String concat = "?";
            // Uses "&" when the base already holds "?" or "&" after its first character; otherwise
            // it starts the query with "?".
            if (defaultText.indexOf('&') > 0 || defaultText.indexOf('?') > 0) {
                concat = "&";
            }
            urlText.append(concat);
            // Every value of a multi-valued key is appended separately: {a:[1,2]} gives "a=1&a=2".
            for (Map.Entry<String, List<String>> entry : urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    // Values go in raw when the URL contains LLB_INDEX; otherwise they are
                    // URL-encoded as UTF-8, so "a b" becomes "a+b".
                    if (defaultText.contains(URLs.LLB_INDEX)) {
                        urlText.append(entry.getKey()).append("=").append(value).append("&");
                    } else {
                        value = URLEncoder.encode(value, "UTF-8");
                        urlText.append(entry.getKey()).append("=").append(value).append("&");
                    }
                }
            }
            // Removes the trailing "&", or the "?"/"&" just added when the map is empty, so empty
            // params return the base unchanged.
            urlText.deleteCharAt(urlText.length() - 1);
            defaultText = urlText.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("发起的URL：" + defaultText);
        return defaultText;
    }
    // 网络缓存过期时间
    public final static long    CACHE_NEVER_EXPIRE           = -1;                            //永久缓存
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which still fits in an int.
     */
    public final static int     CONFIG_CACHE_MAX_TIMEOUT     = 7 * 24 * 60 * 60 * 1000;       //缓存最大时间
    public final static long    CONFIG_CACHE_MAX_BIG_TIMEOUT = -1702967296L;
    /**
     * 86,400,000 ms.
     */
    public final static int     CONFIG_CACHE_ML_TIMEOUT      = 24 * 60 * 60 * 1000;           //缓存一天时间
    /**
     * 7,200,000 ms.
     */
    public final static int     CONFIG_CACHE_MEDIUM_TIMEOUT  = 2 * 60 * 60 * 1000;            //缓存2小时时间
    /**
     * 300,000 ms; the cache time used by every overload here that takes no cache time.
     */
    public final static int     CONFIG_CACHE_SHORT_TIMEOUT   = 5 * 60 * 1000;                 //缓存 5分钟时间
}
