/*
 * Holds the common response envelope that Gson fills: a status code, a message, a server time
 * string, an optional single jump, an optional jump list and a typed payload. JsonCallback turns
 * parsed data into this type through objectToResult and then reads the status checks, _t, jump and
 * jump_data. The status checks only compare the code string against fixed values, and an empty
 * code always counts as false.
 */
package com.lorvatia.net.linlibang.app.network;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.model.BaseModel;

import com.lorvatia.net.linlibang.app.model.BaseJump;
import com.lorvatia.net.linlibang.app.model.JumpData;

import java.util.ArrayList;

public class BaseResult<T> extends BaseModel {
    public String code = "";
    public String msg = "";
    public String _t = "";
    public BaseJump jump;
    public T data;

    /**
     * This stays null unless the response JSON carries it; JsonCallback.handleJumps reads it
     * through getJump_data and treats null as nothing to do.
     */
    public ArrayList<JumpData> jump_data = null;

    public ArrayList<JumpData> getJump_data() {
        return jump_data;
    }

    public void setJump_data(ArrayList<JumpData> jump_data) {
        this.jump_data = jump_data;
    }

    /**
     * Never throws. A non-null BaseResult is returned unchanged, and null input yields a new
     * result with code "0007" and a message ending in endpoints. A non-BaseResult object makes the
     * cast throw, the outer catch absorbs it, and null is returned.
     */
    public static BaseResult objectToResult(Object o, String endpoints) {
        BaseResult baseResult = null;
        try {
            baseResult = (BaseResult) o;
            if (baseResult != null) {
                return baseResult;
            }
            baseResult = new BaseResult();
            try {
                baseResult.setCode("0007");
                baseResult.setMsg("请求数据异常...," + endpoints);
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
        return baseResult;
    }

    /**
     * 服务器端返回的 成功状态 非0 为 (0001)
     */
    public boolean isOk() {
        // With code "0001" this returns true, while "0000", "0002" or "" all give false.
        if (Check.isEmpty(code))
            return false;
        return "0001".equals(code);
    }

    /**
     * 是否有数据返回
     */
    public boolean isHasData() {
        // Same test as isOk(): only "0001" counts as having data.
        if (Check.isEmpty(code))
            return false;
        return "0001".equals(code);
    }

    /**
     * 是否有数据返回
     */
    public boolean isDaguanjiaHasData() {
        // Differs from isHasData() only in that it expects "0000".
        if (Check.isEmpty(code))
            return false;
        return "0000".equals(code);
    }

    public boolean noData() {
        if (Check.isEmpty(code))
            return false;
        // Only code "0002" is treated as an explicit no-data answer.
        return "0002".equals(code);
    }

    /**
     * 处理 msg
     */
    public void parseData(boolean UIshow) {
        // The message is always logged, even when it is empty; the toast appears only when UIshow
        // is true.
        Logger.e(msg);
        if (UIshow) {
            BaseApplication.showToast(msg);
        }

    }

    @Override
    public String toString() {
        return "BaseResult{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
