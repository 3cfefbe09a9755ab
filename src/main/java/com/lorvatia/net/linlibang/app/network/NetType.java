/*
 * Pairs numeric status codes with Chinese user-facing messages. The set covers success, login and
 * registration input checks such as phone, password, verification code and terms agreement, and
 * required fields of a purchase listing. Callers read the pair through getCode and getLabel.
 */
package com.lorvatia.net.linlibang.app.network;

public enum NetType {


    /**
     * "0001" is the same value that BaseResult.isOk() treats as success.
     */
    SUCCEED("0001", "操作成功"),
    PHONE_EMPTY_ERROR("177000", "手机号不能为空"),
    PHONE_ERROR("177001", "手机号格式有误"),

    PWD_EMPTY("177002", "密码不能为空"),
    /**
     * These two password codes have seven digits, where the others in the group have six.
     */
    PWD_ERROR1("1770031", "密码至少输入6位"),
    PWD_ERROR2("1770032", "密码至多输入20位"),

    INVITE_CODE_EMPTY("177004", "验证码不能为空"),
    INVITE_CODE_ERROR("177005", "验证码位数不对"),

    AGREE_ERROR("177006", "请选中同意服务条款"),

    PWD_AGAIN_EMPTY("177007", "请输入确认密码"),

    PWD_DIFFER("177009", "两次密码输入不一致"),

    PURCHASE_IMAGE("177010", "请上传宝贝美照"),
    PURCHASE_DESC("177011", "请描述下你的宝贝"),
    PURCHASE_PRICE("177012", "请填写价格"),
    PURCHASE_OLD_LEVEL("177013", "请选择新旧程度"),
    PURCHASE_CONTACT("177014", "请填写联系人"),
    ;


    public String code;
    public String label;

    NetType(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }


}
