/*
 * Holds the logged-in user's profile, session token, links and owned items such as house records
 * and door keys, mostly as public string fields with plain getters and setters. A few members
 * derive values. getGrade caps the stored grade at 10, and getIdentity turns a null identity into
 * an empty string. Four checks read identity as a small bit mask to tell a main owner, renter,
 * vice owner and visitor apart. Each of these checks goes through getIdentity, so a null field
 * counts as empty. alreadyVerifyIdentify looks at identity_type instead.
 */
package com.lorvatia.net.linlibang.app.model;

import android.text.TextUtils;

import cn.draberex.baseblock.common.FormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 用户model
 * </p>
 */
public class User extends Base {

    /**
     * grade 等级
     * grade_score_count 总积分
     * grade_name 等级名称
     * gender 性别 1.男. 2.女
     * id 用户ID
     * user_name 用户名
     * login_ip 上次登录IP
     * mobile 手机
     * score 积分
     * login_time 上次登录时间
     * estate_id 小区ID
     * estate_name 小区名字
     * full_name 昵称
     * touxiang 用户头像
     * background 背景头像
     * birthday 生日
     * hobby 爱好 数组
     * address 地址
     * identity 身份（按位：主业主、租户、副业主）
     * uses_type认证状态    0"普通居民" 1"认证居民"
     * coupon 推广优惠券
     * invite_mobile 推荐人手机号
     * registered_time 注册时间
     * city 城市
     * invite_type 是否使用推荐码  0未使用  1使用
     */
    public String grade = "";
    /**
     * Most text fields default to empty strings, so their getters return "" rather than null
     * before data arrives. The exceptions start null: smart_key_type, mall_url, wuye_url, notice,
     * stored_balance, the list fields, house_customers_info and the identity_id_card/identity_type
     * pair.
     */
    public String grade_score_count="";
    public String grade_name = "";
    public String gender = "";
    public String id = "";
    public String user_name = "";
    public String login_ip = "";
    public String mobile = "";
    public String score = "";
    public String login_time = "";
    public String estate_id = "";
    public String smart_key_type;// 1:用门禁功能 0：不用门禁功能
    public String estate_name = "";
    public String full_name = "";
    public String touxiang = "";
    public String background = "";
    public String birthday = "";
    /**
     * Starts null. Two setters accept it, one taking any List and one taking an ArrayList, and
     * both store the same reference.
     */
    public List<String> hobby;
    public String address = "";
    /**
     * Stored as decimal text of a bit mask. isMainOwner, isRenter and isViceOwner parse it, so it
     * must hold digits or be empty.
     */
    public String identity = "";
    public String uses_type = "";
    public String coupon = "";
    public String invite_mobile = "";
    public String registered_time = "";
    public String city = "";
    public String invite_type = "";

    public UserSetting user_setting;

    /**
     * The session token is kept here but is left out of toString.
     */
    public String token = "";

    public String mall_url; // 商城地址
    public String wuye_url; // 物业地址
    public String finance_url = ""; // 乐惠地址
    public String notice; // 公告
    public String stored_balance;
    public String grade_next_score = "";

    /**
     * current_house_customers and house_customers are separate lists of the same type, each null
     * until set. house_customers_info is plain text kept alongside them.
     */
    public List<HouseCustomers> current_house_customers;
    public List<HouseCustomers> house_customers;
    public String house_customers_info;

    // 门禁
    public List<SmartKey> smart_key;

    /**
     * Both fields start null. alreadyVerifyIdentify reads identity_type, not identity.
     */
    public String identity_id_card;
    public String identity_type;

    /**
     * TextUtils.equals tolerates null, so a null identity_type gives false rather than throwing.
     * Only the exact text "1" gives true.
     */
    public boolean alreadyVerifyIdentify() {
        return TextUtils.equals(identity_type, "1");
    }

    public String getAddress() {
        return address;
    }

    public String getBackground() {
        return background;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getCoupon() {
        return coupon;
    }

    public List<HouseCustomers> getCurrent_house_customers() {
        return current_house_customers;
    }

    public String getEstate_id() {
        return estate_id;
    }

    public String getEstate_name() {
        return estate_name;
    }

    public String getFinance_url() {
        return finance_url;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getGender() {
        return gender;
    }

    public String getGrade() {
        // Caps the grade at 10 by overwriting the field itself, so the cap persists after the
        // call. For example, "12" is stored and returned as "10", while "7" passes through
        // unchanged. How non-numeric text is treated depends on FormatUtil.parseInt.
        if(FormatUtil.parseInt(grade)>10){
            grade = "10";
        }
        return grade;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public String getGrade_next_score() {
        return grade_next_score;
    }

    public String getGrade_score_count() {
        return grade_score_count;
    }

    public List<String> getHobby() {
        return hobby;
    }

    public List<HouseCustomers> getHouse_customers() {
        return house_customers;
    }

    public String getHouse_customers_info() {
        return house_customers_info;
    }

    public String getId() {
        return id;
    }

    /**
     * A null field gives an empty string; otherwise the field value is returned.
     */
    public String getIdentity() {
        return identity == null ? "" : identity;
    }

    public String getIdentity_id_card() {
        return identity_id_card;
    }

    public String getIdentity_type() {
        return identity_type;
    }

    public String getInvite_mobile() {
        return invite_mobile;
    }

    public String getInvite_type() {
        return invite_type;
    }

    public String getLogin_ip() {
        return login_ip;
    }

    public String getLogin_time() {
        return login_time;
    }

    public String getMall_url() {
        return mall_url;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNotice() {
        return notice;
    }

    public String getRegistered_time() {
        return registered_time;
    }

    public String getScore() {
        return score;
    }

    public List<SmartKey> getSmart_key() {
        return smart_key;
    }

    public String getSmart_key_type() {
        return smart_key_type;
    }

    public String getStored_balance() {
        return stored_balance;
    }

    public String getToken() {
        return token;
    }

    public String getTouxiang() {
        return touxiang;
    }

    public String getUser_name() {
        return user_name;
    }

    public UserSetting getUser_setting() {
        return user_setting;
    }

    public String getUses_type() {
        return uses_type;
    }

    public String getWuye_url() {
        return wuye_url;
    }

    // 用户身份按三位二进制读取：第0位 主业主（4） 第1位 租户（2） 第2位 副业主（1）
    public boolean isMainOwner() {
        // Example: identity "5" gives binary "101". Its first digit is 1, so this returns true,
        // and isViceOwner also sees its last digit as 1. Identity "2" gives "10", which is padded
        // to "010", so this returns false.
        String identity = getIdentity();
        if (TextUtils.isEmpty(identity)) {
            return false;
        } else {
            // Only the empty case is caught above, so Integer.parseInt throws
            // NumberFormatException if identity is not decimal digits.
            StringBuilder builder = new StringBuilder(Integer.toBinaryString(Integer.parseInt(identity)));
            // Padding to three digits is what lets a fixed index read each bit. Without it,
            // identity "1" would stay "1" and charAt(0) would report a main owner. With padding it
            // becomes "001", and only the vice-owner bit is set.
            while (builder.length() < 3) {
                builder.insert(0, "0");
            }
            return TextUtils.equals(String.valueOf(builder.charAt(0)), "1");
        }
    }

    public boolean isRenter() {
        String identity = getIdentity();
        if (TextUtils.isEmpty(identity)) {
            return false;
        } else {
            StringBuilder builder = new StringBuilder(Integer.toBinaryString(Integer.parseInt(identity)));
            while (builder.length() < 3) {
                builder.insert(0, "0");
            }
            // Reads the middle digit, which has weight 2. Identity "2" (010) or "6" (110) makes
            // this true, and "5" (101) makes it false.
            return TextUtils.equals(String.valueOf(builder.charAt(1)), "1");
        }
    }

    public boolean isViceOwner() {
        String identity = getIdentity();
        if (TextUtils.isEmpty(identity)) {
            return false;
        } else {
            StringBuilder builder = new StringBuilder(Integer.toBinaryString(Integer.parseInt(identity)));
            while (builder.length() < 3) {
                builder.insert(0, "0");
            }
            // Reads the last digit, which has weight 1, so any odd identity from "1" to "7"
            // returns true here.
            return TextUtils.equals(String.valueOf(builder.charAt(2)), "1");
        }
    }

    public boolean isVisitor() {
        String identity = getIdentity();
        if (TextUtils.isEmpty(identity)) {
            return true;
        } else {
            // A null or empty identity counts as a visitor, and so does the exact text "0". Any
            // other text returns false without being parsed.
            return TextUtils.equals(identity, "0");
        }
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setCurrent_house_customers(
            List<HouseCustomers> current_house_customers) {
        this.current_house_customers = current_house_customers;
    }

    public void setEstate_id(String estate_id) {
        this.estate_id = estate_id;
    }

    public void setEstate_name(String estate_name) {
        this.estate_name = estate_name;
    }

    public void setFinance_url(String finance_url) {
        this.finance_url = finance_url;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public void setGrade_next_score(String grade_next_score) {
        this.grade_next_score = grade_next_score;
    }

    public void setGrade_score_count(String grade_score_count) {
        this.grade_score_count = grade_score_count;
    }

    public void setHobby(List<String> hobby) {
        this.hobby = hobby;
    }

    public void setHouse_customers(List<HouseCustomers> house_customers) {
        this.house_customers = house_customers;
    }

    public void setHouse_customers_info(String house_customers_info) {
        this.house_customers_info = house_customers_info;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIdentity_id_card(String identity_id_card) {
        this.identity_id_card = identity_id_card;
    }

    public void setIdentity_type(String identity_type) {
        this.identity_type = identity_type;
    }

    public void setInvite_mobile(String invite_mobile) {
        this.invite_mobile = invite_mobile;
    }

    public void setInvite_type(String invite_type) {
        this.invite_type = invite_type;
    }

    public void setLogin_ip(String login_ip) {
        this.login_ip = login_ip;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    public void setMall_url(String mall_url) {
        this.mall_url = mall_url;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setRegistered_time(String registered_time) {
        this.registered_time = registered_time;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSmart_key(List<SmartKey> smart_key) {
        this.smart_key = smart_key;
    }

    public void setSmart_key_type(String smart_key_type) {
        this.smart_key_type = smart_key_type;
    }

    public void setStored_balance(String stored_balance) {
        this.stored_balance = stored_balance;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTouxiang(String touxiang) {
        this.touxiang = touxiang;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_setting(UserSetting user_setting) {
        this.user_setting = user_setting;
    }

    public void setUses_type(String uses_type) {
        this.uses_type = uses_type;
    }

    public void setWuye_url(String wuye_url) {
        this.wuye_url = wuye_url;
    }

    @Override
    public String toString() {
        // Lists profile fields from grade through invite_type, except smart_key_type. Fields
        // declared after invite_type are left out, such as user_setting, token, the URL fields,
        // notice, stored_balance, house data, keys and the identity_id_card/identity_type pair.
        return "User{" +
                ", grade='" + grade + '\'' +
                ", grade_score_count='" + grade_score_count + '\'' +
                ", grade_name='" + grade_name + '\'' +
                ", gender='" + gender + '\'' +
                ", id='" + id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", login_ip='" + login_ip + '\'' +
                ", mobile='" + mobile + '\'' +
                ", score='" + score + '\'' +
                ", login_time='" + login_time + '\'' +
                ", estate_id='" + estate_id + '\'' +
                ", estate_name='" + estate_name + '\'' +
                ", full_name='" + full_name + '\'' +
                ", touxiang='" + touxiang + '\'' +
                ", background='" + background + '\'' +
                ", birthday='" + birthday + '\'' +
                ", hobby=" + hobby +
                ", address='" + address + '\'' +
                ", identity='" + identity + '\'' +
                ", uses_type='" + uses_type + '\'' +
                ", coupon='" + coupon + '\'' +
                ", invite_mobile='" + invite_mobile + '\'' +
                ", registered_time='" + registered_time + '\'' +
                ", city='" + city + '\'' +
                ", invite_type='" + invite_type + '\'' +
                '}';
    }

    /**
     * An overload of setHobby for ArrayList arguments. Java picks it over the List version
     * whenever the static argument type is ArrayList, and both versions assign the same field.
     */
    public void setHobby(ArrayList<String> hobby) {
        this.hobby = hobby;
    }
}
