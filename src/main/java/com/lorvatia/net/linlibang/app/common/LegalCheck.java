/*
 * Validates form input before a request is sent. Each check runs in a fixed order and stops at the
 * first failure, returning false and, when a callback is given, passing it a BaseResult built from
 * the matching NetType code and label, so only one message is ever reported. The combined checks
 * reuse mobile and checkImg for their own steps. A null callback is allowed, and the boolean
 * result is then the only signal.
 */
package com.lorvatia.net.linlibang.app.common;

import android.widget.EditText;

import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.NetType;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;

import java.util.List;

/**
 * @desc 校验信息是否合法
 */

public class LegalCheck {

    /**
     * Rejects only empty codes; length and content are not checked here.
     */
    public static boolean yzCode(String code, ResultCallback callback) {
        if (Check.isEmpty(code)) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.INVITE_CODE_EMPTY));
            }
            return false;
        }
        return true;
    }

    /**
     * Order: phone, SMS code (non-empty, exactly 4 characters), first password (non-empty, 6 to 20
     * characters inclusive), second password under the same bounds, then equality. Both passwords
     * are range-checked before they are compared, so a matching pair of 5-character passwords
     * reports the length error rather than a match.
     */
    public static boolean resetPwd(String phone, String pwdA, String smsCode, String pwdB, ResultCallback callback) {
        if (!mobile(phone, callback)) {
            return false;
        }

        if (Check.isEmpty(smsCode)) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.INVITE_CODE_EMPTY));
            }
            return false;
        }
        // Length is counted in chars: "123" and "12345" fail and "1234" passes; the characters
        // themselves are not checked.
        if (smsCode.length() != 4) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.INVITE_CODE_ERROR));
            }
            return false;
        }

        if (Check.isEmpty(pwdA)) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.PWD_EMPTY));
            }
            return false;
        }
        // Example: 6 and 20 characters pass, 5 gives PWD_ERROR1 and 21 gives PWD_ERROR2.
        if (pwdA.length() < 6) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.PWD_ERROR1));
            }
            return false;
        }
        if (pwdA.length() > 20) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.PWD_ERROR2));
            }
            return false;
        }

        if (Check.isEmpty(pwdB)) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.PWD_AGAIN_EMPTY));
            }
            return false;
        }
        if (pwdB.length() < 6) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.PWD_ERROR1));
            }
            return false;
        }
        if (pwdB.length() > 20) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.PWD_ERROR2));
            }
            return false;
        }
        // Reached only when both passwords are valid on their own; String.equals compares them
        // case-sensitively.
        if (!pwdA.equals(pwdB)) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.PWD_DIFFER));
            }
            return false;
        }


        return true;
    }

    /**
     * Same phone, SMS code and password rules as resetPwd, but with a single password and no
     * confirmation.
     */
    public static boolean register(String phone, String pwd, String smsCode, ResultCallback callback) {
        if (!mobile(phone, callback)) {
            return false;
        }
        if (Check.isEmpty(smsCode)) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.INVITE_CODE_EMPTY));
            }
            return false;
        }
        if (smsCode.length() != 4) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.INVITE_CODE_ERROR));
            }
            return false;
        }

        if (Check.isEmpty(pwd)) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.PWD_EMPTY));
            }
            return false;
        }
        if (pwd.length() < 6) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.PWD_ERROR1));
            }
            return false;
        }
        if (pwd.length() > 20) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.PWD_ERROR2));
            }
            return false;
        }


        return true;
    }

    /**
     * The SMS code is checked only for emptiness here, not for the 4-character length that
     * register and resetPwd require.
     */
    public static boolean mobileAndSmsCode(String mobile, String smsCode, ResultCallback callback){
        if (!mobile(mobile, callback)) {
            return false;
        }
        if (Check.isEmpty(smsCode)) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.INVITE_CODE_EMPTY));
            }
            return false;
        }
        return true;
    }

    /**
     * Password bounds match register: non-empty and 6 to 20 characters inclusive.
     */
    public static boolean mobileAndPwd(String mobile, String password, ResultCallback callback) {

        if (!mobile(mobile, callback)) {
            return false;
        }

        if (Check.isEmpty(password)) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.PWD_EMPTY));
            }
            return false;
        }
        if (password.length() < 6) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.PWD_ERROR1));
            }
            return false;
        }
        if (password.length() > 20) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.PWD_ERROR2));
            }
            return false;
        }
        return true;
    }

    /**
     * An empty number is reported apart from a malformed one; the format rule itself lives in
     * Check.isMobileNO.
     */
    public static boolean mobile(String mobile, ResultCallback callback) {
        if (Check.isEmpty(mobile)) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.PHONE_EMPTY_ERROR));
            }
            return false;
        }

        if (!Check.isMobileNO(mobile)) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.PHONE_ERROR));
            }
            return false;
        }
        return true;
    }

    /**
     * Copies only code and msg from the NetType; other BaseResult fields keep their defaults.
     */
    public static BaseResult buildResult(NetType netType) {
        BaseResult result = new BaseResult();
        result.code = netType.getCode();
        result.msg = netType.getLabel();
        return result;
    }

    /**
     * Order: image list, description, price, original price, oldRult, tel, contact. Both price
     * fields report PURCHASE_PRICE, and tel goes through mobile, so its error results come from
     * there.
     */
    public static boolean purchaseEdit(List<String> imgList,
                                       EditText et_desc,
                                       EditText et_price,
                                       EditText et_originalPrice,
                                       String oldRult,
                                       String tel,
                                       EditText et_contact,
                                       ResultCallback callback
    ) {

        if (!LegalCheck.checkImg(imgList, callback)) {
            return false;
        }
        if (Check.isEtNull(et_desc)) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.PURCHASE_DESC));
            }
            return false;
        }
        if (Check.isEtNull(et_price)) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.PURCHASE_PRICE));
            }
            return false;
        }

        if (Check.isEtNull(et_originalPrice)) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.PURCHASE_PRICE));
            }
            return false;
        }

        if (Check.isEmpty(oldRult)) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.PURCHASE_OLD_LEVEL));
            }
            return false;
        }

        if (!LegalCheck.mobile(tel, callback)) {
            return false;
        }
        if (Check.isEtNull(et_contact)) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.PURCHASE_CONTACT));
            }
            return false;
        }
        return true;
    }

    /**
     * Null and empty lists are both rejected; the entries themselves are not inspected.
     */
    public static boolean checkImg(List<String> imgList, ResultCallback callback) {
        if (imgList == null || imgList.size() <= 0) {
            if (callback != null) {
                callback.onResponse(buildResult(NetType.PURCHASE_IMAGE));
            }
            return false;
        }
        return true;
    }

}
