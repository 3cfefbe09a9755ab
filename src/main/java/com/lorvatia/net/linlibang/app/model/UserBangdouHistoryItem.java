/*
 * Describes one points history record as four strings: an id, a text description, a timestamp in
 * seconds and a signed points amount. The class does not extend Base, and all four fields start
 * null.
 */
package com.lorvatia.net.linlibang.app.model;

/**
 *
 * <p>
 * 乐惠币详情 历史记录
 * </p>
 */
public class UserBangdouHistoryItem {
    /**
     * id
     * content：描述：300积分，注册获得；或 审核完成商品：当心烫手矿泉水10
     * addtime：记录时间戳（单位s）
     * bangdou：300，可正，可负
     */
    public String addtime;
    public String bangdou;
    public String content;
    public String id;

    public String getAddtime() {
        return addtime;
    }

    public String getBangdou() {
        return bangdou;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setBangdou(String bangdou) {
        this.bangdou = bangdou;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }
}
