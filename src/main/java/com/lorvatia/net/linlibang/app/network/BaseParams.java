/*
 * Builds the common form parameters sent with requests. getBaseParams supplies version, device and
 * time, and the other builders start from it and add user, estate and token values read from
 * AppContext. getLocParams extends the default set with coordinates. getBaseType supplies the
 * generic response type.
 */
package com.lorvatia.net.linlibang.app.network;

import android.text.TextUtils;

import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.Base;

import java.lang.reflect.Type;

public class BaseParams {

    public static boolean isLegal;

    /**
     * The anonymous TypeToken subclass keeps the generic argument, so Gson can build
     * BaseResult<Base> rather than a raw BaseResult.
     */
    public static Type getBaseType() {
        return new TypeToken<BaseResult<Base>>() {
        }.getType();
    }

    public static final String CHANNEL_NO = "2";


    public static HttpParams getDefaultParams() {
        HttpParams map = getBaseParams();
        // A non-empty mockUserId replaces the real user id, so every request built here is sent as
        // that user.
        map.put("user_id", TextUtils.isEmpty(AppContext.context().mockUserId) ? AppContext.context().getUserId_2() : AppContext.context().mockUserId);
        map.put("estate_id", AppContext.context().getEstateId());
        map.put("token", AppContext.context().getUserToken());
        return map;
    }


    public static HttpParams getBaseParams() {
        HttpParams map = new HttpParams();
        map.put("v", URLs.VERSION_NAME);
        map.put("dev", "and");
        map.put("time", AppContext.getTime());
        return map;
    }

    /**
     * Same as getDefaultParams() except the estate id comes from the caller instead of AppContext.
     */
    public static HttpParams getDefaultParams(String estate_id) {
        HttpParams map = getBaseParams();
        map.put("user_id", TextUtils.isEmpty(AppContext.context().mockUserId) ? AppContext.context().getUserId_2() : AppContext.context().mockUserId);
        map.put("estate_id", estate_id);
        map.put("token", AppContext.context().getUserToken());
        return map;
    }

    public static HttpParams getLocParams() {
        HttpParams params = getDefaultParams();
        // Concatenating with "" turns the numeric coordinate into a string before it is stored.
        params.put("latitude", AppContext.context().latitude + "");
        params.put("longitude", AppContext.context().longitude + "");
        return params;
    }

}
