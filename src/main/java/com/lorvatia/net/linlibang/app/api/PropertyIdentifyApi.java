/*
 * Builds and sends the requests for property identity and household management: listing estates,
 * houses, units and rooms, identifying an owner, and adding, editing or removing renters and
 * family members. Every method is static and starts from the parameter set returned by
 * getDefaultParams. Each one adds its own fields under the server's field names and hands the URL,
 * the parameters and, where one is built, a Gson result type to AppRequest. Results arrive only
 * through the passed ResultCallback, and no method returns data or keeps state between calls.
 */
package com.lorvatia.net.linlibang.app.api;

import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.model.CommentResult;
import com.lorvatia.net.linlibang.app.model.PropertyIdentifyMemberDetailBean;
import com.lorvatia.net.linlibang.app.model.PropertyOwnerHouse;
import com.lorvatia.net.linlibang.app.model.RenterEstate;
import com.lorvatia.net.linlibang.app.model.RenterHouse;
import com.lorvatia.net.linlibang.app.model.RenterRoom;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 物业认证
 */
public class PropertyIdentifyApi extends BaseParams {

    /**
     * Asks for the houses under one management id. The anonymous TypeToken subclass keeps the full
     * generic type BaseResult<List<RenterHouse>> at runtime, which type erasure would otherwise
     * lose, so Gson can build each list element as a RenterHouse.
     */
    public static void getHouseList(String TAG, String management_id, final ResultCallback<BaseResult<List<RenterHouse>>> callback) {
        //获取房屋
        Type type = new TypeToken<BaseResult<List<RenterHouse>>>(){}.getType();

        HttpParams params = getDefaultParams();
        params.put("management_id", management_id);

        AppRequest.buildRequest(URLs.PROPERTYIDENTIFY_HOUSELIST, params, type, callback);
    }

    /**
     * Sends management_id and house_id. The units come back as a plain list of strings, not model
     * objects.
     */
    public static void getUnitList(String management_id,String house_id, final ResultCallback<BaseResult<List<String>>> callback) {
        //获取单元
        Type type = new TypeToken<BaseResult<List<String>>>(){}.getType();

        HttpParams params = getDefaultParams();
        params.put("management_id", management_id);
        params.put("house_id", house_id);

        AppRequest.buildRequest(URLs.PROPERTYIDENTIFY_UNITLIST, params, type, callback);
    }

    /**
     * Takes the same two ids as getUnitList plus the unit, and parses the reply as a list of
     * RenterRoom.
     */
    public static void getRoomList(String TAG, String management_id,String house_id,String dong_ying,
                                   final ResultCallback<BaseResult<List<RenterRoom>>> callback) {
        //获取房间号
        Type type = new TypeToken<BaseResult<List<RenterRoom>>>(){}.getType();

        HttpParams params = getDefaultParams();
        params.put("management_id", management_id);
        params.put("house_id", house_id);
        // The unit arrives as dong_ying but is sent under the field name unit_id.
        params.put("unit_id", dong_ying);

        AppRequest.buildRequest(URLs.PROPERTYIDENTIFY_ROOMLIST, params, type, callback);

    }

    /**
     * Posts the owner identification with no result type, through the shorter buildRequest form.
     */
    public static void propertyLandlordIdentify(String TAG, String estate_id,String site_id,
                                                String house_id,String room_code,String house_telephone,
                                 final ResultCallback<BaseResult> callback) {
        //户主认证
        HttpParams params = getDefaultParams();
        params.put("estate_id",estate_id);
        // The value sent as house_id comes from site_id. room_code and house_telephone go out as
        // room_id and owner_mobile.
        params.put("house_id", site_id);
        params.put("room_id", room_code);
        params.put("owner_mobile", house_telephone);

        AppRequest.buildRequest(URLs.PROPERTYIDENTIFY_LANDLORDIDENTIFY, params, callback);
    }

    /**
     * Sends only the default parameters, so the estate list needs no id from the caller.
     */
    public static void getEstateList(String TAG, final ResultCallback<BaseResult<List<RenterEstate>>> callback) {

        Type type = new TypeToken<BaseResult<List<RenterEstate>>>(){}.getType();

        HttpParams params = getDefaultParams();

        AppRequest.buildRequest(URLs.PROPERTYIDENTIFY_ESTATELIST, params, type, callback);
    }

    /**
     * Like getEstateList, this sends only the default parameters, and the reply is parsed as a
     * list of PropertyOwnerHouse.
     */
    public static void getOwnerHouse(String TAG, final ResultCallback<BaseResult<List<PropertyOwnerHouse>>> callback) {

        Type type = new TypeToken<BaseResult<List<PropertyOwnerHouse>>>(){}.getType();

        HttpParams params = getDefaultParams();

        AppRequest.buildRequest(URLs.PROPERTYIDENTIFY_OWNERHOUSE, params, type, callback);
    }

    /**
     * Deletes a renter by rent_id. The reply is parsed with the same type as getOwnerHouse, a list
     * of PropertyOwnerHouse.
     */
    public static void removePropertyRenterMember(String TAG, String rent_id,
                                          final ResultCallback<BaseResult<List<PropertyOwnerHouse>>> callback) {
        //删除租户
        Type type = new TypeToken<BaseResult<List<PropertyOwnerHouse>>>(){}.getType();

        HttpParams params = getDefaultParams();
        params.put("rent_id", rent_id);

        AppRequest.buildRequest(URLs.PROPERTYIDENTIFY_REMOVE_RENTERMEMBER, params, type, callback);
    }

    /**
     * Sends own_id as its only field besides the defaults, with no result type.
     */
    public static void relieveRentRelaiton(String TAG, String own_id ,
                                          final ResultCallback<BaseResult> callback) {
        //租户解除关系
        HttpParams params = getDefaultParams();
        params.put("own_id",own_id);

        AppRequest.buildRequest(URLs.PROPERTYIDENTIFY_RELIEVERENTRELAITON, params, callback);
    }

    /**
     * Parses with getBaseType and passes null as the last argument of buildDialogRequest.
     */
    public static void addPropertyRenterMember(String TAG, String housecus_id, String renter_name,
                                               String renter_mobile, String rent_id_card,
                                               String rent_begin, String rent_end,
                                               final ResultCallback callback) {
        //添加租户
        Type type = getBaseType();

        HttpParams params = getDefaultParams();
        params.put("housecus_id",housecus_id);
        params.put("renter_name",renter_name);
        params.put("renter_mobile",renter_mobile);
        params.put("rent_id_card",rent_id_card);
        // Appending an empty string turns a null date into the text null rather than a null value,
        // for rent_begin and for rent_end below.
        params.put("rent_begin",rent_begin + "");
        params.put("rent_end",rent_end + "");

        AppRequest.buildDialogRequest(URLs.PROPERTYIDENTIFY_ADD_RENTERMEMBER_NEW, params, type, callback, null);
    }

    /**
     * Sends the same renter fields as addPropertyRenterMember, plus rent_id to pick the record, to
     * a separate modify URL. The reply is parsed as a list of PropertyOwnerHouse.
     */
    public static void modifyPropertyRenterMember(String TAG, String rent_id,String housecus_id, String renter_name,
                                               String renter_mobile, String rent_id_card,
                                               String rent_begin, String rent_end,
                                               final ResultCallback callback) {
        //修改租户
        Type type = new TypeToken<BaseResult<List<PropertyOwnerHouse>>>(){}.getType();

        HttpParams params = getDefaultParams();
        params.put("housecus_id",housecus_id);
        params.put("renter_name",renter_name);
        params.put("renter_mobile",renter_mobile);
        params.put("rent_id_card",rent_id_card);
        params.put("rent_begin",rent_begin + "");
        params.put("rent_end",rent_end + "");
        params.put("rent_id", rent_id);

        AppRequest.buildDialogRequest(URLs.PROPERTYIDENTIFY_MODIFY_RENTERMEMBER, params, type, callback, null);
    }

    /**
     * Sends rent_id and the caller's type string to the rent-apply handling URL, with no result
     * type.
     */
    public static void refusePropertyRentApply(String housecus_id, String rent_id,
                                                 String type, final ResultCallback callback) {
        //拒绝租房申请
        HttpParams params = getDefaultParams();
        params.put("rent_id", rent_id);
        params.put("type", type);

        AppRequest.buildRequest(URLs.PROPERTYIDENTIFY_REMOVE_HANDLE_RENTAPPLY, params, callback);
    }

    /**
     * One of two overloads that post to the same add URL. This one ties the member to a house
     * through housecus_id, while the later overload sends only name, mobile and remark.
     */
    public static void addPropertyFamilyMember(String TAG, String housecus_id, String familyname,
                                               String familymobile, String remark,  final ResultCallback callback){
        //添加家庭成员

        HttpParams params = getDefaultParams();
        params.put("housecus_id", housecus_id);
        params.put("family_name", familyname);
        params.put("family_mobile", familymobile);
        params.put("remark", remark);

        AppRequest.buildRequest(URLs.PROPERTYIDENTIFY_ADD_FAMILYMEMBER_NEW, params, callback);
    }

    /**
     * Edits the member picked by member_id within housecus_id. Name and mobile go out as
     * member_name and member_mobile, not the family_ names used when adding.
     */
    public static void modifyPropertyFamilyMember(String TAG, String member_id,String housecus_id, String name,
                                                 String mobile, String remark,final ResultCallback callback){
        //修改家庭成员

        HttpParams params = getDefaultParams();
        params.put("member_id", member_id);
        params.put("housecus_id",housecus_id);
        params.put("member_name", name);
        params.put("member_mobile", mobile);
        params.put("remark", remark);

        AppRequest.buildRequest(URLs.PROPERTYIDENTIFY_MODIFY_FAMILYMEMBER, params, callback);
    }

    /**
     * Sends member_id alone to the remove URL.
     */
    public static void removerPropertyFamilyMember(String TAG, String member_id,
                                                   final ResultCallback callback){
        //删除家庭成员

        HttpParams params = getDefaultParams();
        params.put("member_id", member_id);

        AppRequest.buildRequest(URLs.PROPERTYIDENTIFY_REMOVE_FAMILYMEMBER, params, callback);
    }

    /**
     * Sends the name, ID card number, mobile and SMS code as owner_name, owner_license, mobile and
     * code through buildDialogRequest, and parses a CommentResult.
     */
    public static void propertyFamilyidentify(String TAG, String name,
                                 String idcard, String mobile,
                                 String smscode, final ResultCallback<BaseResult<CommentResult>> callback) {
        //家庭认证
        Type type = new TypeToken<BaseResult<CommentResult>>(){}.getType();

        HttpParams params = getDefaultParams();
        params.put("owner_name", name);
        params.put("owner_license", idcard);
        params.put("mobile", mobile);
        params.put("code", smscode);

        AppRequest.buildDialogRequest(URLs.PROPERTYIDENTIFY_FAMILYIDENTIFY, params, type, callback, null);
    }

    /**
     * Overload without housecus_id, posting the same family_name, family_mobile and remark fields
     * to the same URL as the overload above.
     */
    public static void addPropertyFamilyMember(String TAG, String name,
                                               String mobile, String remark,
                                               final ResultCallback callback) {
        //添加家庭成员

        HttpParams params = getDefaultParams();
        params.put("family_name", name);
        params.put("family_mobile", mobile);
        params.put("remark", remark);

        AppRequest.buildRequest(URLs.PROPERTYIDENTIFY_ADD_FAMILYMEMBER_NEW, params, callback);
    }

    /**
     * Overload without housecus_id. It otherwise sends the same member_ fields to the same modify
     * URL.
     */
    public static void modifyPropertyFamilyMember(String TAG, String member_id, String name,
                                                  String mobile, String remark,
                                                  final ResultCallback callback) {
        //修改家庭成员

        HttpParams params = getDefaultParams();
        params.put("member_id", member_id);
        params.put("member_name", name);
        params.put("member_mobile", mobile);
        params.put("remark", remark);

        AppRequest.buildRequest(URLs.PROPERTYIDENTIFY_MODIFY_FAMILYMEMBER, params, callback);
    }

    /**
     * Family and renter details share one endpoint and one result type,
     * PropertyIdentifyMemberDetailBean.
     */
    public static void getFamilyDetail(String memberhouseId, final ResultCallback callback) {
        //家庭详情
        Type type = new TypeToken<BaseResult<PropertyIdentifyMemberDetailBean>>(){}.getType();

        HttpParams params = getDefaultParams();
        // The type field tells the two apart, 1 here and 2 in getRenterDetail, and the caller's id
        // goes out as id.
        params.put("type", "1");
        params.put("id", memberhouseId);

        AppRequest.buildRequest(URLs.PROPERTYIDENTIFY_GET_MEMBER_DETAIL, params, type, callback);
    }

    public static void getRenterDetail(String memberhouseId, final ResultCallback callback) {
        //租户详情
        Type type = new TypeToken<BaseResult<PropertyIdentifyMemberDetailBean>>(){}.getType();

        HttpParams params = getDefaultParams();
        params.put("type", "2");
        params.put("id", memberhouseId);

        AppRequest.buildRequest(URLs.PROPERTYIDENTIFY_GET_MEMBER_DETAIL, params, type, callback);
    }
}
