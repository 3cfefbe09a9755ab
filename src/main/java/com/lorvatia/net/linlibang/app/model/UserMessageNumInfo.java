/*
 * Holds unread counts as numeric strings, each defaulting to "0", and turns them into booleans.
 * Each single has* check parses one field with FormatUtil.parseInt and tests for a value above
 * zero. The grouped checks OR these together: hasNewLetterMessage covers the two letter counts,
 * hasNewNotification covers six others, and hasPoint covers all eight. property_num and
 * smart_key_num are checked only through their own methods, so they never feed any grouped result.
 * The message_num list is read separately by hasUnreadMessage, with its own parsing and error
 * handling.
 */
package com.lorvatia.net.linlibang.app.model;

import cn.draberex.baseblock.common.FormatUtil;

import java.util.List;

/**
 * Description:用户消息
 */
public class UserMessageNumInfo extends Base {
    public String notice_tie_num = "0";//被回复告示数量

    public String notice_2nd_num = "0";//被评论被回复数量

    public String personal_letter_2nd_num = "0";//被回复私信数量

    public String personal_letter_tie_num = "0";//被评论过私信数量

    public String  linlibang_num          = "0";//应用消息

    public String  xiaobang_id            = "2383";

    public String  ad_num                = "0";//广告信予

    public String  notice_num            = "0";//通知

    public String  order_num              = "0";//商城订单更新

    public String  smart_key_num          = "0";//畅通行

    public String  property_num           = "0";//物业通知

    /**
     * Unlike the count fields this one starts null, and stays null until setMessage_num is called;
     * hasUnreadMessage returns false for null.
     */
    public List<String> message_num; //未读消息

    public String getAd_num() {
        return ad_num;
    }

    public String getLinlibang_num() {
        return linlibang_num;
    }

    public List<String> getMessage_num() {
        return message_num;
    }

    public String getNotice_2nd_num() {
        return notice_2nd_num;
    }

    public String getNotice_num() {
        return notice_num;
    }

    public String getNotice_tie_num() {
        return notice_tie_num;
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getPersonal_letter_2nd_num() {
        return personal_letter_2nd_num;
    }

    public String getPersonal_letter_tie_num() {
        return personal_letter_tie_num;
    }

    public String getProperty_num() {
        return property_num;
    }

    public String getSmart_key_num() {
        return smart_key_num;
    }

    public String getXiaobang_id() {
        return xiaobang_id;
    }

    public boolean hasAPPMessage() {
        return FormatUtil.parseInt(linlibang_num) > 0;
    }

    public boolean hasAdMessage() {
        return FormatUtil.parseInt(ad_num) > 0;
    }

    /**
     * Looks only at the two personal-letter counts, for example personal_letter_tie_num "0" with
     * personal_letter_2nd_num "2" gives true.
     */
    public boolean hasNewLetterMessage() {
        return hasPostNewMessage() || hasPurchaseNewMessage();
    }

    /**
     * ORs the two comment counts with the ad, app, notice and order counts; property and smart-key
     * counts do not affect it.
     */
    public boolean hasNewNotification() {
        return hasPostNewComment() || hasPurchaseNewComment() || hasAdMessage() || hasAPPMessage() || hasNoticeMessage() || hasOrderMessage();
    }

    public boolean hasNoticeMessage() {
        return FormatUtil.parseInt(notice_num) > 0;
    }

    public boolean hasOrderMessage() {
        return FormatUtil.parseInt(order_num) > 0;
    }

    /**
     * The eight counts here are exactly those of hasNewLetterMessage plus hasNewNotification, so
     * it is true whenever either of those is true.
     */
    public boolean hasPoint() {

        return hasPostNewMessage() || hasPurchaseNewMessage() || hasPostNewComment() || hasPurchaseNewComment() || hasAdMessage() || hasAPPMessage() || hasNoticeMessage()
               || hasOrderMessage();
    }

    public boolean hasPostNewComment() {
        return FormatUtil.parseInt(notice_tie_num) > 0;
    }

    public boolean hasPostNewMessage() {
        return FormatUtil.parseInt(personal_letter_tie_num) > 0;
    }

    public boolean hasPropertyMessage() {
        return FormatUtil.parseInt(property_num) > 0;
    }

    public boolean hasPurchaseNewComment() {
        return FormatUtil.parseInt(notice_2nd_num) > 0;
    }

    public boolean hasPurchaseNewMessage() {
        return FormatUtil.parseInt(personal_letter_2nd_num) > 0;
    }

    /**
     * Same two "2nd" counts as hasPurchaseNewMessage and hasPurchaseNewComment, ORed together.
     */
    public boolean hasPurchasepoint() {
        return hasPurchaseNewMessage() || hasPurchaseNewComment();
    }

    public boolean hasSmartKeyMessage() {
        return FormatUtil.parseInt(smart_key_num) > 0;
    }

    /**
     * Returns true at the first entry that parses above zero, so ["0","3"] gives true.
     * Integer.parseInt throws for a null or non-numeric entry, and the catch then leaves the
     * result false even when a later entry is positive: ["x","5"] gives false.
     */
    public boolean hasUnreadMessage() {
        boolean iret = false;
        try {
            if (message_num == null) {
                return false;
            }
            for (String str : message_num) {
                if (Integer.parseInt(str) > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        // iret is never reassigned, so reaching this line always yields false.
        return iret;

    }

    public void setAd_num(String ad_num) {
        this.ad_num = ad_num;
    }

    public void setLinlibang_num(String linlibang_num) {
        this.linlibang_num = linlibang_num;
    }

    public void setMessage_num(List<String> message_num) {
        this.message_num = message_num;
    }

    public void setNotice_2nd_num(String notice_2nd_num) {
        this.notice_2nd_num = notice_2nd_num;
    }

    public void setNotice_num(String notice_num) {
        this.notice_num = notice_num;
    }

    public void setNotice_tie_num(String notice_tie_num) {
        this.notice_tie_num = notice_tie_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setPersonal_letter_2nd_num(String personal_letter_2nd_num) {
        this.personal_letter_2nd_num = personal_letter_2nd_num;
    }

    public void setPersonal_letter_tie_num(String personal_letter_tie_num) {
        this.personal_letter_tie_num = personal_letter_tie_num;
    }

    public void setProperty_num(String property_num) {
        this.property_num = property_num;
    }

    public void setSmart_key_num(String smart_key_num) {
        this.smart_key_num = smart_key_num;
    }
}
