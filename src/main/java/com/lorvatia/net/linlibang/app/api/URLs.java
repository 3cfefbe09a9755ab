/*
 * Collects the app's server addresses and endpoint paths as public static strings. A domain
 * suffix, url, is resolved first by resolveUrl from the field, the stored key_url app property or
 * the com default. The base addresses are then built through base(), where the linlibang.api
 * system property, when present, replaces every host. Full URLs join a base to a path; most other
 * fields are relative paths with no scheme or host, built from group prefixes. Static initializers
 * run top to bottom, so url must come before the bases, and each base before the URLs built from
 * it. setUrl stores a new suffix, but strings already computed keep the suffix they were built
 * with.
 */
package com.lorvatia.net.linlibang.app.api;

import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.AppContext;

public class URLs {

	/**
	 * Unlike the rest of the class, these two are final and can never be reassigned at runtime.
	 * They also spell out the LinliPropertyPay/ prefix in full instead of building on
	 * PROPERTYPAY_BASE.
	 */
	public static final String ESTATE_PAY_HOUSE_LIST = "LinliPropertyPay/PropertyPay/getUserHouseList";
	public static final String HOUSE_PAY_HISTORY = "LinliPropertyPay/PropertyPay/getPropertyPayList";

	/**
	 * This must stay above every field that concatenates url. The field still holds its default
	 * null when this initializer runs; resolveUrl fills it and returns the same value, which this
	 * assignment then stores again.
	 */
	public static String url = resolveUrl();
	/**
	 * Each base is fixed once, here. With no override it is the literal host plus the suffix; with
	 * one it is the override plus the second argument. The three v2 bases currently produce
	 * identical strings, so which one an endpoint uses only matters if their arguments change.
	 */
	public static String httpApiV2Base= base("https://apiv2.linli580."+url, "");
	public static String httpsApiV2GlobalBase = base("https://apiv2.linli580."+url, "");
	public static String httpsApiV2Base= base("https://apiv2.linli580."+url, "");
	/**
	 * The two v3 bases differ in both modes. By default this one is the apiv2 host with an /apiv3
	 * path, while the next is a separate apiv3 host. With linlibang.api set to X, they become
	 * X/apiv3 and X/v3.
	 */
	public static String httpsApiV3Base = base("https://apiv2.linli580."+url+ "/apiv3", "/apiv3");
	public static String httpApiV3Base = base("https://apiv3.linli580."+url, "/v3");
	/**
	 * Both use one host and an empty override path, so the times-bhk and zcplat URLs further down
	 * differ only in the segment they append.
	 */
	public static String timesBhkBase = base("https://times-bhk.linli580." + url, "");
	public static String zcplatBase = base("https://times-bhk.linli580."+url, "");

	/** 接口地址设置：系统属性 linlibang.api（如 http://127.0.0.1:8080）给出时，各接口基址都指向它 */
	public static String settingBase() {
		// System.getProperty yields null when the property is not set. The base fields call this
		// only during static initialization, so the property must be in place before this class is
		// first loaded to affect them.
		String base = System.getProperty("linlibang.api");
		// Anything Check.isEmpty rejects is reported as null, which is the only value base()
		// treats as no override.
		return Check.isEmpty(base) ? null : base;
	}

	/**
	 * settingBase is evaluated twice, once for the test and once for the concatenation. When an
	 * override exists the host argument is dropped entirely: with override X, base(host, "/v3")
	 * gives X/v3.
	 */
	private static String base(String host, String path) {
		return settingBase() == null ? host : settingBase() + path;
	}

	/**
	 * The trailing id= leaves the article id to be appended directly to this string.
	 */
	public static String ARTICLE_URL = httpApiV2Base +"/api.php/Index/Article/read?id=";
	/** The older screens' base and query start: BASEURL + "index.php" + VERSION_DEVICES + "&c=...&a=..." */
	public static String BASEURL = httpApiV2Base + "/";
	public static String VERSION_DEVICES = "?devices=android";
	/**
	 * These API bases end with /api.php/, so relative paths without a leading slash, like the ones
	 * below, can follow them directly.
	 */
	public static String BASEURL_API = httpApiV2Base +"/api.php/";
	public static String BASEURL_API_GLOBAL_HTTPS = httpsApiV2GlobalBase +"/api.php/";
	/**
	 * With override X these become X/times-bhk/ and X/zcplat/. Without it, both start with the
	 * same times-bhk host.
	 */
	public static String DA_GUAN_JIA_BASEURL_API = timesBhkBase + "/times-bhk/";
	public static String DA_GUAN_JIA_UPDATEPHONE_API = zcplatBase + "/zcplat/";
	/**
	 * By default this is the apiv2 host, then the /apiv3 path from httpsApiV3Base, then
	 * /index.php/api/. With override X it is X/apiv3/index.php/api/.
	 */
	public static String YOUZAN_API = httpsApiV3Base +"/index.php/api/";
	public static String BASEURL_API_HTTPS = httpsApiV2Base +"/api.php/";

	/**
	 * Fixed once at class load from getVersionName, which returns a constant.
	 */
	public static String VERSION_NAME = getVersionName();
	/**
	 * Not built through base(), so neither the override nor the domain suffix changes it.
	 */
	public static String LOGO_URL = "http://api.linli580.com/app_download/logo.png";

	/**
	 * Calls resolveUrl again rather than reading url. The url initializer has already left a
	 * non-empty value in the field, so this returns that same suffix. The linlibang.api override
	 * does not apply here.
	 */
	public static String SHARE_URL = "http://linli580." + resolveUrl() + "/web.php/OpenApp/OpenApp?id=4";
	public static String CONSUME_SHARE_URL = httpApiV2Base + "/Public/linliweb/images/ConsumeShare/fx.png";
	/**
	 * These web pages inherit timesBhkBase, including its override. With linlibang.api set to X,
	 * BUTLER_WEBVIEW_URL is X followed by /mobile/#/Linli/Notice, because that base's override
	 * path is empty.
	 */
	public static String BUTLER_WEBVIEW_URL = timesBhkBase + "/mobile/#/Linli/Notice";
	public static String COMPLAINT_ADD_URL = timesBhkBase + "/mobile/#/Linli/Complaint/Add";
	public static String COMPLAINT_REPAIR_URL = timesBhkBase + "/mobile/#/Linli/Complaint/Repair";
	public static String LINLI_COMPLAINT_URL = timesBhkBase + "/mobile/#/Linli/Complaint";
	/**
	 * Built on the apiv3 host base, so with override X this becomes X/v3/coupon/.
	 */
	public static String YOU_HUI_QUAN_URL = httpApiV3Base + "/coupon/";

	/**
	 * A fixed external link that bypasses base() and the suffix; its query must stay encoded
	 * exactly as written.
	 */
	public static String ALIPAY_NON_INDUCTIVE_URL = "https://render.alipay.com/p/s/i/?scheme=alipays%3A%2F%2Fplatformapi%2Fstartapp%3FappId%3D2018090661252583%26page%3D%252Fpages%252Floading%252Floading%26enbsv%3D0.2.1908142003.42%26chInfo%3Dch_share__chsub_DingTalkSession";

	public static String INDEX_BASE = "Index/";
	/**
	 * Group prefixes end with a slash, and the paths below concatenate them during class
	 * initialization. Reassigning a prefix later therefore leaves already built values such as
	 * USER_LOGIN unchanged.
	 */
	public static String LINLIUSER = "LinliUser/";

	public static String USER_LOGIN =LINLIUSER+"User/Login";
	public static String USER_GET_CODE = LINLIUSER + "User/GetCode";
	public static String USER_FORGET_PWD = LINLIUSER + "User/ForgetPassword";
	public static String USER_REGISTER =LINLIUSER+"User/Register";
	public static String USER_CHANGEPASSWORD = LINLIUSER + "User/ChangePassword";
	public static String USER_MODIFY_USER_INFO=LINLIUSER+"User/ModifyUserInfo";
	// 每日签到
	public static String APP_SIGN = "LinliSignIn/Index/signIn";
	public static String APP_SIGN_INFO = "LinliSignIn/Index/signInInfo";
	public static String APP_SIGN_RANK_INFO = "LinliSignIn/Index/getMonthTopTen";

	public static String APP_USER=LINLIUSER+"User/GetUserInfo";
	public static String USER__GRADETRACK=LINLIUSER+"Grade/UserGradeTrack";
	public static String USER__USERGRADE=LINLIUSER+"Grade/UserGrade";
	public static String USER__BANGDOU=LINLIUSER+"User/BangdouHistory";
	public static String USER__HOBBY=LINLIUSER+"Grade/HobbyList";
	public static String APP_UPLOADBACKGROUND=LINLIUSER+"User/UploadBackground";
	public static String APP_GETINVITECODE=LINLIUSER+"User/GetInviteCode";
	public static String ESTATE_CITY = LINLIUSER + "Grade/CityList";
	public static String ESTATE_APPLYCITY=LINLIUSER+"Grade/AddApplyEstate";

	public static String POSTS_POSTCOVER = LINLIUSER + "User/UploadTieCover";

	public static String APP_SETSMARTKEYSTATUS=INDEX_BASE+"/app/setSmartKeyStatus";

	public static String ESTATE_GETESTATE=INDEX_BASE+"Estate/GetEstate";
	public static String ARTICLE_SHOWLIST=INDEX_BASE+"Article/ShowList";
	public static String APP_CHECKUPDATE=INDEX_BASE+"App/CheckUpdate";
	public static String LINLIBANG_COOPERATION =INDEX_BASE+"App/information";
	public static String HOMEAPI_GETAPPINFO=INDEX_BASE+"HomeApi/homeApi";
	public static String LINLIBANG_FEEDBACK = "LinliFeedback/FeedBack/feedBackApi";

	public static String ESTATE_DISTRICT = "LinliAddress/AreaManage/getEstateDistrict";
	public static String NEW_ESTATE_CITY="LinliAddress/AreaManage/getEstateCity";
	public static String NEW_ESTATE="LinliAddress/AreaManage/getEstate";
	public static String ADDRESSMANAGE_GET_USER_ADDRESSLIST = "LinliAddress/AddressManage/getUserAddressList";
	public static String ADDRESSMANAGE_EDIT_ADDRESS = "LinliAddress/AddressManage/editAddress";
	public static String ADDRESSMANAGE_DEL_ADDRESS = "LinliAddress/AddressManage/delAddress";
	public static String ADDRESSMANAGE_ADD_ADDRESS = "LinliAddress/AddressManage/addAddress";
	public static String ADDRESSMANAGE_SET_DEFAULT_ADDRESS = "LinliAddress/AddressManage/setDefaultAddress";

	// 消息模块
	public static String LinliMessage = "LinliMessage/";
	// 帖子相关的回复、点赞、关注列表
	public static String MESSAGE_GET_MESSAGE_LIST = LinliMessage+"Message/getMessageList";
	public static String MESSAGE_GET_APPNOTICE_LIST = LinliMessage+"Message/getNoticeList";
	// 田塍圈相关的回复、点赞、关注列表
	public static String LINLI_MESSAGE = LinliMessage+"Message/ListMessage";
	public static String MESSAGE_MESSAGE_LIST = LinliMessage+"Message/messageList";
	public static String MESSAGE_ADD_MESSAGE = LinliMessage+"Message/addMessage";

	public static String LINLI_COMMENT = LinliMessage+"Comment/getCommentList";
	public static String ADD_COMMENT = LinliMessage+"Comment/addComment";

	public static String POSTS_MESSAGE_ADDBLACKLIST=LinliMessage+"Message/AddBlacklist";
	public static String POSTS_MESSAGE_DELBLACKLIST=LinliMessage+"Message/DelBlacklist";
	public static String POSTS_MESSAGE_DELAPPNOTICE=LinliMessage+"Message/delNotice";
	public static String POSTS_MESSAGE_CHECK_IS_BLACKLIST=LinliMessage+"Message/CheckIsBlacklist";
	public static String USER_GETMESSAGE=LinliMessage+"Message/getNewMessageNum";
	public static String USER_IGNoreGETMESSAGE=LinliMessage+"Message/ignoreAll";

	public static String USER_COMMENT_DETAIL =LinliMessage+"Comment/getCommentDetail";

	// 首页
	public static String APPHOMEPAGE_GET_HOME_PAGE_INFO = "LinliAPPHomePage/APPHomePage/getHomePageInfoNew";
	public static String APPHOMEPAGE_GET_HOME_PAGE_CATEGORY = "LinliAPPHomePage/APPHomePage/getHomePageCategory";
	public static String APPHOMEPAGE_GETUSERINFO = "LinliAPPHomePage/APPHomePage/getUserInfo";

	// Banner
	public static String APP_BANNER = "LinliBanner/Banner/getBanner";

	//广告统计
	public static String APP_BANNER_LOG = "LinliBanner/Banner/addBannerLog";

	// 统计
	public static String STATS_PUTSTATSDATA="LinliStats/AppStats/putData";

	// 分享
	public static String GET_SHARE_DATA = "LinliShare/Index/detail";
	public static String ADD_SHARE_LOG = "LinliShare/Index/addShareLog";
	/**
	 * This must stay above the AROUND_ fields. An initializer that names a static field declared
	 * further down by its simple name fails to compile as an illegal forward reference.
	 */
	public static String aroundPath = "LinliAround/";

	// 社区周边
	public static String AROUND_LISTCATEGORY = aroundPath +"Index/ListCategory";
	public static String AROUND_LISTSHOP = aroundPath +"Index/ListShop";
	public static String AROUND_SHOPINFO = aroundPath +"Index/ShopInfo";
	public static String AROUND_FEEDBACK = aroundPath + "Index/feedback";
	public static String AROUND_IMPRESSIONLIST = aroundPath + "Index/impressionList";
	public static String AROUND_IMPRESSIONEXAMPLE = aroundPath + "Index/impressionExample";
	public static String AROUND_IMPRESSIONCOMMIT = aroundPath + "Index/impressionCommit";
	// 店铺优惠券
	public static String couponPath = "LinliCoupon/";
	/**
	 * These paths go to the Around controller under couponPath. COUPON_BASE further down reaches
	 * the NewCoupon controller under the same LinliCoupon module.
	 */
	public static String AROUND_COUPON_LIST = couponPath +"Around/couponList";
	public static String AROUND_COUPON_GET = couponPath +"Around/couponGet";
	public static String AROUND_COUPON_INFO = couponPath +"Around/couponInfo";
	public static String AROUND_COUPON_MY_LIST = couponPath + "Around/myCouponList";
	public static String AROUND_COUPON_DEL = couponPath +"Around/couponDell";

	// 物管缴费
	public static String PROPERTYPAY_BASE = "LinliPropertyPay/";
	/**
	 * These compose PROPERTYPAY_BASE, while the final constants at the top and
	 * PROPERTYIDENTIFY_GET_MEMBER_DETAIL write the same module prefix as literals.
	 */
	public static String PROPERTYPAY_LISTPROPERTY = PROPERTYPAY_BASE+"PropertyPay/ListProperty";
	public static String PROPERTYPAY_LISTBUILDING = PROPERTYPAY_BASE+"PropertyPay/ListBuilding";
	public static String PROPERTYPAY_LISTUNIT = PROPERTYPAY_BASE+"PropertyPay/ListUnit";
	public static String PROPERTYPAY_LISTHOUSE = PROPERTYPAY_BASE+"PropertyPay/ListHouse";
	public static String PROPERTYPAY_GETOWNERNAME = PROPERTYPAY_BASE+"PropertyPay/GetOwnerName";
	public static String PROPERTYPAY_VERIFYOWNERNAME = PROPERTYPAY_BASE+"PropertyPay/VerifyOwnerName";
	public static String PROPERTYPAY_FANGCHAJIAOFEIDETAIL = PROPERTYPAY_BASE+"PropertyPay/FangchaJiaofeiDetail";
	public static String PROPERTYPAY_JIAOFEICART = PROPERTYPAY_BASE+"PropertyPay/JiaofeiCart";
	public static String PROPERTYPAY_JIAOFEICREATEORDER = PROPERTYPAY_BASE+"PropertyPay/JiaofeiCreateOrder";
	public static String PROPERTYPAY_PAYHISTORY = PROPERTYPAY_BASE+"PropertyPay/PayHistory";


	// 送快递
	public static String DELIVER_INDEX = "LinliHome/Home/GetBanners";
	/**
	 * These two share the HomeWater controller, while DELIVER_INDEX above points at the Home
	 * controller of the same LinliHome module.
	 */
	public static String DELIVER_GET_ORDER = "LinliHome/HomeWater/get_deliver_order";
	public static String DELIVER_ADD_ORDER = "LinliHome/HomeWater/add_deliver_order";


	/**
	 * PURCHASE_BASE already includes the controller and ends with a slash, so each action name
	 * below is appended bare.
	 */
	public static String PURCHASE_BASE = "LinliSecondHand/SecondHand/";
	public static String PURCHASE_GOODS_LIST = PURCHASE_BASE + "goodsList";
	public static String PURCHASE_CATE_LIST = PURCHASE_BASE + "cateList";
	public static String PURCHASE_PRICE_LIST = PURCHASE_BASE + "priceList";
	public static String PURCHASE_GOOD_INFO = PURCHASE_BASE + "goodsInfo";
	public static String PURCHASE_IS_SENSITIVE_WORD = PURCHASE_BASE + "isSensitiveWord";
	public static String PURCHASE_ADD_GOODS = PURCHASE_BASE + "addGoods";
	public static String PURCHASE_MY_GOODS_LIST = PURCHASE_BASE + "myGoodsList";
	public static String PURCHASE_REFRESH_GOODS = PURCHASE_BASE + "refreshGoods";
	public static String PURCHASE_DEL_GOODS = PURCHASE_BASE + "delGoods";
	public static String PURCHASE_SOLD_GOODS = PURCHASE_BASE + "soldGoods";
	public static String PURCHASE_EDIT_GOODS = PURCHASE_BASE + "editGoods";
	public static String PURCHASE_UPDATE_GOODS = PURCHASE_BASE + "updateGoods";
	public static String PURCHASE_SEARCH_GOODS = PURCHASE_BASE + "goodsSearch";
	public static String PURCHASE_HIS_GOODS_LIST = PURCHASE_BASE + "hisGoodsList";


	public static String COUPON_BASE = "LinliCoupon/NewCoupon/";
	public static String COUPON_LIST = COUPON_BASE + "ListCoupon";
	public static String COUPON_GET = COUPON_BASE + "GetCoupon";
	public static String COUPON_BUY = COUPON_BASE + "BuyCoupon";
	public static String COUPON_ADD = COUPON_BASE + "AddCoupon";
	public static String COUPON_DETAIL = COUPON_BASE + "CouponDetail";
	public static String COUPON_COLLECT = COUPON_BASE + "CollectCoupon";
	public static String COUPON_CANCEL_COLLECT = COUPON_BASE + "CancelCollectCoupon";
	public static String COUPON_DEL = COUPON_BASE + "DelCoupon";
	public static String COUPON_REFUND = COUPON_BASE + "RefundCoupon";
	public static String COUPON_MY = COUPON_BASE + "MyCoupon";
	public static String COUPON_CAN_USE_LIST = COUPON_BASE + "ListCanUseCoupon";
	public static String COUPON_LIST_CART_CAN_USE_LIST = COUPON_BASE + "ListCartCanUseCoupon";

	// 租房售房
	public static String propertySalesPath = "LinliPropertySales/";
	public static String RENTALSALE_CONTACT= propertySalesPath+ "PropertySales/staffPhone";
	public static String RENTALSALE_INFO_COMMIT =propertySalesPath+"PropertySales/requireCommit";

	// 邻里商城
	public static String LINLIMALL_BASE = "LinliMall/Mall/";
	/**
	 * LINLIMALL_BASE also feeds the order, refund and message paths declared after the unrelated
	 * travel entry. Those resolve only because this prefix is declared before all of them.
	 */
	public static String LINLIMALL_LIST_GOODS = LINLIMALL_BASE + "ListGoods";
	public static String LINLIMALL_CATEGORY = LINLIMALL_BASE + "Category";
	public static String LINLIMALL_GOODS_DETAIL = LINLIMALL_BASE + "GoodsDetail";
	public static String LINLIMALL_GOODS_ATTR = LINLIMALL_BASE + "getGoodsAttr";
	public static String LINLIMALL_GOODS_RECOMMEND = LINLIMALL_BASE + "getRecommendGoods";
	public static String LINLIMALL_GOODS_DETAIL_GRAPHIC = LINLIMALL_BASE + "GoodsGraphicDetail";
	public static String LINLIMALL_GOODS_BUY_NOTICE = LINLIMALL_BASE + "GoodsBuyInformation";
	public static String LINLIMALL_GOODS_SET_REMIND = LINLIMALL_BASE + "setRemind";
	public static String LINLIMALL_COMMENT_ADD = LINLIMALL_BASE + "AddGoodsComment";
	public static String LINLIMALL_GET_ORDER_COMMENT = LINLIMALL_BASE + "GetOrderComment";
	public static String LINLIMALL_COMMENT_LIST = LINLIMALL_BASE + "ListComment";
	public static String LINLIMALL_GET_SEARCH_AD_KEYWORD = LINLIMALL_BASE + "GetSearchAdKeyword";
	public static String LINLIMALL_GET_SEARCH_KEYWORD = LINLIMALL_BASE + "GetSearchRecommendKeyword";
	public static String LINLIMALL_SEARCH = LINLIMALL_BASE + "Search";
	public static String LINLIMALL_GET_INDEX= LINLIMALL_BASE + "mallIndex";
	public static String LINLIMALL_GET_BANNER_AND_AD = LINLIMALL_BASE + "getBannerAndAD";
	public static String LINLIMALL_GET_CONSUME_RECOMMEND = LINLIMALL_BASE + "getConsumeRecommend";
	public static String LINLIMALL_ADD_CARTSKU = LINLIMALL_BASE + "addCartSku";
	public static String LINLIMALL_CHANGE_CARTSKUNUM = LINLIMALL_BASE + "changeCartSkuNum";
	public static String LINLIMALL_REMOVE_CARTSKU = LINLIMALL_BASE + "removeCartSku";
	public static String LINLIMALL_LIST_CART = LINLIMALL_BASE + "listCart";
	public static String LINLIMALL_CHECK_CARTSKU = LINLIMALL_BASE + "checkCartSku";
	public static String LINLIMALL_CHANGE_CARTSKU = LINLIMALL_BASE + "changeCartSku";
	public static String LINLIMALL_CONFIRM_CARTORDER = LINLIMALL_BASE + "confirmCartOrder";
	public static String LINLIMALL_CONFIRM_ADDCARTORDER = LINLIMALL_BASE + "addCartOrder";

	// 邻里游
	public static String LINLITRAVEL_GETARTICLE_GOODS = "Index/Article/getArticleGoods";

	/**
	 * Still composed from LINLIMALL_BASE, so these share the mall controller with the cart and
	 * goods paths above.
	 */
	public static String LINLIMALL_ORDER_CONFIRM = LINLIMALL_BASE + "ConfirmOrder";
	public static String LINLIMALL_ORDER_ADD = LINLIMALL_BASE + "AddOrder";
	public static String LINLIMALL_GET_PAY_WAY_LIST = LINLIMALL_BASE + "getPayWayList";
	public static String LINLIMALL_LIST_ORDER = LINLIMALL_BASE + "ListOrder";
	public static String LINLIMALL_ORDER_DETAIL = LINLIMALL_BASE + "OrderDetail";
	public static String LINLIMALL_CONFIRM_RECEIPT = LINLIMALL_BASE + "ConfirmReceipt";
	public static String LINLIMALL_ORDER_DELETE = LINLIMALL_BASE + "DeleteOrder";
	public static String LINLIMALL_ORDER_CANCEL = LINLIMALL_BASE + "CancelOrder";
	public static String LINLIMALL_ORDER_REFUND = LINLIMALL_BASE + "ApplyRefund";
	public static String LINLIMALL_REFUND_DETAIL = LINLIMALL_BASE + "RefundDetail";
	public static String LINLIMALL_REPEAL_REFUND = LINLIMALL_BASE + "RepealRefund";
	public static String LINLIMALL_EXPRESS_INFO = LINLIMALL_BASE + "ExpressInfo";

	public static String LINLIMALL_DELETE_MESSAGE = LINLIMALL_BASE + "DeleteMessage";
	public static String LINLIMALL_READ_MESSAGE = LINLIMALL_BASE + "SetMessageRead";
	public static String LINLIMALL_GET_MESSAGE = LINLIMALL_BASE + "GetNewMessage";

	//财务管家
	public static String FINANCE_RESERVATION = "Index/Reservation/add";

	// 话费充值
	public static String PHONE_CHARGEINFO = "LinliMobileRecharge/mobileRecharge/mobileIndex";
	/**
	 * The recharge paths repeat their module and controller as literals, with no shared prefix
	 * field to keep in step.
	 */
	public static String PHONE_CHARGE_HISTORY = "LinliMobileRecharge/mobileRecharge/mobileOrderListAll";
	public static String PHONE_CHARGE_ORDER_DETAIL = "LinliMobileRecharge/mobileRecharge/mobileOrderDetail";
	public static String PHONE_CHARGE_ORDER_REFUND = "LinliMobileRecharge/mobileRecharge/mobileOrderRefund";
	public static String PHONE_CHARGE_ORDER_DELETE = "LinliMobileRecharge/mobileRecharge/mobileOrderDeleteByUser";
	public static String PHONE_DELETE_HISTORY = "LinliMobileRecharge/mobileRecharge/mobileOrderDelete";

	// 物业认证
	public static String PROPERTYIDENTIFY_FAMILYIDENTIFY=LINLIUSER+"User/AddFamily";
	/**
	 * Identification paths reuse LINLIUSER, so they sit under the same user controller as the
	 * login and profile paths.
	 */
	public static String PROPERTYIDENTIFY_ESTATELIST=LINLIUSER+"User/RenterEstate";
	public static String PROPERTYIDENTIFY_HOUSELIST=LINLIUSER+"User/RenterHouse";
	public static String PROPERTYIDENTIFY_UNITLIST=LINLIUSER+"User/RenterUnit";
	public static String PROPERTYIDENTIFY_ROOMLIST=LINLIUSER+"User/RenterRoom";
	public static String PROPERTYIDENTIFY_LANDLORDIDENTIFY=LINLIUSER+"User/AddLandlord";
	public static String PROPERTYIDENTIFY_MYFAMILY=LINLIUSER+"User/FirstOwnerFamily";
	public static String MY_FAMILY_LIST=LINLIUSER+"User/FirstOwnerFamilyNew";
	public static String PROPERTYIDENTIFY_MYRENTER=LINLIUSER+"User/FirstOwnerRenter";
	public static String PROPERTYIDENTIFY_MYRENTER_NEW=LINLIUSER+"User/FirstOwnerRenterNew";
	public static String PROPERTYIDENTIFY_MYLANDLORD=LINLIUSER+"User/MyLandlord";
	public static String PROPERTYIDENTIFY_MYRENTERAPPLY=LINLIUSER+"User/RenterApply";

	public static String PROPERTYIDENTIFY_REMOVE_FAMILYMEMBER=LINLIUSER+"User/DeleteMember";
	public static String PROPERTYIDENTIFY_ADD_FAMILYMEMBER=LINLIUSER+"User/AddMember";
	public static String PROPERTYIDENTIFY_ADD_FAMILYMEMBER_NEW=LINLIUSER+"User/AddMemberNew";

	public static String PROPERTYIDENTIFY_MODIFY_FAMILYMEMBER=LINLIUSER+"User/ModifyMember";
	public static String PROPERTYIDENTIFY_OWNERHOUSE=LINLIUSER+"User/OwnerHouse";

	public static String PROPERTYIDENTIFY_MODIFY_RENTERMEMBER=LINLIUSER+"User/ModifyRenter";
	public static String PROPERTYIDENTIFY_ADD_RENTERMEMBER=LINLIUSER+"User/AddRenter";
	public static String PROPERTYIDENTIFY_ADD_RENTERMEMBER_NEW=LINLIUSER+"User/AddRenterNew";


	public static String PROPERTYIDENTIFY_REMOVE_RENTERMEMBER=LINLIUSER+"User/DeleteRenter";
	public static String PROPERTYIDENTIFY_REMOVE_HANDLE_RENTAPPLY=LINLIUSER+"User/AgreeRenterReply";
	public static String PROPERTYIDENTIFY_RELIEVERENTRELAITON=LINLIUSER+"User/DeleteLandlord";

	/**
	 * Grouped with the identification paths but pointing into the property-pay module, written as
	 * a literal.
	 */
	public static String PROPERTYIDENTIFY_GET_MEMBER_DETAIL = "LinliPropertyPay/PropertyPay/FamilyInfo";
	// 物业报修
	public static String PROPERTYSERVICE_TYPE=LINLIUSER+"User/getTSBXIssueType";
	public static String PROPERTYSERVICE_HSITORY=LINLIUSER+"User/TSBXlist";
	public static String PROPERTYSERVICE_SUMBITINFO=LINLIUSER+"User/SubmitTSBX";
	public static String PROPERTYSERVICE_SERVICESCORE=LINLIUSER+"User/serviceScore";
	public static String PROPERTYSERVICE_HISTORYDETAIL=LINLIUSER+"User/TSBXDetail";
	public static String PROPERTYSERVICE_DELETE_HISTORY=LINLIUSER+"User/deleteTSBX";

	// 房差缴费
	public static String PROPERTYSERVICE_FANGCHAN = "LinliPropertyPay/PropertyPay/FangchanList";

	// 田塍圈相关
	public static String tiePath = "LinliTie/";
	/**
	 * tiePath is declared first for the same forward-reference reason as aroundPath; every post
	 * path below appends a controller and action to it.
	 */
	public static String POSTS_ADD_READ =tiePath+ "Tie/AddRead";
	public static String POSTS_ADD_POST =tiePath+"Tie/Add";
	public static String POSTS_SEARCH =tiePath+"Tie/Search";
	public static String POSTS_NEW_POSTS =tiePath+"Tie/ShowList";
	public static String POSTS_TOPIC =tiePath+"TieTopic/ShowList";
	public static String POSTS_DETAIL_INFO =tiePath+"Tie/Info";
	public static String POSTS_DETAIL_FAVOURLIST =tiePath+"Tie/FavourList";
	public static String POSTS_ADD_FOLLOW =tiePath+"TieFollow/Add";
	public static String POSTS_DELETE_FOLLOW =tiePath+"TieFollow/Delete";

	public static String POSTS_DELETE_POST =tiePath+"Tie/Delete";

	public static String POSTS_ADD_PARISE =tiePath+"TieFavour/Add";
	public static String POSTS_CANCEL_PARISE =tiePath+"TieFavour/Delete";
	public static String POSTS_ADD_COMMOENT =tiePath+"TieComment/Add";
	public static String POSTS_COMMENT_PARISE =tiePath+"Tie/CommentFavourList";
	public static String POSTS_RELATIONSHIP =tiePath+"TieRelation/ShowList";

	//付款
	public static String PAY_PREPAY=INDEX_BASE+"Pay/prepay";
	/**
	 * Built from INDEX_BASE, so both payment paths sit under the Index module.
	 */
	public static String PAY_SET_PAY_EVENT=INDEX_BASE+"Pay/setPayEvent";

	// 收藏
	public static String COLLECTION_BASE = INDEX_BASE+"Collection/";
	/**
	 * COLLECTION_BASE is itself built from INDEX_BASE, so declaration order must keep INDEX_BASE
	 * first, then COLLECTION_BASE, then these.
	 */
	public static String COLLECTION_LIST = COLLECTION_BASE+"ListCollection";
	public static String COLLECTION_DEL = COLLECTION_BASE+"DelCollection";
	public static String COLLECTION_ADD = COLLECTION_BASE+"addCollection";

	// LinliSmartKey相关
	public static String LINLISMARTKEY_INDEX_OPENDOORLOG ="LinliSmartKey/Index/openDoorLog";
	/**
	 * The smart-key paths are literals. APP_SETSMARTKEYSTATUS, by contrast, is built under
	 * INDEX_BASE.
	 */
	public static String LINLISMARTKEY_INDEX_ADDGRANT ="LinliSmartKey/Index/addGrant";
	public static String LINLISMARTKEY_INDEX_GETDOORADDRESS = "LinliSmartKey/Index/getSmartKeyAddress";
	public static String LINLISMARTKEY_SIP_OPENDOOR = "LinliSmartKey/Index/smartKeyOpen";
	public static String LINLISMARTKEY_INDEX_GrantList="LinliSmartKey/Index/smartKeyGrantList";
	public static String LINLISMARTKEY_INDEX_Info="LinliSmartKey/Index/Info";
	public static String LINLISMARTKEY_INDEX_InfoEdit="LinliSmartKey/Index/infoEdit";
	public static String LINLISMARTKEY_INDEX_GETNEWAPPLY = "LinliSmartKey/Index/getNewApply";
	public static String LINLISMARTKEY_INDEX_GETSMARTKEYLIST = "LinliSmartKey/Index/getSmartKeyList";


	// linlismartpark接口
	// 绑定车辆
	public static String LINLISMARTPARK_INDEX_BINDVEHICLE = "LinliSmartPark/Index/bindVehicle";
	// 解绑车辆
	public static String LINLISMARTPARK_INDEX_UNBINDVEHICLE = "LinliSmartPark/Index/unbindVehicle";
	// 获取已绑定车辆信息
	public static String LINLISMARTPARK_INDEX_GETVEHICLEINFO = "LinliSmartPark/Index/getVehicleInfo";
	// 获取缴费历史
	public static String LINLISMARTPARK_INDEX_LISTORDER = "LinliSmartPark/Index/listOrder";


	/**
	 * A single literal path with no prefix field.
	 */
	public static String LINLIVOICEASSISTANT_VOICE_SEND = "LinliVoiceAssistant/VoiceAssistant/send";

	public static String LINLIACTIVITY_BASE = "LinliActivity/";
	/**
	 * Both share LINLIACTIVITY_BASE, declared just above them.
	 */
	public static String GET_COUSUME_SHARE_INFO = LINLIACTIVITY_BASE + "ConsumeShare/index";
	public static String COUSUME_SHARE_CALL = LINLIACTIVITY_BASE + "ConsumeShare/share";

	/**
	 * A literal Index/ path rather than one built on INDEX_BASE, so reassigning INDEX_BASE never
	 * changes it.
	 */
	public static String GET_IMG_DOWNLOAD = "Index/Img/imgDownload";

	// 邻里帮
	public static String LLB_INDEX = "LLB/index";
	/**
	 * These two LLB paths are literals, not built from a shared prefix.
	 */
	public static String LLB_CALLLLB_CALLADD = "LLB/callLLB/callAdd";

	// 上传文件
	public static String BHK_COM_UPLOADSINGLEFILE = "bhk/com/uploadSingleFile";

	// 有赞
	public static String YOUZAN_TOKEN = "youzan/token";

	public static String YOUZAN_LOGIN = "youzan/login";

	public static String YOUZAN_LOGOUT = "youzan/logout";

	// 选我家小区弹窗URL
	public static String GET_H5_PAGE_URL = "LinliAPPHomePage/APPHomePage/getLinLiUrlList";

	// 物业首页图标详情
	public static String HOMEPAGE_STUFF = "LinliAPPHomePage/APPHomePage/getNewHomeList";

	// 物业首页banner
	public static String BANNER = "LinliAPPHomePage/APPHomePage/getHomePageCategoryBanner";

	// 消息中心
	public static String MESSAGE_CENTER = "LinliAPPHomePage/APPHomePage/getMessageList";

	// 查询支付状态
	public static String CHECK_PAYMENT_STATUS = "LinliMall/Mall/getOrderInfo";

	// 埋点
	public static String BURIED_POINT = "LinliAPPHomePage/Statistics/add";

	/**
	 * Stores the suffix in the app context under key_url, the key resolveUrl reads, and then in
	 * the field. The bases and every URL built from them were fixed at class load and keep their
	 * old suffix.
	 */
	public static void setUrl(String url) {
		AppContext.context().setProperty("key_url", url);
		URLs.url = url;
	}

	/**
	 * Returns a constant string; VERSION_NAME copies it once at class load.
	 */
	public static String getVersionName() {
		return "6.4.1";
	}


	// 取保存的域名后缀，没有时默认为 com
	public static String resolveUrl(){
		// The field is checked first, so once url holds a value the stored property is never
		// consulted again.
		if (Check.isEmpty(url)) {
			// AppContext.context() is reached here during class initialization, so an app context
			// must be available before URLs is first used. The cast expects key_url to hold a
			// String, which is what setUrl writes.
			url = (String) AppContext.context().getProperty("key_url");
			if (Check.isEmpty(url)) {
				// Writing the default into the field means later calls return com without reaching
				// the app context.
				url = "com";
				return url;
			} else {
				return url;
			}
		} else {
			return url;
		}
	}
}
