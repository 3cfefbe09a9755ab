/*
 * Turns raw HTTP responses into typed objects and spreads the outcome through the app.
 * parseNetworkResponse runs on a worker thread: it reads the body, decrypts it with DES except for
 * certain hosts, and parses it with Gson into the configured type. On the UI thread, onResponse
 * wraps that value as a BaseResult and passes it to the ResultCallback. For network responses it
 * then shows payload messages, handles the jump_data list and records the server time once. The
 * response's own jump is followed in every case. onBefore, onAfter and onError forward to the same
 * ResultCallback, which falls back to CALLBACK_DEFAULT when null.
 */
package com.lorvatia.net.linlibang.app.network.callback;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.request.BaseRequest;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.NativeUtil;
import com.lorvatia.net.linlibang.app.TranslateActivity;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.DES;
import com.lorvatia.net.linlibang.app.model.Base;
import com.lorvatia.net.linlibang.app.model.GradeData;
import com.lorvatia.net.linlibang.app.model.JumpData;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.util.BangDouUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * JSON解析 转化
 */

public class JsonCallback<T> extends EncryptCallback<T> {

    /**
     * This may be a plain Class or a generic Type such as BaseParams.getBaseType(); a null type
     * makes parseNetworkResponse return null.
     */
    public Type type;
    /**
     * These are URL suffixes: for them the payload's message or msg field is not shown in the
     * toast, though the toast call still happens.
     */
    public String[] ignoredUrls = {URLs.APP_GETINVITECODE, URLs.LINLIMALL_ORDER_DETAIL, URLs.LINLIVOICEASSISTANT_VOICE_SEND};
    /**
     * Requests whose URL ends with one of these suffixes skip all jump_data handling.
     */
    public String[] excludedUrls = {URLs.USER_REGISTER, URLs.APP_SIGN};
    /**
     * This field is replaced by each network response's jump list, so it only ever holds the
     * latest one.
     */
    public ArrayList<JumpData> jumpDataList = new ArrayList<JumpData>();//构造一个数据
    /**
     * Can be null after construction; every hook swaps in CALLBACK_DEFAULT before use.
     */
    public ResultCallback resultCallback;

    /**
     * 构造函数,返回实体对象
     */
    public JsonCallback(Class<T> clazz, ResultCallback resultCallback) {
        this.type = clazz;
        this.resultCallback = resultCallback;
    }

    /**
     * Gson解析数据类型为非基本类型提供便利
     */
    public JsonCallback(Type type, ResultCallback resultCallback) {
        this.type = type;
        this.resultCallback = resultCallback;
    }

    //获取类中的字段，包含父类字段；多个名称都存在时返回最后找到的字段
    public static Field findField(Class clazz, String... fields) {
        Field field = null;
        if (clazz == null) return null;
        for (String fieldName : fields) {
            try {
                field = clazz.getDeclaredField(fieldName);
                if (field == null && clazz.getSuperclass() != null) {
                    field = clazz.getSuperclass().getDeclaredField(fieldName);
                }
                if (field != null) {
                    field.setAccessible(true);
                }
            } catch (Exception e) {
            }
        }
        return field;
    }

    /**
     * 对返回数据进行操作的回调， UI线程
     */
    @Override
    public void onAfter(boolean isFromCache, @Nullable T t, Call call, @Nullable Response response, @Nullable Exception e) {
        super.onAfter(isFromCache, t, call, response, e);
        // Reading the static CALLBACK_DEFAULT through a null reference is legal in Java and does
        // not throw, so this replaces null with the default.
        resultCallback = resultCallback == null ? resultCallback.CALLBACK_DEFAULT : resultCallback;
        resultCallback.onAfter(call, t, e);
    }

    /**
     * 请求网络开始前，UI线程
     */
    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        resultCallback = resultCallback == null ? resultCallback.CALLBACK_DEFAULT : resultCallback;
        resultCallback.onBefore(request);
    }

    /**
     * 对返回的错误数据进行操作， UI线程
     */

    @Override
    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
        super.onError(isFromCache, call, response, e);
        resultCallback = resultCallback == null ? resultCallback.CALLBACK_DEFAULT : resultCallback;
        // Cancelled calls, for example those cancelled by DialogCallback's cancelTag, never reach
        // resultCallback.onError.
        if (!call.isCanceled()) {
            resultCallback.onError(call, e);
        }
    }

    /**
     * 对返回的数据进行操作的回调， UI线程, 返回正确数据时执行这里
     */
    @Override
    public void onResponse(boolean isFromCache, final T data, final Request request, @Nullable Response response) {
        //code msg date 都会在这里解析
        try {
            // The text after the last "/" of the request's string form is used only in the "0007"
            // message built when data is null.
            final BaseResult result = BaseResult.objectToResult(data, request.toString().substring(request.toString().lastIndexOf("/") + 1));
            resultCallback = resultCallback == null ? resultCallback.CALLBACK_DEFAULT : resultCallback;
            // A cached result reaches both onCacheResponse and onResponse; the toast, jump list
            // and time steps below run only for network results.
            if (isFromCache) {
                resultCallback.onCacheResponse(result);
            }
            resultCallback.onResponse(result);

            if (!isFromCache) {
                showResultToast(result, request);
                handleJumps(result, request);
                // The server time is stored only the first time: when none is stored yet and the
                // result carries a non-empty _t.
                if (Check.isEmpty(AppContext.getNetworkTime()) && result != null && !Check.isEmpty(result._t)) { //网络时间为空且返回的时间不为空

                    AppContext.setNetworkTime(result._t);
                }
            }

            // The single jump is not guarded by isFromCache, so cached results navigate too.
            if (result != null && result.jump != null) {
                Activity activity = AppManager.currentActivity();
                AppContext.context().jump(activity, result.jump.getClassName(), result.jump.getParams());
            }
        } catch (Exception e) {
            // Any exception from the callbacks or the follow-up steps is printed and swallowed, so
            // later steps in the block are skipped silently.
            e.printStackTrace();
        }
    }

    /**
     * 该方法运行在子线程中,解析数据
     *
     * @param response response对象
     * @return 反射泛型后返回的数据对象
     * @throws Exception
     */
    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        // The body can be read only once; everything below works on this string.
        String body = response.body().string();
        // An empty body yields null data, which onResponse turns into a "0007" result through
        // objectToResult.
        if (TextUtils.isEmpty(body))
            return null;
        try {
            // Decryption runs only when Check.compareString(URLs.url, "com") holds and the request
            // URL does not contain "times-bhk".
            if (Check.compareString(URLs.url, "com")
                    && (response.request().url().toString() == null ||
                    TextUtils.isEmpty(response.request().url().toString()) ||
                    !response.request().url().toString().contains("times-bhk"))) {


                //times-bhk 的地址不需要解密
                body = DES.decryptDES(body, NativeUtil.getEncryAndDecryKey(2, "AES"));
            }

        } catch (Exception e) {
            // If decryption fails, YouZan API URLs are parsed from the raw body. For any other URL
            // the body becomes "", which Gson parses to null.
            if (response.request().url().toString() != null && !TextUtils.isEmpty(response.request().url().toString()) && response.request().url().toString().contains(URLs.YOUZAN_API)) { //对有赞接口放行
                if (type != null) {
                    return parseJson(body, type);

                }
            } else {
                body = "";
            }

        }
        if (type != null) {
            T jsonObj = parseJson(body, type);


            return jsonObj;
        }
        return null;
    }

    /**
     * 使用Gson反射转换数据
     *
     * @param body JSON数据
     * @param type 泛型类型
     * @return type
     */
    private T parseJson(String body, Type type) {
        T baseResult;
        Gson gson = new Gson();
        try {
            // If parsing into type fails, a second try as a raw BaseResult keeps code and msg; if
            // that also fails, the exception leaves parseNetworkResponse.
            baseResult = gson.fromJson(body, type);
        } catch (Exception e) {
            baseResult = gson.fromJson(body, new TypeToken<BaseResult>() {
            }.getType());
        }
        return baseResult;
    }

    /**
     * 接口访问返回的提示
     *
     * @param result
     */
    private void showResultToast(BaseResult result, final Request request) {
        // Runs only for code "0001" with a non-null payload; every other result shows no toast
        // from here.
        if (result != null && result.isHasData() && result.getData() != null) {

            String msg = "";
            Object data = result.getData();

            GradeData gradeData = null;
            // Grade data is read only from Base payloads; other payloads pass null.
            if (data instanceof Base) {
                Base base = (Base) data;
                gradeData = base.getGrade_data();
            }

            try {
                Field field = null;
                if (result.getData() != null)
                    field = findField(result.getData().getClass(), "message", "msg");
                // The payload's message, or msg, is used only when the URL does not end with an
                // ignoredUrls suffix; otherwise msg stays "".
                if (!Check.endWith(request.url().toString(), ignoredUrls) && field != null)
                    msg = (String) field.get(result.getData());


            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // This is called even when msg is empty, with the envelope message and any grade data.
            BangDouUtil.showBangDouToast(AppContext.context(), msg, result.msg, gradeData);

        }
    }

    private void handleJumps(BaseResult result, final Request request) {
        if (Check.endWith(request.url().toString(), excludedUrls)) {
            return;      //如果是这些请求 不处理jumps字段,不处理跳转
        }
        // Open-door-log uploads coming from the file list skip jump handling completely.
        if (request.url().toString().contains(URLs.LINLISMARTKEY_INDEX_OPENDOORLOG) && AppContext.context().isOpenDoorLogFromFile()) {
            //如果是开门日志的上传 并且日志从文件列表过来，则不处理

        } else {
            if (jumpDataList != null) {
                // This empties the list taken from the previous response's result before the field
                // is pointed at this result's list.
                jumpDataList.clear();
            }

            jumpDataList = result.getJump_data();
            if (jumpDataList != null && jumpDataList.size() > 0) {

                for (int i = 0; i < jumpDataList.size(); i++) {
                    // The current activity is read again for each entry, and entries are skipped
                    // while there is none.
                    final Activity activity = AppManager.currentActivity();
                    if (activity == null) {
                        continue;
                    }
                    // Type "2" jumps at once to the first button's class with its params. Such an
                    // entry with no buttons does nothing.
                    if (Check.compareString(jumpDataList.get(i).getJump_type(), "2")) {//如果是系统 jump就直接跳过去，不需要显示弹框
                        if (jumpDataList.get(i).getButton().size() > 0) {
                            AppContext.context().jump(activity, jumpDataList.get(i).getButton().get(0).getClass_name(), jumpDataList.get(i).getButton().get(0).getParams());
                        }

                    } else {
                        final JumpData jumpData = jumpDataList.get(i);
                        // Other types open TranslateActivity with the serialized JumpData after
                        // 500 ms. The Handler is bound to the calling thread, which is the UI
                        // thread for onResponse.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("jump_data", jumpData);
                                UIHelper.jumpTo(false, activity, TranslateActivity.class, bundle);
                            }
                        }, 500);
                    }

                }
            }
        }
    }

}
