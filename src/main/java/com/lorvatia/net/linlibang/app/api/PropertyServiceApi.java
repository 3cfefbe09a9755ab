/*
 * Sends the property service requests: listing fangchan entries and issue types, submitting a
 * report with photos, and reading, deleting and scoring past reports picked by billno. Each static
 * method starts from getDefaultParams, adds its fields and passes them to AppRequest. The submit,
 * detail and score calls go through buildDialogRequest with a progress text, while the list and
 * delete calls use buildRequest.
 */
package com.lorvatia.net.linlibang.app.api;

import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.model.PropertyIssueType;
import com.lorvatia.net.linlibang.app.model.PropertyServiceFangchan;
import com.lorvatia.net.linlibang.app.model.PropertyServiceHistoryDetail;
import com.lorvatia.net.linlibang.app.model.PropertyServiceSumbitResultList;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class PropertyServiceApi extends BaseParams {

    /**
     * Sends only the default parameters and parses a list of PropertyServiceFangchan.
     */
    public static void getPropertyServiceFangchan(String TAG, final ResultCallback<BaseResult<List<PropertyServiceFangchan>>> callback) {
        Type type = new TypeToken<BaseResult<List<PropertyServiceFangchan>>>(){}.getType();
        HttpParams params = getDefaultParams();
        AppRequest.buildRequest(URLs.PROPERTYSERVICE_FANGCHAN, params, type, callback);
    }

    /**
     * Sends only the default parameters and parses the issue types as a list of PropertyIssueType.
     */
    public static void getPropertyServiceType(final ResultCallback<BaseResult<List<PropertyIssueType>>> callback) {
        Type type = new TypeToken<BaseResult<List<PropertyIssueType>>>(){}.getType();
        HttpParams params = getDefaultParams();
        AppRequest.buildRequest(URLs.PROPERTYSERVICE_TYPE, params, type, callback);
    }

    /**
     * type names the issue category field. The Gson type is held in resultType so it does not clash
     * with that name.
     */
    public static void submitBaoxiuInfo(String fangchan, String house_id, String contact_id,
                                        String type, String name, String content, String mobile, String timeType, List<String> piclist,
                                        final ResultCallback<BaseResult<PropertyServiceSumbitResultList>> callback) {
        Type resultType = new TypeToken<BaseResult<PropertyServiceSumbitResultList>>(){}.getType();

        HttpParams params = getDefaultParams();
        // The caller's fangchan, house_id and contact_id go out as estate_name, estate_number and
        // house_number, and timeType goes out as area_type.
        params.put("estate_name", fangchan);
        params.put("estate_number", house_id);
        params.put("house_number", contact_id);
        params.put("type", type);
        params.put("name", name);
        params.put("content", content);
        params.put("mobile", mobile);
        params.put("area_type", timeType);

        // piclist must not be null, since size() is called on it, and an empty list adds no
        // images. Each path becomes a File part named by its index, so two paths give img0 and
        // img1.
        for (int i = 0; i < piclist.size(); i++) {
            File file = new File(piclist.get(i));
            params.put("img" + i, file);
        }

        AppRequest.buildDialogRequest(URLs.PROPERTYSERVICE_SUMBITINFO, params, resultType, callback, "提交中...");
    }

    /**
     * Fetches one report by user_id and billno and parses it as PropertyServiceHistoryDetail.
     */
    public static void getPropertyDetail(String userId, String billno,
                                         final ResultCallback<BaseResult<PropertyServiceHistoryDetail>> callback) {
        Type type = new TypeToken<BaseResult<PropertyServiceHistoryDetail>>(){}.getType();

        HttpParams params = getDefaultParams();
        params.put("user_id", userId);
        params.put("billno", billno);

        AppRequest.buildDialogRequest(URLs.PROPERTYSERVICE_HISTORYDETAIL, params, type, callback, "正在刷新数据...");
    }

    /**
     * Deletes a report by billno alone, with no result type.
     */
    public static void deleteHitory(String billno, final ResultCallback callback) {
        HttpParams params = getDefaultParams();
        params.put("billno", billno);
        AppRequest.buildRequest(URLs.PROPERTYSERVICE_DELETE_HISTORY, params, callback);
    }

    /**
     * Scores a report on timeliness, quality and attitude, with an optional text, and parses the
     * reply as a raw BaseResult.
     */
    public static void submitServiceScore(String userId, String billno, String timely, String quality,
                                          String attitude, String evaluationContent, final ResultCallback callback) {
        //服务评分
        Type type = new TypeToken<BaseResult>(){}.getType();

        HttpParams params = getDefaultParams();
        // The user id is sent here under the key userId, while getPropertyDetail sends it as
        // user_id.
        params.put("userId", userId);
        params.put("billno", billno);
        params.put("timely", timely);
        params.put("quality", quality);
        params.put("attitude", attitude);
        params.put("evaluation_content", evaluationContent);

        AppRequest.buildDialogRequest(URLs.PROPERTYSERVICE_SERVICESCORE, params, type, callback, "提交中...");
    }
}
