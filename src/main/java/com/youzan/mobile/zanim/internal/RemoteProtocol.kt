/*
 * Gathers fixed protocol values: timing numbers and field names, numeric request types, payload
 * key names, message type strings, send-state and error codes, and notice type strings. StatusCode
 * supplies the numbers, and StatusMapper turns them into readable text through a SparseArray that
 * is filled once, when that object first loads. Most values sit in private fields behind read-only
 * getters or getter functions, so callers can read them but cannot change them. Nothing in this
 * object writes to them after startup.
 */
package com.youzan.mobile.zanim.internal

import android.util.SparseArray

object RemoteProtocol {
    //==============================================================================================
    //===========================================REMOTE===========================================
    //==============================================================================================
    val IM_VERSION = 8
    /**
     * These plain vals are not const, so they compile to getters on the object instance, and Java
     * code reaches them through RemoteProtocol.INSTANCE.
     */
    val IM_SERVICE_TIMEOUT = 10000
    val TIMER_SLEEP_STAMPS = 5000
    val TIMER_TASK_TIMEOUT = 15000
    val IM_TOKEN = "token"
    val IM_ANDROID = "android"
    val IM_ENDPOINT = "endpoint"

    //主动推送与发送的动作
    const val REQ_TYPE_WEB_CONNECT = 0            //握手
    /**
     * Every request type below, INVITE_ADMIN included, has its own number, and numbers such as 16,
     * 17 and 24 go unused, so each code names exactly one action within this object.
     */
    const val REQ_TYPE_GET_HISTORY_MESSAGE = 2    //加载更多
    const val REQ_TYPE_GET_CONVERSATION_LIST = 3  //获取会话列表
    const val REQ_TYPE_SEND_MESSAGE = 4           //消息发送
    /**
     * Heartbeat is 1 even though it is listed after 4, and the list is not in numeric order, so
     * check the values rather than the positions when adding a code.
     */
    const val REQ_TYPE_HEARTBEAT = 1              //心跳
    const val REQ_TYPE_MESSAGE_MAKEUP = 5         //获取缺失的消息
    const val REQ_TYPE_CLOSE_SIGNAL = 6           //关闭信号
    const val REQ_TYPE_AUTH = 7                   //验证token信息
    const val REQ_TYPE_TIMEOUT = 8                //超时
    const val REQ_TYPE_OFFLINE = 9                //离线消息
    const val REQ_TYPE_REGISTER_PROCESS = 10      //注册数据处理函数
    const val REQ_TYPE_RECEIVER_MSG = 11          //接入消息
    const val REQ_TYPE_GET_UNREAD_NUM = 12        //获取未读数
    const val REQ_TYPE_GET_CONVERSATIONID = 13    //获取会话ID
    const val REQ_TYPE_CLEAR_UNREAD = 14          //清空未读数
    const val REQ_TYPE_CUSTOMER = 15              //客户信息
    const val REQ_TYPE_GET_RECEPTION = 18         //增量获取进线列表
    const val REQ_TYPE_DELETE_CONVERSATION = 19   //删除会话
    const val REQ_TYPE_GET_NEXT_RECEIVER = 20     //自动获取下一个接待用户
    const val REQ_TYPE_QUIT_RECEIVE = 21          //退出接待
    const val REQ_TYPE_RECEIVE_CUSTOM = 22        //主动接入用户
    const val REQ_TYPE_GET_RECEIVE_CUSTOM_LIST = 23 //获取获取未接入用户列表
    const val REQ_TYPE_SET_MAX_RECEIVE_COUNT = 25 //设置最大接待量
    const val REQ_TYPE_INIT_RECEIVE_WHEN_LOGIN = 28   //设置微商城接待用户上限
    const val REQ_TYPE_SET_WEB_OFFLINE = 35       //设置IM接待组件离线
    const val REQ_TYPE_TRANSFER_CUSTOMER = 49     //接待转接
    const val REQ_TYPE_BATCH_KICK_CUSTOMER = 59   //批量踢人

    const val REQ_TYPE_GET_HISTORY_RECEIVE_LIST: Int = 33             //获取历史接待列表
    /**
     * This code (34) has the same note as REQ_TYPE_GET_RECEPTION (18) but is a separate number, so
     * the two are not interchangeable.
     */
    const val REQ_TYPE_FETCH_RECEPTION_LIST: Int = 34 //增量获取进线列表

    const val REQ_TYPE_GET_UNREAD_NUM_AND_LAST_MSGID: Int = 41 //获取未读数及最后一条消息id
    const val REQ_TYPE_RECEPTION_STATUS: Int = 47 //获取接待组件在线状态
    const val REQ_TYPE_SET_ONLINE_STATUS: Int = 48 //设置接待组件在线状态

    const val INVITE_ADMIN = 44       //邀请管理员

    //数据发送的格式
    object Param {
        /**
         * Each key is a private val exposed through a getter-only property, so every read returns
         * the same fixed snake_case string.
         */
        private val imSenderId = "sender_id"
        private val imMsgType = "msg_type"
        private val imSenderNickname = "sender_nickname"
        private val imSenderAvatar = "sender_avatar"
        private val imContent = "content"
        private val imCreateTime = "create_time"
        private val imOperateTime = "operate_time"
        private val imConversationId = "conversation_id"
        private val imIsSelf = "is_self"
        private val imMsgReqId = "msg_req_id"
        private val imMsgSource = "source"
        private val imMsgId = "msg_id"

        val IM_SENDER_ID: String
            get() = imSenderId
        val IM_MSG_TYPE: String
            get() = imMsgType
        val IM_SENDER_NICKNAME: String
            get() = imSenderNickname
        val IM_SENDER_AVATAR: String
            get() = imSenderAvatar
        val IM_CONTENT: String
            get() = imContent
        val IM_CREATE_TIME: String
            get() = imCreateTime
        val IM_OPERATE_TIME: String
            get() = imOperateTime
        val IM_CONVERSATION_ID: String
            get() = imConversationId
        //是否是当前用户
        val IM_IS_SELF: String
            get() = imIsSelf
        //消息发送时的唯一编号
        val IM_MSG_REQ_ID: String
            get() = imMsgReqId
        //消息类型来源
        val IM_MSG_SOURCE: String
            get() = imMsgSource
        //消息唯一编号
        val IM_MSG_ID: String
            get() = imMsgId
    }

    //消息类型,实际是发送时的Type
    object MsgType {
        /**
         * Unlike Param, these strings are exposed through getter functions, so Kotlin callers
         * write getTEXT() rather than reading a property.
         */
        private val text = "text"
        fun getTEXT(): String{
            return this.text
        }

        private val image = "image"
        fun getIMAGE(): String {
            return this.image
        }

        private val voice = "voice"
        fun getVOICE(): String {
            return this.voice
        }
    }

    //==============================================================================================
    //===========================================SERVER===========================================
    //==============================================================================================
    object StatusCode {
        //消息发送时的状态 获取消息类型时，以此为基础递增
        private var imSending: Int = -1
        /**
         * Each backing field is a private var with only a public getter, and nothing in this
         * object reassigns them, so each code keeps its initial value.
         */
        val IM_SENDING: Int
            get() = imSending

        /**
         * Send states use negative values for sending and failure and 1 for success, so
         * IM_SEND_SUCCESS shares the value 1 with SERVER_CODE_REQUEST_FAIL.
         */
        private var imSendFailure: Int = -2
        val IM_SEND_FAILURE: Int
            get() = imSendFailure

        private var imSendSuccess: Int = 1
        val IM_SEND_SUCCESS: Int
            get() = imSendSuccess

        //服务端返回码
        val SERVER_CODE_REQUEST_SUCCESS = 0   //请求成功
        /**
         * Server codes are 0 to 4, plus 8 below, while local codes start at 2001, so the two
         * ranges never collide in StatusMapper's single table.
         */
        private var serverCodeRequestFail = 1
        val SERVER_CODE_REQUEST_FAIL: Int
            get() = serverCodeRequestFail
        private var serverCodeParamError = 2
        val SERVER_CODE_PARAM_ERROR: Int
            get() = serverCodeParamError
        private var serverCodeRequestTimeout = 3
        val SERVER_CODE_REQUEST_TIMEOUT: Int
            get() = serverCodeRequestTimeout

        private var serverCodeUserStatusError = 4
        val SERVER_CODE_USER_STATUS_ERROR: Int
            get() = serverCodeUserStatusError

        //小程序最大会话数超出上限 自定义错误码
        private var miniprogramSendLimit = 8
        /**
         * There is no StatusMapper entry for this code, so map(8) returns null.
         */
        val MINIPROGRAM_SEND_LIMIT: Int
            get() = miniprogramSendLimit

        //本地错误码
        private var codeNetworkDisconnect = 2001  //网络断开
        val CODE_NETWORK_DISCONNECT: Int
            get() = codeNetworkDisconnect

        private var codeRequestTimeout = 2002    //本地请求超时
        val CODE_REQUEST_TIMEOUT: Int
            get() = codeRequestTimeout

        private var codeParamError = 2003        //本地入参错误
        val CODE_PARAM_ERROR: Int
            get() = codeParamError

        private var codeJsonDecodeError = 2004    //JSON解析错误
        val CODE_JSON_DECODE_ERROR: Int
            get() = codeJsonDecodeError

        private var codeBodyIsNull = 2005         //返回数据为空
        val CODE_BODY_IS_NULL: Int
            get() = codeBodyIsNull

        private var codeSocketDisconnect = 2006   //连接断开
        val CODE_SOCKET_DISCONNECT: Int
            get() = codeSocketDisconnect

        private var codeIoException = 2101        //读写IO异常
        val CODE_IO_EXCEPTION: Int
            get() = codeIoException

        private var codeFileuploadNofile = 2102   //文件上传时，文件为空
        val CODE_FILEUPLOAD_NOFILE: Int
            get() = codeFileuploadNofile

        private var codeSocketFail = 2901
        val CODE_SOCKET_FAIL: Int
            get() = codeSocketFail
    }

    //本地错误码与错误信息的映射
    object StatusMapper {
        /**
         * The table is keyed by status code; SparseArray maps Int keys without boxing them.
         */
        private val messages = SparseArray<String>()

        /**
         * Runs once, the first time StatusMapper is touched; reading the StatusCode getters here
         * initializes StatusCode first, so the keys are its fixed values.
         */
        init {
            with(messages) {
                put(StatusCode.SERVER_CODE_REQUEST_FAIL, "请求失败！")
                put(StatusCode.SERVER_CODE_PARAM_ERROR, "入参错误！")
                put(StatusCode.SERVER_CODE_REQUEST_TIMEOUT, "请求超时！")
                put(StatusCode.SERVER_CODE_USER_STATUS_ERROR, "用户状态丢失！")
                put(StatusCode.CODE_NETWORK_DISCONNECT, "网络断开！")
                put(StatusCode.CODE_REQUEST_TIMEOUT, "本地请求超时！")
                put(StatusCode.CODE_PARAM_ERROR, "本地入参错误！")
                put(StatusCode.CODE_JSON_DECODE_ERROR, "JSON解析错误！")
                put(StatusCode.CODE_BODY_IS_NULL, "返回数据为空！")
                put(StatusCode.CODE_IO_EXCEPTION, "读写IO异常！")
                put(StatusCode.CODE_SOCKET_FAIL, "Socket连接失败！")
                put(StatusCode.CODE_SOCKET_DISCONNECT, "Socket连接被断开!")
                put(StatusCode.CODE_FILEUPLOAD_NOFILE,"文件上传时，文件为空!")
            }
        }

        /**
         * Returns the message, or null when the code has no entry. For example, map(2004) gives
         * the JSON-decode text, map(0), map(-1) and map(8) give null, and map(1) gives the
         * request-failure text even when 1 comes from IM_SEND_SUCCESS.
         */
        fun map(status: Int) = messages.get(status)

    }

    //==============================================================================================
    //============================================NOTICE============================================
    //==============================================================================================
    @JvmStatic
    val NOTICE_TYPE_ADMIN_LEAVE = "quitReception"
    @JvmStatic
    val NOTICE_TYPE_ADMIN_INVITE = "entertain"
    @JvmStatic
    val NOTICE_TYPE_ONLINE_STATUS_CHANGED = "onlineStatusChanged"
    @JvmStatic
    val NOTICE_TYPE_CLEAR_UNREAD = "cleanUnread"
    @JvmStatic
    val NOTICE_TYPE_MAX_RECEIVED_CHANGED = "maxReceiveChanged"
    @JvmStatic
    val NOTICE_TYPE_TRANSFER_CUSTOMER = "transfer"
    @JvmStatic
    val NOTICE_TYPE_ADD_WAITING = "waitingAdded"
    @JvmStatic
    val NOTICE_TYPE_REDUCE_WAITING = "waitingReduced"
}
