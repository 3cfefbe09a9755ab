/*
 * Client side of a bound-service IM link: it binds CoreService, exchanges Android Messenger
 * messages with it, and turns the service's replies into state changes, heartbeat pongs,
 * broadcasts and per-request callbacks. Every outgoing request passes through enqueueOrSend, which
 * holds it in serviceConnectPendingQueue until the binding is up and, if it needs auth, in
 * remoteAuthPendingQueue until a login reply succeeds. Each queue is flushed at that moment.
 * Replies arrive in ServiceHandler on the main looper. Reconnects are driven by preferToReconnect,
 * the retry counter and the stored token and channel types, and Heartbeat calls back through ping
 * and breakDown.
 */
package com.youzan.mobile.zanim

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.text.TextUtils
import com.google.gson.Gson
import com.youzan.mobile.zanim.internal.PendingParameter
import com.youzan.mobile.zanim.internal.RemoteProtocol
import com.youzan.mobile.zanim.internal.network.Callback
import com.youzan.mobile.zanim.state.AdminIdStore
import java.io.IOException
import java.util.Collections
import java.util.UUID
import org.json.JSONObject

internal open class CoreClient @JvmOverloads constructor(private val context: Context, private val host: String, private val port:
Int,
                                                    private val gson: Gson = Gson())
    : ServiceConnection, HeartbeatDial {
    /**
     * Token and channel types from the last auth call, kept so reconnectAndAuth can log in again
     * after an automatic reconnect; both stay null until auth is called.
     */
    private var authToken: String? = null
    private var channelTypes: String? = null
    /**
     * Counts reconnects since the last IM_CONNECTED state, which resets it to zero; with
     * maxRetryTimes 6, six reconnects are tried and the seventh disconnect in a row reports
     * IM_SERVER_INVALID instead.
     */
    private var retryConnectTimes = 0
    private val maxRetryTimes = 6
    override fun breakDown() {
        // Passing true keeps preferToReconnect set, so when the service then reports
        // IM_DISCONNECTED the handler starts retryConnect.
        disconnect(true)
    }

    override fun ping() {
        val reqId = createUniqueId()
        // 请求类型 1：ping
        val remoteRequest = Request(RemoteProtocol.IM_VERSION, 1,
                createUniqueId())
        // Sent with the default needAuth of true, so while not authenticated pings wait in
        // remoteAuthPendingQueue.
        val bundle = Bundle()
        bundle.putString("DATA", gson.toJson(remoteRequest))
        // 4：REQUEST_MSG
        enqueueOrSend(4, reqId, bundle)
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        serviceMessenger = Messenger(service)
        serviceConnected = true
        // The service gets clientMessenger, whose handler receives connection states and server
        // data, before any queued request is flushed.
        val message = Message.obtain()
        // 5：REQUEST_CLIENT_MESSENGER
        message.what = 5
        message.data.putParcelable("DATA", clientMessenger)
        serviceMessenger!!.send(message)
        //发完许可证消息就刷新队列
        flushPending(serviceConnectPendingQueue)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Android calls this only when the service connection is lost, not on unbindService, so
        // shutdown resets these fields itself.
        serviceMessenger = null
        serviceConnected = false
    }

    private val tag = "CoreClient"
    private var serviceMessenger: Messenger? = null
    /**
     * Keyed by request id; handleResponse removes an entry when its reply arrives, so each
     * callback fires at most once.
     */
    private val callbacks = mutableMapOf<String, Callback>()
    private var serviceConnected = false
    private var connectedToRemote = false
    /**
     * Set by connect and by breakDown, cleared by a plain disconnect; decides whether an
     * IM_DISCONNECTED state triggers retryConnect.
     */
    private var preferToReconnect = false
    private var authenticated = false
    private var started = false
    var connectState = State.IM_DISCONNECTED
    var authState = State.IM_AUTH_FAILED
    /**
     * Handler runs on the main looper, so every state change and server reply is processed on the
     * main thread.
     */
    private val clientMessenger: Messenger = Messenger(ServiceHandler(Looper.getMainLooper()))

    private val serviceConnectPendingQueue = Collections.synchronizedList(mutableListOf<PendingParameter>())
    /**
     * Flushed on a successful login reply, cleared on a failed one, and searched by dropRequest.
     */
    private val remoteAuthPendingQueue = Collections.synchronizedList(mutableListOf<PendingParameter>())
    internal val heartbeat = Heartbeat(this)

    private fun reconnectAndAuth() {
        // connect sets preferToReconnect again; the login is resent only if auth was called
        // before, and both go out with needAuth false.
        this.connect()
        val token = authToken
        val types = channelTypes
        if (token != null && types != null) {
            sendAuthRequest(token, types)
        }
    }

    private fun retryConnect() {
        if (retryConnectTimes >= maxRetryTimes) {
            connectState = State.IM_SERVER_INVALID
            ZanIMManager.mListener?.onStateChanged(connectState)
            return
        }
        retryConnectTimes++
        reconnectAndAuth()
    }

    /**
     * A body without admin_id leaves AdminIdStore unchanged, while one that fails to parse resets
     * it to an empty string.
     */
    private fun storeAdminId(response: String?) {
        try {
            val json = JSONObject(response)
            if (json.has("admin_id")) {
                AdminIdStore.adminId = json.getString("admin_id") ?: ""
            }
        } catch (e: Exception) {
            AdminIdStore.adminId = ""
        }
    }

    private fun enqueueOrSend(what: Int, reqId: String, args: Bundle? = Bundle.EMPTY,
                              needAuth: Boolean = true) {
        // No binding sends any request to the first queue; a binding without login holds only
        // needAuth requests; otherwise it is sent now. Example: a ping made before binding is
        // flushed later into remoteAuthPendingQueue if login has not yet succeeded.
        if (!serviceConnected) {
            serviceConnectPendingQueue.add(PendingParameter(what, reqId, needAuth, args))
            return
        }
        if (!authenticated && needAuth) {
            remoteAuthPendingQueue.add(PendingParameter(what, reqId, needAuth, args))
            return
        }
        sendMessage(what, args)
    }

    private fun sendMessage(tag: Int, bundle: Bundle? = Bundle.EMPTY) {
        val message = Message.obtain()
        message.what = tag
        message.replyTo = clientMessenger
        message.data = bundle
        // With a null serviceMessenger nothing is sent, and a RemoteException is swallowed, so the
        // message is dropped without notice.
        try {
            serviceMessenger?.send(message)
        } catch (e: RemoteException) {
        }
    }

    private fun handleResponse(response: String) {
        // reqType picks ping, login, kick-off and push handling; any other type is a reply matched
        // to a callback by reqId.
        val connectionResponse = gson.fromJson(response, Response::class.java)
        when (connectionResponse.reqType) {
            // ping 回包
            1 -> {
                heartbeat.pong()
            }
            // 登录
            7 -> {
                val rawErrorCodeStatus = connectionResponse.status
                if (rawErrorCodeStatus == RemoteProtocol.StatusCode.SERVER_CODE_REQUEST_SUCCESS) {
                    // authenticated must be true before flushing, or enqueueOrSend would add each
                    // entry back to the queue being iterated.
                    authenticated = true
                    authState = State.IM_AUTH_OK
                    ZanIMManager.mListener?.onStateChanged(authState)
                    heartbeat.start()
                    storeAdminId(connectionResponse.body)
                    flushPending(remoteAuthPendingQueue)
                } else {
                    authenticated = false
                    authState = State.IM_AUTH_FAILED
                    ZanIMManager.mListener?.onStateChanged(authState)
                    // Requests waiting for login are discarded and the link is closed with
                    // preferToReconnect false, so no retry follows.
                    remoteAuthPendingQueue.clear()
                    disconnect()
                }
            }
            // 被挤掉线
            9 -> {
                connectState = State.IM_KICK_OFF
                ZanIMManager.mListener?.onStateChanged(connectState)
                heartbeat.stop()
                disconnect()
            }
            11 -> {
                // The pushed payload is broadcast with action message, limited to this app's
                // package.
                connectionResponse?.body?.let {
                    val context = context
                    val intent = Intent()
                    intent.action = "message"
                    intent.setPackage(context.packageName)
                    intent.putExtra("message", connectionResponse.body)
                    context.sendBroadcast(intent)
                }
            }
            else -> {
                // Replies with an empty or unknown reqId are ignored.
                val callback = removeCallback(connectionResponse.reqId) ?: return
                val rawErrorCodeStatus = connectionResponse.status
                // A non-success status or empty body becomes a MessageException for onError;
                // otherwise the body is parsed with the Gson adapter for callback.type, and an
                // IOException from parsing is reported as CODE_IO_EXCEPTION.
                try {
                    if (rawErrorCodeStatus != RemoteProtocol.StatusCode.SERVER_CODE_REQUEST_SUCCESS) {
                        val rawErrorMessage = RemoteProtocol.StatusMapper.map(rawErrorCodeStatus)
                        throw MessageException(rawErrorCodeStatus, rawErrorMessage)
                    }
                    val outerAdapter = gson.getAdapter(callback.type)
                    val jsonPayload = connectionResponse.body
                    if (jsonPayload.isNullOrEmpty()) {
                        val rawErrorCodeBody = RemoteProtocol.StatusCode.CODE_BODY_IS_NULL
                        val rawErrorMessage = RemoteProtocol.StatusMapper.map(RemoteProtocol.StatusCode.CODE_BODY_IS_NULL)
                        throw MessageException(rawErrorCodeBody, rawErrorMessage)
                    }
                    val innerObject = outerAdapter.fromJson(jsonPayload)
                    callback.call(innerObject)
                } catch (ignored: MessageException) {
                    callback.onError(ignored)
                } catch (ignored: IOException) {
                    callback.onError(MessageException(RemoteProtocol.StatusCode.CODE_IO_EXCEPTION))
                }
            }
        }
    }

    private fun putCallback(reqId: String, callback: Callback) {
        callbacks.put(reqId, callback)
    }

    private fun removeCallback(reqId: String?): Callback? {
        return if (TextUtils.isEmpty(reqId)) {
            null
        } else {
            callbacks.remove(reqId)
        }
    }

    private fun flushPending(pendingQueue: MutableIterable<PendingParameter>) {
        try {
            // Each entry goes back through enqueueOrSend, so under the current flags it is sent or
            // moved to the other queue, then removed from this one.
            val iterator = pendingQueue.iterator()
            while (iterator.hasNext()) {
                val parameter = iterator.next()
                enqueueOrSend(parameter.what,
                        parameter.reqId,
                        parameter.args,
                        parameter.needAuth)
                iterator.remove()
            }
        } catch (ignored: RemoteException) {
        }
    }

    inner class ServiceHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val what = msg.what
            val data = msg.data
            when (what) {
                // 连接状态变化
                1 -> {
                    val connectionState = data.getInt("CONNECTION_STATE")
                    connectState = connectionState
                    ZanIMManager.mListener?.onStateChanged(connectState)
                    when (connectionState) {
                        State.IM_DISCONNECTED -> {
                            // Losing the link also drops login, so later needAuth requests queue
                            // until a new login succeeds.
                            authenticated = false
                            connectedToRemote = false
                            heartbeat.stop()
                            if (preferToReconnect) {
                                retryConnect()
                            }
                        }
                        State.IM_CONNECTED -> {
                            connectedToRemote = true
                            retryConnectTimes = 0
                        }
                    }
                }
                // 服务端消息
                2 -> {
                    handleResponse(data.getString("DATA"))
                }
            }
        }
    }


    fun auth(token: String, channelTypes: String) {
        authToken = token
        this.channelTypes = channelTypes
        sendAuthRequest(token, channelTypes)
    }

    fun connect() {
        // The connect request uses needAuth false because it must go out before any login.
        preferToReconnect = true
        val connectServerReqId = createUniqueId()
        val bundle = Bundle()
        bundle.putString("HOST", host)
        bundle.putInt("PORT", port)
        // 2：REQUEST_CONNECT_SERVER
        enqueueOrSend(2, connectServerReqId, bundle, false)
    }

    /**
     * The default false stops automatic reconnection; breakDown passes true to keep it.
     */
    fun disconnect(preferToReconnect: Boolean = false) {
        this.preferToReconnect = preferToReconnect
        val connectServerReqId = createUniqueId()
        // 3：REQUEST_DISCONNECT_SERVER
        enqueueOrSend(3, connectServerReqId, Bundle.EMPTY, false)
    }

    fun shutdown() {
        // Runs once per startUp; callbacks are dropped but both pending queues are kept.
        if (!started) return
        started = false
        serviceMessenger = null
        authenticated = false
        serviceConnected = false
        callbacks.clear()
        context.unbindService(this)
    }

    fun startUp() {
        // onServiceConnected follows asynchronously, and requests made before it are queued.
        if (started) return
        started = true
        val intent = Intent(context, CoreService::class.java)
        context.bindService(intent, this, Context.BIND_AUTO_CREATE)
    }

    fun createUniqueId(): String {
        return UUID.randomUUID().toString()
    }

    open fun sendToServer(what: Int, reqId: String, args: Bundle, callback: Callback) {
        // Registering before the request may be sent lets its reply find the callback by reqId.
        putCallback(reqId, callback)
        enqueueOrSend(what, reqId, args)
    }

    fun dropRequest(requestId: String) {
        // Only remoteAuthPendingQueue is searched, and only the first entry with this id is
        // removed.
        removeCallback(requestId)
        remoteAuthPendingQueue.listIterator().apply {
            while (hasNext()) {
                if (next().reqId == requestId) {
                    remove()
                    return
                }
            }
        }
    }

    private fun sendAuthRequest(token: String, channelTypes: String) {
        val reqId = createUniqueId()
        // 请求类型 7：登录
        val request = Request(RemoteProtocol.IM_VERSION, 7, reqId, channelTypes,
                gson.toJson(mapOf(RemoteProtocol.IM_ENDPOINT to RemoteProtocol.IM_ANDROID, RemoteProtocol.IM_TOKEN to token)))
        val bundle = Bundle()
        bundle.putString("DATA", gson.toJson(request))
        // Login is sent with needAuth false since its reply is what sets authenticated.
        enqueueOrSend(4, reqId, bundle, false)
    }
}
