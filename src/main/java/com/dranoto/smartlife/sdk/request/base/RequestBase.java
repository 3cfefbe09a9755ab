package com.dranoto.smartlife.sdk.request.base;

import android.os.Bundle;

import com.dranoto.smartlife.sdk.msg.MsgDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象请求
 */
public abstract class RequestBase implements Request {

    /**
     * 请求计数器
     */
    public static int count;

    /**
     * 清单类型的参数
     */
    public Bundle listParams = new Bundle();

    /**
     * 整数类型的参数
     */
    public Bundle intParams = new Bundle();

    /**
     * 请求处理完成发送消息返回
     */
    public MsgDispatcher client;

    /**
     * 设置值
     *
     * @param key       键
     * @param ids       值
     */
    public final void putStringList(String key, List<String> ids) {
        // Copies the values into a new ArrayList because Bundle only stores ArrayList, and so that
        // later changes to the caller's list do not reach the request.
        ArrayList<String> strings = new ArrayList<>();
        strings.addAll(ids);
        listParams.putStringArrayList(key, strings);
    }

    /**
     * 设置值
     *
     * @param key      键
     * @param value    值
     */
    public final void putInt(String key, int value) {
        // Subclasses read these with intParams.getInt under the same key.
        intParams.putInt(key, value);
    }

    /**
     * 接收请求响应消息的对象
     *
     * @param client      消息分发器
     */
    public RequestBase(MsgDispatcher client) {
        // The shared static counter goes up once for each request object, and fillInForm raises it
        // again; it is not synchronised.
        count++;
        this.client = client;
    }

    /**
     *获取消息分发器
     *
     * @return 消息分发器
     */
    public final MsgDispatcher getClient() {
        // The dispatcher that all results and error messages from this request are sent to.
        return client;
    }
}
