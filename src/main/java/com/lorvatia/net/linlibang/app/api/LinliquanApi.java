package com.lorvatia.net.linlibang.app.api;

import cn.draberex.baseblock.okhttputils.OkHttpUtils;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.okhttputils.request.PostRequest;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.model.Base;
import com.lorvatia.net.linlibang.app.model.Favour;
import com.lorvatia.net.linlibang.app.model.IsBlacklist;
import com.lorvatia.net.linlibang.app.model.LinliquanPostsDetailFavourInfo;
import com.lorvatia.net.linlibang.app.model.LinliquanTopic;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.DialogCallback;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 邻里圈(帖子、评论、点赞、关注、私信黑名单)相关
 */
public class LinliquanApi extends BaseParams {

    /** 话题列表 */
    public static void getTopicList(ResultCallback callback) {
        Type type = new TypeToken<BaseResult<ArrayList<LinliquanTopic>>>() {}.getType();
        AppRequest.buildRequest(URLs.POSTS_TOPIC, getDefaultParams(), type, callback);
    }

    /** 发帖: the pictures go as img0, img1 ... */
    public static void addPost(String topicId, String content, List<String> images, ResultCallback callback) {
        HttpParams params = getDefaultParams();
        params.put("topic_id", topicId == null ? "" : topicId);
        params.put("content", content);
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                params.put("img" + i, new File(images.get(i)));
            }
        }
        Type type = new TypeToken<BaseResult<Base>>() {}.getType();
        ((PostRequest) OkHttpUtils.post(AppRequest.getApiUrl(URLs.POSTS_ADD_POST, params, false)).tag(URLs.POSTS_ADD_POST)
                .params(params).connTimeOut(60 * 1000L)).execute(new DialogCallback(type, URLs.POSTS_ADD_POST, callback));
    }

    /** 删除自己的帖子 */
    public static void deletePost(String userId, String tid, ResultCallback callback) {
        HttpParams params = getDefaultParams();
        params.put("user_id", userId);
        params.put("tid", tid);
        AppRequest.buildRequest(URLs.POSTS_DELETE_POST, params, getBaseType(), callback);
    }

    /** 标记帖子已读(浏览数) */
    public static void setPostsReaded(String tid, ResultCallback callback) {
        HttpParams params = getDefaultParams();
        params.put("tid", tid);
        AppRequest.buildRequest(URLs.POSTS_ADD_READ, params, getBaseType(), callback);
    }

    /** 帖子的点赞列表 */
    public static void getPostsFavourList(String tid, ResultCallback callback) {
        HttpParams params = getDefaultParams();
        params.put("tid", tid);
        Type type = new TypeToken<BaseResult<LinliquanPostsDetailFavourInfo>>() {}.getType();
        AppRequest.buildRequest(URLs.POSTS_DETAIL_FAVOURLIST, params, type, callback);
    }

    /** 点赞 */
    public static void addParise(String tid, ResultCallback callback) {
        favour(URLs.POSTS_ADD_PARISE, tid, callback);
    }

    /** 取消点赞 */
    public static void cancelParise(String tid, ResultCallback callback) {
        favour(URLs.POSTS_CANCEL_PARISE, tid, callback);
    }

    private static void favour(String url, String tid, ResultCallback callback) {
        HttpParams params = getDefaultParams();
        params.put("tid", tid);
        Type type = new TypeToken<BaseResult<Favour>>() {}.getType();
        AppRequest.buildRequest(url, params, type, callback);
    }

    /** 评论帖子, or reply to the comment parentId of the user touserId */
    public static void addComment(String tid, String touserId, String parentId, String content, ResultCallback callback) {
        HttpParams params = getDefaultParams();
        params.put("tid", tid);
        params.put("from", "2");
        params.put("reply_user_id", touserId);
        params.put("reply_comment_id", parentId);
        params.put("content", content);
        AppRequest.buildRequest(URLs.POSTS_ADD_COMMOENT, params, getBaseType(), callback);
    }

    /** 关注 */
    public static void addFollow(String userId, String followUserId, ResultCallback callback) {
        follow(URLs.POSTS_ADD_FOLLOW, userId, followUserId, callback);
    }

    /** 取消关注 */
    public static void deleteFollow(String userId, String followUserId, ResultCallback callback) {
        follow(URLs.POSTS_DELETE_FOLLOW, userId, followUserId, callback);
    }

    private static void follow(String url, String userId, String followUserId, ResultCallback callback) {
        HttpParams params = getDefaultParams();
        params.put("user_id", userId);
        params.put("follow_user_id", followUserId);
        AppRequest.buildRequest(url, params, getBaseType(), callback);
    }

    /** 上传我的帖子封面 */
    public static void addMyPostBackgorund(String path, ResultCallback callback) {
        HttpParams params = getDefaultParams();
        params.put("image", new File(path));
        ((PostRequest) OkHttpUtils.post(AppRequest.getApiUrl(URLs.POSTS_POSTCOVER, params, false)).tag(URLs.POSTS_POSTCOVER)
                .params(params).connTimeOut(60 * 1000L)).execute(new DialogCallback(getBaseType(), URLs.POSTS_POSTCOVER, callback));
    }

    /** 私信: is the user withUserId on my blacklist */
    public static void checkIsBlackList(String withUserId, ResultCallback callback) {
        HttpParams params = getDefaultParams();
        params.put("with_user_id", withUserId);
        Type type = new TypeToken<BaseResult<IsBlacklist>>() {}.getType();
        AppRequest.buildRequest(URLs.POSTS_MESSAGE_CHECK_IS_BLACKLIST, params, type, callback);
    }

    /** 私信: url adds to or takes off the blacklist */
    public static void tiePmBlackList(String blacklistUserId, String url, ResultCallback callback) {
        HttpParams params = getDefaultParams();
        params.put("blacklist_user_id", blacklistUserId);
        AppRequest.buildRequest(url, params, getBaseType(), callback);
    }
}
