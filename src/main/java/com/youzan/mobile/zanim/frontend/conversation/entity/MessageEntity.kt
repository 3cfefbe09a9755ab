/*
 * Wraps a Message with local sending state, upload progress and a mutable meta map, and picks a
 * display string resource from the message's source. Delivery state defaults to SENT, so only
 * locally created entries need another state.
 */
package com.youzan.mobile.zanim.frontend.conversation.entity

import com.google.gson.Gson
import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.model.Message

/**
 * 本地消息实体
 * @param message 消息实体
 * @param deliveryState 发送状态
 * @param deliveryProgress 发送进度
 * @param meta 本地临时存储的消息体元信息
 * @param gson gson
 */
data class MessageEntity(
    val message: Message,
    var deliveryState: Int = MessageDeliveryState.SENT,
    var deliveryProgress: Int = 0,
    val meta: MutableMap<String, Any> = mutableMapOf(),
    val gson: Gson = Factory.get().gson
) {
    companion object {
        const val MEDIA_DURATION = "MEDIA_DURATION"
        const val CONTENT_DATA = "CONTENT_DATA"
    }

    /**
     * Recomputed on every read from message.source: "hosting" gives zanim_hosting_reply, and any
     * value not listed falls to zanim_source_other.
     */
    val replyText: Int
        get() = when (message.source) {
            "auto_reply"-> R.string.zanim_auto_reply
            "welcome_reply"-> R.string.zanim_welcome_reply
            "hosting"-> R.string.zanim_hosting_reply
            "off_work_reply"-> R.string.zanim_off_work_reply
            "waiting_reply"-> R.string.zanim_waiting_reply
            "consultation_timeout"-> R.string.zanim_consultation_timeout
            else -> R.string.zanim_source_other
        }
}
