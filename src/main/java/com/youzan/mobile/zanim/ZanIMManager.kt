/*
 * Static entry point over the Factory API: it registers the factory once, starts the client and
 * logs in on the fixed channel, and forwards reconnect, shutdown and unread-count queries to the
 * api. A single connection-state listener is kept in mListener, which CoreClient notifies
 * directly.
 */
package com.youzan.mobile.zanim

import android.app.Application

/**
 * 用于各个站点使用im的入口类
 */
object ZanIMManager {
    interface OnConnectChangeListerner {
        fun onStateChanged(state: Int)
    }

    interface UnreadCallback {
        fun onResult(unreadNum: Int)
        fun onError(t: Throwable)
    }

    const val channel = "wsc"

    /**
     * 是否已经注册
     * true：init之后就启动了im sdk，false：未启动
     */
    var isRegister = false
    var mListener: OnConnectChangeListerner? = null
    var shouldPushMessage = true

    fun startPush() {
        shouldPushMessage = true
    }

    fun stopPush() {
        shouldPushMessage = false
    }

    /**
     * 初始化IM配置
     * @param app
     * @param token 用户登录token
     */
    fun initZanIM(app: Application, token: String) {
        // Registration happens once, but every call starts up and sends a login with the given
        // token.
        if (!isRegister) {
            FactoryImpl.register(app)
            isRegister = true
        }
        val api = Factory.get().api
        api.startUp()
        api.auth(token, channel)
    }

    /**
     * 重新连接并登录
     * @param token 用户登录token
     */
    fun doOnActivityResumed(token: String?) {
        if (token != null && getAuthState() != State.IM_CONNECTED) {
            reconnect(token)
        }
    }

    /**
     * Before init these return failed and disconnected defaults without reaching Factory.
     */
    fun getAuthState(): Int = if (!isRegister) State.IM_AUTH_FAILED
    else Factory.get().api.coreClient.authState

    fun getConnectState(): Int = if (!isRegister) State.IM_DISCONNECTED
    else Factory.get().api.coreClient.connectState

    /**
     * 断开连接并关闭im服务
     */
    fun shutDown() {
        if (Factory.get() == null || !isRegister) return
        val api = Factory.get().api
        api.disconnect()
        api.shutdown()
    }

    /**
     * 未读总数查询
     * @param unreadCallback
     */
    fun queryUnreadNum(unreadCallback: UnreadCallback) {
        if (!isRegister) return
        Factory.get().api.internalAPI.badgeNumber(channel, "{}", unreadCallback)
    }

    /**
     * 建立连接并登录
     * @param token 用户登录token
     */
    fun reconnect(token: String) {
        val api = Factory.get().api
        api.connect()
        api.auth(token, channel)
    }


    fun registerConnectStateChangeListener(listener: OnConnectChangeListerner) {
        // Replaces any previous listener; only one is notified.
        this.mListener = listener
    }

    fun unRegisterConnectStateChangeListener() {
        mListener = null
    }

}
