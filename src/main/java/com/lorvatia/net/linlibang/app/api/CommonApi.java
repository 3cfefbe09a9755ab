/*
 * Builds and sends the app's own server requests. Each static method collects parameters into an
 * HttpParams, picks the Gson Type the reply is parsed into, and hands both to AppRequest with a
 * URLs endpoint and the caller's ResultCallback. Most methods start from getDefaultParams(). The
 * account-entry calls (register, getValidCode, login, forgetPassword) start from getBaseParams()
 * instead, and send only when a LegalCheck result, stored in the inherited static isLegal field,
 * is true. Password fields are encrypted with DES.encryptDES and a key from NativeUtil before
 * sending. A few methods pass their own callback, which shows dialogs, posts EventBus events,
 * saves URLs through SPUtils or starts downloads.
 */
package com.lorvatia.net.linlibang.app.api;

import android.content.Context;
import android.text.TextUtils;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.okhttputils.cache.CacheMode;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.okhttputils.request.BaseRequest;
import cn.draberex.baseblock.view.dialog.DialogHelper;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.NativeUtil;
import com.lorvatia.net.linlibang.app.common.DES;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.common.LegalCheck;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.AddressInfo;
import com.lorvatia.net.linlibang.app.model.AppInitData;
import com.lorvatia.net.linlibang.app.model.BannerModel;
import com.lorvatia.net.linlibang.app.model.Category;
import com.lorvatia.net.linlibang.app.model.ChatDetail;
import com.lorvatia.net.linlibang.app.model.ChatList;
import com.lorvatia.net.linlibang.app.model.City;
import com.lorvatia.net.linlibang.app.model.ConsumeRecommendInfo;
import com.lorvatia.net.linlibang.app.model.ConsumeShare;
import com.lorvatia.net.linlibang.app.model.EstatePayMainBean;
import com.lorvatia.net.linlibang.app.model.EstateRange;
import com.lorvatia.net.linlibang.app.model.H5InfoBean;
import com.lorvatia.net.linlibang.app.model.HomePageInfo;
import com.lorvatia.net.linlibang.app.model.HomePageModule;
import com.lorvatia.net.linlibang.app.model.HouseCustomers;
import com.lorvatia.net.linlibang.app.model.JumpInfo;
import com.lorvatia.net.linlibang.app.model.LlbIndexBean;
import com.lorvatia.net.linlibang.app.model.MyFamilyBean;
import com.lorvatia.net.linlibang.app.model.PaymentStatus;
import com.lorvatia.net.linlibang.app.model.ShareInfo;
import com.lorvatia.net.linlibang.app.model.SignInfo;
import com.lorvatia.net.linlibang.app.model.SpeechAssistantDetail;
import com.lorvatia.net.linlibang.app.model.UpdateInfo;
import com.lorvatia.net.linlibang.app.model.User;
import com.lorvatia.net.linlibang.app.model.UserCooperation;
import com.lorvatia.net.linlibang.app.model.UserGradeInfo;
import com.lorvatia.net.linlibang.app.model.UserInviteInfo;
import com.lorvatia.net.linlibang.app.model.UserMessageNumInfo;
import com.lorvatia.net.linlibang.app.model.UserPageInfo;
import com.lorvatia.net.linlibang.app.model.WebImageInfo;
import com.lorvatia.net.linlibang.app.model.YouzanTokenBean;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;
import com.lorvatia.net.linlibang.app.util.SPUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * app私有的一些公用API
 */
public class CommonApi extends BaseParams {

    /**
     * 编辑地址
     *
     * @param addressInfo
     * @param callback
     */
    public static void editAddressInfo(AddressInfo addressInfo, ResultCallback callback) {
        // The anonymous TypeToken subclass keeps the full generic type BaseResult<String> at
        // runtime, which a class literal would lose to erasure; AppRequest parses the reply into
        // this Type.
        Type type = new TypeToken<BaseResult<String>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // The id tells the server which stored address to overwrite; addAddressInfo sends the same
        // fields without an id.
        params.put("id", addressInfo.getId());
        params.put("contact_name", addressInfo.getContact_name());
        params.put("mobile", addressInfo.getMobile());
        params.put("province", addressInfo.getProvince());
        params.put("city", addressInfo.getCity());
        params.put("district", addressInfo.getDistrict());
        params.put("address", addressInfo.getAddress());
        params.put("is_default", addressInfo.getIs_default());
        // The dialog variant passes a loading text for the duration of the request, while
        // setDefaultAddress and delAddressInfo go through plain buildRequest with no text.
        AppRequest.buildDialogRequest(URLs.ADDRESSMANAGE_EDIT_ADDRESS, params, type, callback, "编辑中...");
    }

    /**
     * 设置默认地址
     *
     * @param id       地址ID
     * @param callback
     */
    public static void setDefaultAddress(String id, ResultCallback callback) {
        // No model-specific TypeToken is built here; the reply type comes from the inherited
        // getBaseType().
        Type type = getBaseType();
        HttpParams params = getDefaultParams();
        // Only the address id is sent; which address becomes the default is decided entirely by
        // this value.
        params.put("id", id);
        AppRequest.buildRequest(URLs.ADDRESSMANAGE_SET_DEFAULT_ADDRESS, params, type, callback);
    }

    /**
     * 获取用户地址列表
     *
     * @param callback
     */
    public static void getUserAddressList(ResultCallback callback) {
        // The reply is parsed as a List<AddressInfo> wrapped in BaseResult; the default params are
        // the only input.
        Type type = new TypeToken<BaseResult<List<AddressInfo>>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        AppRequest.buildRequest(URLs.ADDRESSMANAGE_GET_USER_ADDRESSLIST, params, type, callback);
    }

    /**
     * 删除地址
     *
     * @param id       地址ID
     * @param callback
     */
    public static void delAddressInfo(String id, ResultCallback callback) {
        Type type = getBaseType();
        HttpParams params = getDefaultParams();
        params.put("id", id);
        AppRequest.buildRequest(URLs.ADDRESSMANAGE_DEL_ADDRESS, params, type, callback);
    }

    /**
     * 添加地址
     *
     * @param addressInfo
     * @param callback
     */
    public static void addAddressInfo(AddressInfo addressInfo, ResultCallback callback) {
        // Unlike editAddressInfo, which parses BaseResult<String>, adding uses the shared
        // getBaseType() reply type.
        Type type = getBaseType();
        HttpParams params = getDefaultParams();
        // The same fields as the edit call, but with no id.
        params.put("contact_name", addressInfo.getContact_name());
        params.put("mobile", addressInfo.getMobile());
        params.put("province", addressInfo.getProvince());
        params.put("city", addressInfo.getCity());
        params.put("district", addressInfo.getDistrict());
        params.put("address", addressInfo.getAddress());
        params.put("is_default", addressInfo.getIs_default());
        AppRequest.buildDialogRequest(URLs.ADDRESSMANAGE_ADD_ADDRESS, params, type, callback, "添加中...");
    }

    /**
     * 用户手机注册帐号
     *
     * @param mobile           手机号码
     * @param password         密码
     * @param code             验证码
     * @param recommendPhoneNo 邀请码
     * @param channel          手机渠道
     * @param callback
     */
    public static void register(String mobile, String password,
                                String code, String recommendPhoneNo,
                                String channel, ResultCallback callback) {
        // LegalCheck.register receives the inputs and the callback. When it returns false, no
        // request is built. isLegal is an inherited static field, not a local, so it is shared by
        // every method here and keeps this value after the call.
        isLegal = LegalCheck.register(mobile, password, code, callback);
        if (isLegal) {
            Type type = new TypeToken<BaseResult<User>>() {
            }.getType();
            // The account-entry calls build on getBaseParams() rather than the getDefaultParams()
            // used by calls that act on an existing user.
            HttpParams params = getBaseParams();
            params.put("mobile", mobile);
            try {
                // The password is never put in plain form. If encryptDES or the key lookup throws,
                // the empty catch skips the put and the request still goes out without a password
                // field.
                params.put("password", DES.encryptDES(password, NativeUtil.getEncryAndDecryKey(2, "AES")));
            } catch (Exception e) {
            }
            params.put("code", code);
            // The invite code is optional. When Check.isEmpty is true, invite_code is left out
            // instead of being sent empty.
            if (!Check.isEmpty(recommendPhoneNo)) {
                params.put("invite_code", recommendPhoneNo);
            }
            // The value from Func.getUniquePsuedoID() is sent as unique_identifier, as login and
            // getUserMessage also do.
            params.put("unique_identifier", Func.getUniquePsuedoID());
            params.put("channel", channel);
            // The trailing true selects a five-argument buildRequest overload; login uses the same
            // overload.
            AppRequest.buildRequest(URLs.USER_REGISTER, params, type, callback, true);
        }
    }

    /**
     * Only the mobile number is checked, through LegalCheck.mobile. action is passed through
     * unchecked, and nothing is sent if the check fails.
     */
    public static void getValidCode(String mobile, String action, ResultCallback callback) {
        isLegal = LegalCheck.mobile(mobile, callback);
        if (isLegal) {
            Type type = getBaseType();
            HttpParams params = getBaseParams();
            params.put("mobile", mobile);
            params.put("action", action);
            // The dialog text is shown through buildDialogRequest while the code request runs.
            AppRequest.buildDialogRequest(URLs.USER_GET_CODE, params, type, callback, "获取验证码...");
        }
    }

    /**
     * 上传统计数据
     *
     * @param data     统计数据
     * @param callback
     */
    public static void putStateData(String data, ResultCallback callback) {
        Type type = getBaseType();
        HttpParams params = getDefaultParams();
        // data is sent as one string under stats_data; any encoding of the statistics is the
        // caller's job.
        params.put("stats_data", data);
        AppRequest.buildRequest(URLs.STATS_PUTSTATSDATA, params, type, callback);
    }

    /**
     * 用户帐号登录
     *
     * @param mobile     手机号码
     * @param password   密码
     * @param openid     用户ID
     * @param code       验证码
     * @param channel    手机渠道
     * @param thirdLogin 登录类型：0 密码，1 短信验证码，2 不做校验，3 验证码
     * @param callback
     */
    public static void login(String mobile, String password,
                             String openid, String code,
                             String channel, String thirdLogin,
                             ResultCallback callback) {
        // Maps the type string to an int so the validation switch can branch. Anything other than
        // "0" to "3", including an unlisted string, becomes -1. Because the switch is on a String,
        // a null thirdLogin throws here.
        int loginType;
        switch (thirdLogin) {
            case "0":
                loginType = 0;
                break;
            case "1":
                loginType = 1;
                break;
            case "2":
                loginType = 2;
                break;
            case "3":
                loginType = 3;
                break;
            default:
                loginType = -1;
                break;
        }

        // Each type validates only the fields it uses: "0" checks mobile and password, "1" checks
        // mobile and SMS code, and "3" checks only the code. Type "2" and -1 have no case, so
        // isLegal is not assigned here for them.
        switch (loginType) {
            case 0:
                isLegal = LegalCheck.mobileAndPwd(mobile, password, callback);
                break;

            case 1:
                isLegal = LegalCheck.mobileAndSmsCode(mobile, code, callback);
                break;

            case 3:
                isLegal = LegalCheck.yzCode(code, callback);
                break;
        }

        // Type "2" is sent no matter what isLegal holds. For example, "2" with an empty password
        // reaches the server, while "0" with a failing mobileAndPwd check sends nothing.
        if (TextUtils.equals(thirdLogin, "2") || isLegal) {
            Type type = new TypeToken<BaseResult<User>>() {
            }.getType();
            HttpParams params = getBaseParams();
            params.put("mobile", mobile);
            params.put("unique_identifier", Func.getUniquePsuedoID());
            // The server receives the original thirdLogin string, not the loginType int.
            params.put("type", thirdLogin);
            params.put("channel", channel);
            // Only type "0" sends the typed password. Its key lookup passes "Des" as the second
            // argument, while the code-based types below pass "AES".
            if (TextUtils.equals(thirdLogin, "0")) {
                try {
                    params.put("password", DES.encryptDES(password, NativeUtil.getEncryAndDecryKey(2, "Des")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(thirdLogin, "1") || TextUtils.equals(thirdLogin, "3")) {
                // Types "1" and "3" send the code twice: plain as smscode and encrypted in the
                // password field. Type "2" sends neither field. An encryption failure is printed
                // and the request continues without password.
                params.put("smscode", code);
                try {
                    params.put("password", DES.encryptDES(code, NativeUtil.getEncryAndDecryKey(2, "AES")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // openid is sent under the name token, and only when it is non-empty.
            if (!Check.isEmpty(openid)) {
                params.put("token", openid);
            }
            AppRequest.buildRequest(URLs.USER_LOGIN, params, type, callback, true);
        }
    }

    /**
     * 忘记密码
     *
     * @param mobile          手机号
     * @param password        密码
     * @param confirmPassword 确认密码
     * @param code            短信验证码
     * @param callback
     */
    public static void forgetPassword(String mobile, String password,
                                      String confirmPassword, String code,
                                      ResultCallback callback) {
        // resetPwd gets both password entries and the code, so mismatched or invalid input can
        // stop the request before any encryption.
        isLegal = LegalCheck.resetPwd(mobile, password, code, confirmPassword, callback);
        if (isLegal) {
            Type type = new TypeToken<BaseResult<User>>() {
            }.getType();
            HttpParams params = getBaseParams();
            params.put("mobile", mobile);
            try {
                // Each password is encrypted in its own try. A failure drops only that field, and
                // the other one can still be sent.
                params.put("new_password", DES.encryptDES(password, NativeUtil.getEncryAndDecryKey(2, "AES")));
            } catch (Exception e) {
            }
            try {
                params.put("confirm_password", DES.encryptDES(confirmPassword, NativeUtil.getEncryAndDecryKey(2, "AES")));
            } catch (Exception e) {
            }
            params.put("code", code);
            // The reply is parsed as a User, the same type that login and register use.
            AppRequest.buildDialogRequest(URLs.USER_FORGET_PWD, params, type, callback, "重置密码...");
        }
    }

    /**
     * 更换会员头像
     *
     * @param imageUrl
     * @param callback
     */
    public static void changeAvatar(String imageUrl, ResultCallback callback) {
        Type type = new TypeToken<BaseResult<User>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // imageUrl is a local file path, not a URL. It is wrapped in a File and sent under
        // touxiang. Whether the file exists is not checked here.
        params.put("touxiang", new File(imageUrl));
        AppRequest.buildDialogRequest(URLs.USER_MODIFY_USER_INFO, params, type, callback, "修改中...");
    }

    /**
     * 上传用户中心背景图片
     *
     * @param imageUrl
     * @param callback
     */
    public static void addUserCenterBackgorund(String imageUrl, ResultCallback callback) {
        Type type = new TypeToken<BaseResult<User>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // As with the avatar, the path is wrapped in a File and sent under background, to a
        // separate upload endpoint.
        params.put("background", new File(imageUrl));
        AppRequest.buildDialogRequest(URLs.APP_UPLOADBACKGROUND, params, type, callback, "上传中...");
    }

    /**
     * 修改会员名称
     *
     * @param name
     * @param callback
     */
    public static void changeName(String name, ResultCallback callback) {
        Type type = new TypeToken<BaseResult<User>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // Each profile edit posts a single field to the shared USER_MODIFY_USER_INFO endpoint and
        // parses the updated User from the reply.
        params.put("full_name", name);
        AppRequest.buildRequest(URLs.USER_MODIFY_USER_INFO, params, type, callback);
    }

    /**
     * Follows the same single-field pattern as changeName; gender is passed exactly as given.
     */
    public static void changeGender(String gender, ResultCallback callback) {
        Type type = new TypeToken<BaseResult<User>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        params.put("gender", gender);
        AppRequest.buildRequest(URLs.USER_MODIFY_USER_INFO, params, type, callback);
    }

    /**
     * 修改会员生日
     *
     * @param birthday
     * @param callback
     */
    public static void changeBirthday(String birthday, ResultCallback callback) {
        Type type = new TypeToken<BaseResult<User>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // birthday is forwarded as the caller's string; no format is applied here.
        params.put("birthday", birthday);
        AppRequest.buildRequest(URLs.USER_MODIFY_USER_INFO, params, type, callback);
    }

    /**
     * 保存轻资产项目
     *
     * @param estate_id
     * @param callback
     */
    public static void saveEstate(String estate_id, ResultCallback callback) {
        Type type = getBaseType();
        // The estate id goes in through the getDefaultParams(String) overload, not as a put, and
        // the request targets the same modify-user-info endpoint with no other fields.
        HttpParams params = getDefaultParams(estate_id);
        AppRequest.buildRequest(URLs.USER_MODIFY_USER_INFO, params, type, callback);
    }

    /**
     * 获取消息列表
     *
     * @param business
     * @param callback
     */
    public static void getChatList(String business, ResultCallback callback) {
        Type type = new TypeToken<BaseResult<List<ChatList>>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // business selects which message category the server lists; the reply is a List<ChatList>.
        params.put("business", business);
        AppRequest.buildRequest(URLs.MESSAGE_GET_MESSAGE_LIST, params, type, callback);
    }

    /**
     * The payload depends on type. "1" sends content as text. "2" treats content as a local image
     * path and attaches it as a File. Any other type builds the params but sends no request, so
     * the callback is never called.
     */
    public static void addMessage(String receiverId, String type,
                                  String content, String goods_id, String business, ResultCallback callback) {
        Type mType = new TypeToken<BaseResult<ChatDetail>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        params.put("receiver_id", receiverId);
        params.put("type", type);
        params.put("business", business);
        // equals is called on business, so business must be non-null. Business "8" leaves goods_id
        // out; every other value sends it.
        if (!business.equals("8")) {
            params.put("goods_id", goods_id);
        }
        if ("1".equals(type)) {
            params.put("content", content);
            AppRequest.buildRequest(URLs.MESSAGE_ADD_MESSAGE, params,
                    mType, callback);
        }
        if ("2".equals(type)) {
            // For image messages, content holds the file path, and the file goes out under image
            // instead of content.
            params.put("image", new File(content));
            AppRequest.buildRequest(URLs.MESSAGE_ADD_MESSAGE, params, mType,
                    callback);
        }
    }

    public static void addSpeechAssistantMsg(String msg, String sessionStr, ResultCallback callback) {
        Type type = new TypeToken<BaseResult<SpeechAssistantDetail>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // The recognised words and the session string go to the voice endpoint; the reply is
        // parsed as SpeechAssistantDetail.
        params.put("words", msg);
        params.put("session_str", sessionStr);
        AppRequest.buildRequest(URLs.LINLIVOICEASSISTANT_VOICE_SEND, params, type, callback);
    }

    /**
     * 修改会员密码
     *
     * @param oldPassword
     * @param newPassword
     * @param confirmPassword
     */
    public static void changePassword(String oldPassword, String newPassword, String confirmPassword, ResultCallback callback) {
        Type type = new TypeToken<BaseResult<User>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // All three fields are encrypted inside one try, in order. If one throws, the later puts
        // are skipped and the request goes out with only the fields already added.
        try {
            params.put("old_password", DES.encryptDES(oldPassword, NativeUtil.getEncryAndDecryKey(2, "DES")));
            params.put("new_password", DES.encryptDES(newPassword, NativeUtil.getEncryAndDecryKey(2, "DES")));
            params.put("confirm_password", DES.encryptDES(confirmPassword, NativeUtil.getEncryAndDecryKey(2, "DES")));
        } catch (Exception e) {
        }
        // The fields are not compared or validated before sending, unlike forgetPassword, which
        // runs LegalCheck.resetPwd first.
        AppRequest.buildDialogRequest(URLs.USER_CHANGEPASSWORD, params, type, callback, "修改中...");
    }

    /*
    获取用户信息
     */
    public static void getuserinfoApphomepage(ResultCallback callback) {
        // Only the default params are sent; the reply fills a UserPageInfo.
        Type type = new TypeToken<BaseResult<UserPageInfo>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        AppRequest.buildRequest(URLs.APPHOMEPAGE_GETUSERINFO, params, type, callback);
    }

    public static void signApp(ResultCallback callback) {
        Type type = getBaseType();
        HttpParams params = getDefaultParams();
        // Signing in sends only the default params; signInfo below reads the resulting state as
        // SignInfo.
        AppRequest.buildRequest(URLs.APP_SIGN, params, type, callback);
    }

    public static void getsignInfo(ResultCallback callback) {
        Type type = new TypeToken<BaseResult<SignInfo>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        AppRequest.buildRequest(URLs.APP_SIGN_INFO, params, type, callback);
    }

    public static void getUserInfo(String userid, ResultCallback callback) {
        Type type = new TypeToken<BaseResult<User>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // userid is not put into params, so the request carries only the defaults.
        AppRequest.buildRequest(URLs.APP_USER, params, type, callback);
    }


    /**
     * 获取用户中心合作信息
     *
     * @param callback
     */
    public static void getCooperationInfo(ResultCallback callback) {
        Type type = new TypeToken<BaseResult<UserCooperation>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // This call uses the longer buildRequest overload, passing
        // CacheMode.FIRST_CACHE_THEN_REQUEST and a cache time and ending with false.
        AppRequest.buildRequest(URLs.LINLIBANG_COOPERATION, params, type, CacheMode.FIRST_CACHE_THEN_REQUEST,
                604800000L, callback, false);
    }


    /**
     * 轮播图埋点统计
     */
    public static void buriedPointBanner(String topId) {
        // The request is sent with no reply Type and a null callback, so nothing in this class
        // receives its outcome.
        HttpParams params = getDefaultParams();
        params.put("id", topId);
        params.put("type", "banner");
        AppRequest.buildRequest(URLs.BURIED_POINT, params, null);
    }

    /**
     * 分享统计
     *
     * @param callback 回调
     */
    public static void shareStatistics(String moduleId, String additionId, String platform, String flag, ResultCallback callback) {
        HttpParams params = getDefaultParams();
        // An empty moduleId falls back to "999". Concatenating with an empty string only re-wraps
        // the value as a String.
        if (!Check.isEmpty(moduleId)) params.put("module", moduleId + "");
        else params.put("module", "999");

        // A missing additionId is sent as "common", so addition is always present.
        if (!Check.isEmpty(additionId)) params.put("addition", additionId);
        else params.put("addition", "common");

        // status is optional and is added only when flag is non-empty.
        if (!Check.isEmpty(flag)) params.put("status", flag);

        // Maps the platform name to share_id: Wechat.NAME to "1", WechatMoments.NAME to "2",
        // QQ.NAME to "3", SinaWeibo.NAME to "5". Any other platform sends no share_id. equals is
        // called on platform, so it must be non-null.
        if (platform.equals(Wechat.NAME))
            params.put("share_id", "1");
        else if (platform.equals(WechatMoments.NAME))
            params.put("share_id", "2");
        else if (platform.equals(QQ.NAME))
            params.put("share_id", "3");
        else if (platform.equals(SinaWeibo.NAME))
            params.put("share_id", "5");

        // The three-argument overload passes no reply Type, unlike most calls here.
        AppRequest.buildRequest(URLs.ADD_SHARE_LOG, params, callback);
    }

    /*
   获取用户消息
    */
    public static void getUserMessage(ResultCallback callback) {
        Type type = new TypeToken<BaseResult<UserMessageNumInfo>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // The value from Func.getUniquePsuedoID() is sent with the unread-message query, as in
        // register and login.
        params.put("unique_identifier", Func.getUniquePsuedoID());
        AppRequest.buildRequest(URLs.USER_GETMESSAGE, params, type, callback);
    }

    /*
    支付结果
     */
    public static void checkPaymentStatus(String orderSn, String module,
                                          ResultCallback callback) {
        Type type = new TypeToken<BaseResult<PaymentStatus>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // Both the order number and its module are needed; the reply is parsed as PaymentStatus.
        params.put("order_sn", orderSn);
        params.put("module", module);
        AppRequest.buildRequest(URLs.CHECK_PAYMENT_STATUS, params, type, callback);
    }

    /**
     * 首页推荐版块内容
     */
    public static void getHomePageInfo(ResultCallback callback) {
        Type type = new TypeToken<BaseResult<HomePageInfo>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // Only the default params are sent; the reply fills one HomePageInfo.
        AppRequest.buildRequest(URLs.APPHOMEPAGE_GET_HOME_PAGE_INFO, params, type, callback);
    }

    /*
    首页模块数据
     */
    public static void getHomePageCategory(ResultCallback callback) {
        Type type = new TypeToken<BaseResult<List<HomePageModule>>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // The reply is a List<HomePageModule>, not a single object.
        AppRequest.buildRequest(URLs.APPHOMEPAGE_GET_HOME_PAGE_CATEGORY, params, type, callback);
    }

    /*
    首页推荐商品
     */
    public static void getHomepageStuff(int pageNumber, ResultCallback callback) {
        Type type = new TypeToken<BaseResult<List<JumpInfo>>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // The page is sent as a decimal string, so pageNumber 2 becomes "2". The caller keeps
        // track of which page comes next.
        params.put("page", String.valueOf(pageNumber));
        AppRequest.buildRequest(URLs.HOMEPAGE_STUFF, params, type, callback);
    }

    /*
    客户信息反馈
     */
    public static void sumbitSuggest(String type, String content, String mobile, List<String> imageInfos, ResultCallback callback) {
        // The reply is parsed as UserCooperation, the same model getCooperationInfo uses.
        Type resultType = new TypeToken<BaseResult<UserCooperation>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        params.put("content", content);
        params.put("mobile", mobile);
        params.put("type", type);

        // Each image path becomes a numbered file parameter, so a list of two paths yields pic0
        // and pic1. An empty list adds none. The list itself must be non-null because size() is
        // called on it.
        for (int i = 0; i < imageInfos.size(); i++) {
            File file = new File(imageInfos.get(i));
            params.put("pic" + i, file);
        }
        // A null dialog text is passed to buildDialogRequest here, as in applyEstateCity.
        AppRequest.buildDialogRequest(URLs.LINLIBANG_FEEDBACK, params, resultType, callback, null);
    }

    /**
     * 提交兴趣爱好
     *
     * @param hobby    兴趣爱好
     * @param callback
     */
    public static void sumbitHobbyInfo(String hobby, ResultCallback callback) {
        Type type = new TypeToken<BaseResult<User>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // hobby goes to the shared modify-user-info endpoint as one string, and the updated User
        // is parsed from the reply.
        params.put("hobby", hobby);
        AppRequest.buildRequest(URLs.USER_MODIFY_USER_INFO, params, type, callback);
    }

    /**
     * 获取用户中心爱好列表
     *
     * @param callback
     */
    public static void getHobbyInfo(ResultCallback callback) {
        Type type = new TypeToken<BaseResult<List<Category>>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // The reply is a List<Category>, which the caller can offer as hobby choices for
        // sumbitHobbyInfo.
        AppRequest.buildRequest(URLs.USER__HOBBY, params, type, callback);
    }

    /**
     * 获取用户中心等级对应的权益
     *
     * @param callback
     */
    public static void getUserGrade(ResultCallback callback) {
        Type type = new TypeToken<BaseResult<UserGradeInfo>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // The reply is parsed as UserGradeInfo; only default params are sent.
        AppRequest.buildRequest(URLs.USER__USERGRADE, params, type, callback);
    }

    /**
     * 忽略用户未读消息
     *
     * @param callback
     */
    public static void ignoreUserMessage(ResultCallback callback) {
        HttpParams params = getDefaultParams();
        // With no module_name, this overload sends only the defaults to the same endpoint the
        // module variant below uses.
        AppRequest.buildRequest(URLs.USER_IGNoreGETMESSAGE, params, callback);
    }

    /**
     * 忽略指定模块的用户未读消息
     *
     * @param moduleName 模块名
     * @param callback
     */
    public static void ignoreUserMessage(String moduleName, ResultCallback callback) {
        HttpParams params = getDefaultParams();
        // Adding module_name is the only difference from the overload above.
        params.put("module_name", moduleName);
        AppRequest.buildRequest(URLs.USER_IGNoreGETMESSAGE, params, callback);
    }

    /**
     * 收藏动作
     *
     * @param context  上下文
     * @param url      收藏的URL（取消、增加）
     * @param module   收藏的对象
     * @param goods_id 收藏的具体对象的ID
     */
    public static void collectionAction(final Context context, final String url, final String module,
                                        final String goods_id) {
        // The same params serve both adding and removing. The caller's url decides the action, and
        // the response handler compares it with URLs.COLLECTION_DEL and URLs.COLLECTION_ADD to
        // choose the toast and event.
        HttpParams params = getDefaultParams();
        params.put("goods_id", goods_id);
        params.put("module", module);
        // No reply Type is passed, and the callback is built here, so callers get no result
        // object; they learn the outcome from toasts and EventBus events.
        AppRequest.buildRequest(url, params, new ResultCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // The loading dialog opens in onBefore and is closed in both onError and
                // onResponse, so it is dismissed on either outcome.
                DialogHelper.showLoadingDialog(context, "处理中...");
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.closeLoadingDialog();
                // Errors go to BaseApplication.errorToast with the context captured from the
                // caller.
                BaseApplication.errorToast(context, e);
            }

            @Override
            public void onResponse(Object response) {
                DialogHelper.closeLoadingDialog();
                // The response is cast to BaseResult without a null check before isOk() is called.
                BaseResult result = (BaseResult) response;
                if (result.isOk()) {
                    EventBus eventBus = EventBus.getDefault();
                    if (Check.compareString(url, URLs.COLLECTION_DEL)) {
                        BaseApplication.showToast("取消收藏");
                        // A CommonEvent tagged COMMON_COLLECTION_DEL is posted with goods_id and
                        // module. A url matching neither constant gets no toast and no event, even
                        // on success.
                        eventBus.post(new CommonEvent("COMMON_COLLECTION_DEL", goods_id, module));
                    } else if (Check.compareString(url, URLs.COLLECTION_ADD)) {
                        BaseApplication.showToast("收藏成功");
                        // The add case posts COMMON_COLLECTION_ADD with the same goods_id and
                        // module pair.
                        eventBus.post(new CommonEvent("COMMON_COLLECTION_ADD", goods_id, module));
                    }
                } else {
                    // On a failed result, the server's msg is shown as the toast text.
                    BaseApplication.showToast(result.msg);
                }
            }
        });
    }

    /**
     * 获取启动页数据
     *
     * @param patchVersion
     * @param callback
     */
    public static void initAppData(String patchVersion, ResultCallback callback) {
        Type type = new TypeToken<BaseResult<AppInitData>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // The app version comes from URLs.VERSION_NAME and the patch version from the caller; the
        // reply fills AppInitData.
        params.put("app_version", URLs.VERSION_NAME);
        params.put("patch_version", patchVersion);
        AppRequest.buildRequest(URLs.HOMEAPI_GETAPPINFO, params, type, callback);
    }

    /**
     * 检测更新
     *
     * @param version
     * @param from
     * @param callback
     */
    public static void checkUpdate(String version, String from, ResultCallback callback) {
        Type type = new TypeToken<BaseResult<UpdateInfo>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // An empty version sends no version param. Otherwise replace removes every "-debug", so a
        // name of the form X-debug is sent as X.
        if (!Check.isEmpty(version))
            params.put("version", version.replace("-debug", ""));
        // from is sent even when null or empty.
        params.put("from", from);
        AppRequest.buildRequest(URLs.APP_CHECKUPDATE, params, type, callback);
    }

    public static void consumeShareCall(String module, String orderSn,
                                        String isSuccess, String channel, ResultCallback callback) {
        HttpParams params = getDefaultParams();
        params.put("module", module);
        params.put("order_sn", orderSn);
        params.put("is_success", isSuccess);
        params.put("channel", channel);
        // The outcome of a consumption share is reported with no reply Type, using the
        // three-argument overload.
        AppRequest.buildRequest(URLs.COUSUME_SHARE_CALL, params, callback);
    }

    public static void getShareData(String id, String share_id,
                                    ResultCallback callback) {
        Type type = new TypeToken<BaseResult<ShareInfo>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // The parameter names differ from the wire names: id is sent as module and share_id as
        // addition.
        params.put("module", id);
        params.put("addition", share_id);
        AppRequest.buildRequest(URLs.GET_SHARE_DATA, params, type, callback);
    }

    public static void consumeShare(String module, String orderSn,
                                    ResultCallback callback) {
        Type type = new TypeToken<BaseResult<ConsumeShare>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        params.put("module", module);
        params.put("order_sn", orderSn);
        // The same module and order_sn pair as consumeShareCall, but here the share content is
        // fetched as ConsumeShare.
        AppRequest.buildRequest(URLs.GET_COUSUME_SHARE_INFO, params, type, callback);
    }

    public static void consumeRecommend(String module, ResultCallback callback) {
        Type type = new TypeToken<BaseResult<ConsumeRecommendInfo>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        params.put("module", module);
        // channel is fixed to "2" for this call; the caller chooses only the module.
        params.put("channel", "2");
        AppRequest.buildRequest(URLs.LINLIMALL_GET_CONSUME_RECOMMEND, params, type, callback);
    }

    /**
     * 获取签到h5页面地址
     *
     * @param callback
     */
    public static void getSignUrl(ResultCallback callback) {
        Type type = new TypeToken<BaseResult<H5InfoBean>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // All H5 address lookups hit GET_H5_PAGE_URL and differ only in this type value. Each
        // reply is parsed as H5InfoBean.
        params.put("type", "getSignIn");
        AppRequest.buildRequest(URLs.GET_H5_PAGE_URL, params, type, callback);
    }

    /**
     * 获取我的房产地址
     * type : getUserHouseList
     */
    public static void getMyHouseH5Url(ResultCallback callback) {
        Type type = new TypeToken<BaseResult<H5InfoBean>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // getUserHouseList selects the house-list page on the shared endpoint.
        params.put("type", "getUserHouseList");
        AppRequest.buildRequest(URLs.GET_H5_PAGE_URL, params, type, callback);
    }

    /**
     * 获取H5页面地址
     * type : getWuyeCoupon
     */
    public static void getPropertyCouponUrl(final Context context, final String sp_key) {
        // Takes no caller callback. The URL from the reply is written through
        // SPUtils.savePropertyCouponUrl under sp_key for later reads.
        Type type = new TypeToken<BaseResult<H5InfoBean>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        params.put("type", "getWuyeCoupon");
        AppRequest.buildRequest(URLs.GET_H5_PAGE_URL, params, type, new ResultCallback() {
            @Override
            public void onResponse(Object response) {
                try {
                    // A null data, a null params or a reply of another type throws inside this
                    // try. The exception is printed and nothing is saved. onError is not
                    // overridden, so failures fall to ResultCallback's default handling.
                    H5InfoBean info = (H5InfoBean) ((BaseResult) response).getData();
                    SPUtils.savePropertyCouponUrl(context, sp_key, info.getParams().getUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取H5页面地址
     * type : getMallCoupon
     */
    public static void getMallCouponUrl(final Context context, final String sp_key) {
        Type type = new TypeToken<BaseResult<H5InfoBean>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        params.put("type", "getMallCoupon");
        AppRequest.buildRequest(URLs.GET_H5_PAGE_URL, params, type, new ResultCallback() {
            @Override
            public void onResponse(Object response) {
                try {
                    H5InfoBean info = (H5InfoBean) ((BaseResult) response).getData();
                    // Same flow as the property coupon lookup, but with type getMallCoupon and
                    // SPUtils.saveMallCouponUrl.
                    SPUtils.saveMallCouponUrl(context, sp_key, info.getParams().getUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取身份认证H5页面地址
     * type : getUserHouse
     */
    public static void getIdentifyVerifyH5Url(ResultCallback callback) {
        Type type = new TypeToken<BaseResult<H5InfoBean>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // getUserHouse selects the identity-verification page.
        params.put("type", "getUserHouse");
        AppRequest.buildRequest(URLs.GET_H5_PAGE_URL, params, type, callback);
    }

    /**
     * 获取修改绑定手机号H5页面地址
     * type : getUserPhone
     */
    public static void getChangePhoneNumberH5Url(ResultCallback callback) {
        Type type = new TypeToken<BaseResult<H5InfoBean>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // getUserPhone selects the page for changing the bound phone number.
        params.put("type", "getUserPhone");
        AppRequest.buildRequest(URLs.GET_H5_PAGE_URL, params, type, callback);
    }

    /**
     * 余额H5页面地址
     * type : getBalance
     */
    public static void getBalanceH5Url(ResultCallback callback) {
        Type type = new TypeToken<BaseResult<H5InfoBean>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // getBalance selects the balance page.
        params.put("type", "getBalance");
        AppRequest.buildRequest(URLs.GET_H5_PAGE_URL, params, type, callback);
    }

    /**
     * 实名认证H5页面地址
     * type : getUserIdentity
     */
    public static void getIdCardH5Url(ResultCallback callback) {
        Type type = new TypeToken<BaseResult<H5InfoBean>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // getUserIdentity selects the real-name verification page.
        params.put("type", "getUserIdentity");
        AppRequest.buildRequest(URLs.GET_H5_PAGE_URL, params, type, callback);
    }

    /**
     * 获取app内web广告位
     * type : getMallAd
     */
    public static void getYouZanAdvUrl(ResultCallback callback) {
        Type type = new TypeToken<BaseResult<H5InfoBean>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // getMallAd returns the in-app web ad address in the same H5InfoBean shape.
        params.put("type", "getMallAd");
        AppRequest.buildRequest(URLs.GET_H5_PAGE_URL, params, type, callback);
    }

    /**
     * 获取需要下载的网页图片列表并下载
     */
    public static void getImgDownload(final Context context) {
        // ArrayList is used instead of List because the response data is cast to
        // ArrayList<WebImageInfo> below.
        Type type = new TypeToken<BaseResult<ArrayList<WebImageInfo>>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        AppRequest.buildRequest(URLs.GET_IMG_DOWNLOAD, params, type, new ResultCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // super.onError runs first, then a toast is raised with the caller's context.
                super.onError(call, e);
                BaseApplication.errorToast(context, e);
            }

            @Override
            public void onResponse(Object response) {
                BaseResult result = (BaseResult) response;
                // Downloads start only when the result is non-null, isHasData() is true and data
                // is non-null. Otherwise the response is dropped silently.
                if (result != null && result.isHasData() && !Check.isNull(result.data)) {
                    ArrayList<WebImageInfo> data = (ArrayList<WebImageInfo>) result.data;
                    // The whole list is handed to AppRequest.downloadRequest together with the
                    // context.
                    AppRequest.downloadRequest(context, data);
                }
            }
        });
    }

    public static void getInviteCode(String testType, ResultCallback callback) {
        Type type = new TypeToken<BaseResult<UserInviteInfo>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // Uses the same FIRST_CACHE_THEN_REQUEST mode as getCooperationInfo but passes -1L in the
        // cache time position. testType is not sent.
        AppRequest.buildRequest(URLs.APP_GETINVITECODE, params, type, CacheMode.FIRST_CACHE_THEN_REQUEST,
                -1L, callback, false);
    }

    /**
     * 获取有赞返回信息
     */
    public static void getYouzanLogin(String memberId, ResultCallback callback) {
        Type type = new TypeToken<BaseResult<YouzanTokenBean>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        params.put("user_id", memberId);
        // Goes through AppRequest.getBuildRequest instead of buildRequest, with memberId sent as
        // user_id.
        AppRequest.getBuildRequest(URLs.YOUZAN_LOGIN, params, type, callback);
    }

    public static void getYouzanLogout(String memberId, ResultCallback callback) {
        Type type = getBaseType();
        HttpParams params = getDefaultParams();
        params.put("user_id", memberId);
        // This uses the same getBuildRequest path and user_id param as the login call, but parses
        // getBaseType().
        AppRequest.getBuildRequest(URLs.YOUZAN_LOGOUT, params, type, callback);
    }

    /**
     * 获取有赞token
     */
    public static void getYouzanToken(ResultCallback callback) {
        Type type = new TypeToken<BaseResult<YouzanTokenBean>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // The token request sends only the default params, again through getBuildRequest.
        AppRequest.getBuildRequest(URLs.YOUZAN_TOKEN, params, type, callback);
    }


    /**
     * 设置智能钥匙属性
     *
     * @param estate_id   属性值
     * @param customer_id 属性名
     * @param callback
     */
    public static void setSmartKeyStatus(String estate_id, String customer_id, ResultCallback callback) {
        Type type = getBaseType();
        HttpParams params = getDefaultParams();
        // estate_id is sent as value and customer_id as key, matching the Javadoc's property value
        // and property name.
        params.put("value", estate_id);
        params.put("key", customer_id);
        // callTime is the device time in the default time zone as fourteen digits, year through
        // second.
        params.put("callTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        AppRequest.buildRequest(URLs.APP_SETSMARTKEYSTATUS, params, type, callback);
    }

    /**
     * 添加一键打电话
     *
     * @param mobile        打电话的用户手机号
     * @param objCustomerId 对方的客户ID
     * @param identity      呼叫类型
     */
    public static void callAdd(String mobile, String objCustomerId, String identity, ResultCallback callback) {
        Type type = getBaseType();
        HttpParams params = getDefaultParams();
        params.put("mobile", mobile);
        params.put("objHouseCustomerId", objCustomerId);
        params.put("identity", identity);
        // The timestamp is formatted once and reused for both the param and the log line, so they
        // always match.
        String callTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        params.put("callTime", callTime);
        // The call time is written with Logger.e.
        Logger.e("打电话时间：" + callTime);
        AppRequest.buildRequest(URLs.LLB_CALLLLB_CALLADD, params, type, callback);
    }

    /**
     * 获取悬浮广告位
     */
    public static void getBanner(ResultCallback callback) {
        Type type = new TypeToken<BaseResult<BannerModel>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // Without a position, the request goes to URLs.BANNER and the reply is parsed as a single
        // BannerModel.
        AppRequest.buildRequest(URLs.BANNER, params, type, callback);
    }

    public static void getBanner(String position, ResultCallback callback) {
        Type type = new TypeToken<BaseResult<List<JumpInfo>>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        params.put("position", position);
        // With a position, a different endpoint, APP_BANNER, is used, and the reply is a
        // List<JumpInfo>.
        AppRequest.buildRequest(URLs.APP_BANNER, params, type, callback);
    }

    /**
     * 轻资产选择城市级联接口
     *
     * @param user_id
     * @param callback
     */
    public static void getEstateCity(String user_id, ResultCallback callback) {
        Type type = new TypeToken<BaseResult<List<City>>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // user_id is not added to params; only the defaults are sent, and the reply is a
        // List<City>.
        AppRequest.buildRequest(URLs.ESTATE_CITY, params, type, callback);
    }

    /**
     * 轻资产城市列表
     *
     * @param callback
     */
    public static void getEstateCity1(ResultCallback callback) {
        Type type = new TypeToken<BaseResult<List<EstateRange>>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // NEW_ESTATE_CITY returns EstateRange items, the same type getEstateDistrict parses.
        AppRequest.buildRequest(URLs.NEW_ESTATE_CITY, params, type, callback);
    }

    /**
     * 轻资产地区级联接口
     *
     * @param city     市
     * @param callback
     */
    public static void getEstateDistrict(String city, ResultCallback callback) {
        Type type = new TypeToken<BaseResult<List<EstateRange>>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // city narrows the district list; the reply is a List<EstateRange>.
        params.put("city", city);
        AppRequest.buildRequest(URLs.ESTATE_DISTRICT, params, type, callback);
    }

    /**
     * 申请城市轻资产接口
     *
     * @param user_id
     * @param estate_name 项目名称
     * @param city
     * @param address     地址
     * @param callback
     */
    public static void applyEstateCity(String user_id, String estate_name, String city, String address, ResultCallback callback) {
        Type type = new TypeToken<BaseResult<List<City>>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        params.put("estate_name", estate_name);
        params.put("city", city);
        params.put("address", address);
        // user_id is not sent. Name, city and address go through buildDialogRequest with a null
        // dialog text.
        AppRequest.buildDialogRequest(URLs.ESTATE_APPLYCITY, params, type, callback, null);
    }

    /**
     * Joins every house_customer_id with commas and no trailing comma, so ids 11, 12, 13 give
     * "11,12,13". An empty list leaves the buffer empty, no request is sent and the callback is
     * never called.
     */
    public static void getLLBIndex(List<HouseCustomers> houseCustomers, ResultCallback callback) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < houseCustomers.size(); i++) {
            HouseCustomers houseCustomer = houseCustomers.get(i);
            // A separator is appended after every element except the last, which keeps the
            // trailing comma out.
            if (i == houseCustomers.size() - 1) {
                sb.append(houseCustomer.getHouse_customer_id());
            } else {
                sb.append(houseCustomer.getHouse_customer_id());
                sb.append(",");
            }
        }
        // TextUtils.isEmpty accepts any CharSequence, so the buffer is checked directly without
        // toString().
        if (!TextUtils.isEmpty(sb)) {
            Type type = new TypeToken<BaseResult<LlbIndexBean>>() {
            }.getType();
            HttpParams params = getDefaultParams();
            params.put("houseCusIds", sb.toString());
            // Sent through getBuildRequest rather than buildRequest, as in the other
            // getBuildRequest calls above.
            AppRequest.getBuildRequest(URLs.LLB_INDEX, params, type, callback);
        }
    }

    /**
     * 添加轮播图日志
     *
     * @param id       轮播图id
     * @param callback
     */
    public static void addBannerLog(String id, ResultCallback callback) {
        Type type = new TypeToken<BaseResult<List<JumpInfo>>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        params.put("homepage_id", id);
        // log_type is fixed to "1"; only the banner id varies.
        params.put("log_type", "1");
        AppRequest.buildRequest(URLs.APP_BANNER_LOG, params, type, callback);
    }

    public static void getMyFamilyList(ResultCallback callback) {
        Type type = new TypeToken<BaseResult<MyFamilyBean>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // identity_type "2" here and "1" in getMyBindFamilyList are the only difference between
        // the two calls to MY_FAMILY_LIST.
        params.put("identity_type", "2");
        AppRequest.buildRequest(URLs.MY_FAMILY_LIST, params, type, callback);
    }

    public static void getMyBindFamilyList(ResultCallback callback) {
        Type type = new TypeToken<BaseResult<MyFamilyBean>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        params.put("identity_type", "1");
        AppRequest.buildRequest(URLs.MY_FAMILY_LIST, params, type, callback);
    }

    /**
     * 删除消息
     *
     * @param business
     * @param id
     * @param callback
     */
    public static void deleteNotice(String business, String id, ResultCallback callback) {
        HttpParams params = getDefaultParams();
        params.put("business", business);
        params.put("id", id);
        // No reply Type is passed. Both business and id are needed to pick the notice.
        AppRequest.buildRequest(URLs.POSTS_MESSAGE_DELAPPNOTICE, params, callback);
    }

    public static void getEstatePayHouseList(ResultCallback callback) {
        Type type = new TypeToken<BaseResult<List<EstatePayMainBean>>>() {
        }.getType();
        HttpParams params = getDefaultParams();
        // The endpoint is a literal path string rather than a URLs constant.
        AppRequest.buildRequest("LinliPropertyPay/PropertyPay/getUserHouseList", params, type, callback);
    }
}
