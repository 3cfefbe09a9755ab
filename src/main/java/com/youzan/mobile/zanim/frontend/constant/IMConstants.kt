/*
 * Holds shared string constants: short keys and dotted action names. As const vals they are
 * inlined wherever used, so every user works with the same literal text.
 */
package com.youzan.mobile.zanim.frontend.constant

object IMConstants {
    const val CHANNEL = "channel"
    const val CONVERSATION_ID = "conversationId"
    const val CONVERSATION_ENTITY = "conversation_entity"
    const val MESSAGE_ENTITY = "message_entity"
    const val REFRESH_MSG_LIST = "refresh_msg_list"
    const val FRAGMENT_TITLE = "fragment_title"
    const val CUSTOMER_TYPE = "customer_type"
    const val UNREAD = "unread"
    const val NOTICE_TYPE = "notice_type"
    const val DELIVERY_STATE = "delivery_state"

    /**
     * Action names are full dotted strings, and the shorter refresh action breaks that pattern, so
     * they must be matched exactly as written.
     */
    const val ACTION_SEND_MSG = "com.youzan.mobile.zanim.frontend.msglist.list.MessageListFragment.SendMessage"
    const val ACTION_MARK_READ = "com.youzan.mobile.zanim.frontend.msglist.list.MessageListFragment.MarkRead"
    const val ACTION_REFRESH_MSG_LIST = "com.youzan.mobile.zanim.refreshMessageList"
}
