/*
 * Base for the cloud calls in this package. A subclass supplies the body, URL, reply type and the
 * onResponse and onError hooks, and execute drives one round trip. fillInForm wraps the body in an
 * Envelope with a request id and a RequestClient describing the app, device, network and location,
 * then encodes it with PacketCodec. doRequest posts those bytes through AsyncRequestSender; its
 * callback decodes the reply, checks the state block, parses data into getResponseType and calls
 * onResponse. The failure paths shown end in onError or in a dispatcher message from
 * handleErrorCode.
 */
package com.dranoto.smartlife.sdk.request.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dranoto.smartlife.frame.lockdata.BaseBody;
import com.dranoto.smartlife.frame.lockdata.BaseResult;
import com.dranoto.smartlife.frame.lockdata.Envelope;
import com.dranoto.smartlife.frame.lockdata.PacketCodec;
import com.dranoto.smartlife.frame.lockdata.RequestClient;
import com.dranoto.smartlife.frame.lockdata.ResultStatus;
import com.dranoto.smartlife.sdk.context.DeviceInfo;
import com.dranoto.smartlife.sdk.context.DeviceUtil;
import com.dranoto.smartlife.sdk.context.LocationHelper;
import com.dranoto.smartlife.sdk.context.TimeUtil;
import com.dranoto.smartlife.sdk.msg.MsgDispatcher;
import com.dranoto.smartlife.sdk.net.AsyncRequestSender;
import com.dranoto.smartlife.sdk.net.ResponseCallback;
import com.dranoto.smartlife.sdk.data.store.BleStack;
import com.dranoto.smartlife.sdk.data.store.ConfigStore;
import com.dranoto.smartlife.sdk.data.store.SessionManager;
import com.dranoto.smartlife.codec.CodecUtil;
import com.dranoto.smartlife.codec.JsonUtil;
import com.tool.log.Logger2;

import java.util.Locale;

/**
 * 根请求
 */
public abstract class CloudRequest extends RequestBase {

    public CloudRequest(MsgDispatcher client) {
        super(client);
    }

    /**
     * 构建请求数据体
     *
     * @return 请求数据体
     */
    public abstract BaseBody buildRequestBody();

    /**
     * 返回类型处理
     *
     * @return 返回类型
     */
    public abstract Class<? extends BaseResult> getResponseType();

    /**
     * 错误处理
     */
    public abstract void onError();

    /**
     * 获取请求地址
     *
     * @return 请求地址
     */
    public abstract String getUrl();

    /**
     * 返回的处理
     *
     * @param state 响应状态
     * @param result 响应数据体
     */
    public abstract void onResponse(ResultStatus state, BaseResult result);

    @Override
    public final void execute() {
        BaseBody body = buildRequestBody();
        // A null body means the subclass has nothing to send, as with UploadAccessRequest and an
        // empty cache. onError runs and no network call is made.
        if (body == null) {
            onError();
            return;
        }
        // 信封数据
        byte[] packet = fillInForm(body);
        // Null or zero-length output is treated like a missing body, so doRequest only gets a
        // non-empty packet.
        if (packet == null || packet.length <= 0) {
            onError();
            return;
        }
        doRequest(packet);
    }


    private byte[] fillInForm(BaseBody body) {
        // 请求 ID
        count++;
        // count is static and is also bumped by the RequestBase constructor. Including it in the
        // hash input gives different input strings to requests made in the same millisecond.
        int requestCount = RequestBase.count;
        String mac = DeviceInfo.getMacAddress();
        long currentTimeMillis = System.currentTimeMillis();
        // The id is CodecUtil.md5 of a plain concatenation. For MAC "m", time 5000 and count 7,
        // the input is "m50007".
        String requestId = CodecUtil.md5(mac + String.valueOf(currentTimeMillis) + String.valueOf(requestCount));
        Envelope packet = new Envelope();
        packet.requestId = requestId;
        // 客户端信息
        RequestClient client = new RequestClient();
        client.caller = "vendor_sdk";
        // pid is an empty string when ConfigStore holds no "app_id".
        client.pid = ConfigStore.getInstance().getString("app_id", "");
        client.appId = DeviceUtil.getAppId();
        client.appName = DeviceUtil.getAppName();
        client.appVersion = DeviceUtil.getAppVersion();
        client.oid = BleStack.getInstance().getOid();
        client.thirdpartyId = SessionManager.getInstance().getThirdpartyId();
        client.timestamp = TimeUtil.now();
        client.session = BleStack.getInstance().getSession();
        client.version = "1";
        client.platform = 1;
        client.model = LocationHelper.getModel();
        // The smaller screen side comes first, so a 1080 by 1920 screen gives "1080*1920".
        // Locale.ENGLISH keeps the digits ASCII on any device locale.
        client.resolution = String.format(Locale.ENGLISH, "%d*%d", DeviceInfo.getMinScreenSize(), DeviceInfo.getMaxScreenSize());
        client.rom = LocationHelper.getOsVersion();
        client.apiLevel = LocationHelper.getSdkInt();
        client.imei = DeviceInfo.getDeviceId();
        client.imsi = DeviceInfo.getSubscriberId();
        client.serialNumber = LocationHelper.getSimSerialNumber();
        client.mac = DeviceInfo.getMacAddress();
        client.btMac = DeviceInfo.getBluetoothAddress();
        // 网络类型: 0 无网络, 1 WiFi, 2 2G, 3 3G, 4 4G, 5 其他
        int networkType = 0;
        // networkType stays 0 when the service is unavailable or no active network is connected.
        ConnectivityManager cm = (ConnectivityManager) DeviceUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkType = 1;
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    int subType = info.getSubtype();
                    String subTypeName = info.getSubtypeName();
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            networkType = 2;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            networkType = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkType = 4;
                            break;
                        default:
                            // Subtypes not listed above are classed by name, ignoring case:
                            // "wcdma" gives 3, while an unlisted name gives 5.
                            if (subTypeName.equalsIgnoreCase("TD-SCDMA") || subTypeName.equalsIgnoreCase("WCDMA")
                                    || subTypeName.equalsIgnoreCase("CDMA2000")) {
                                networkType = 3;
                            } else {
                                networkType = 5;
                            }
                            break;
                    }
                } else {
                    // A connected network that is neither WiFi nor mobile, such as Ethernet,
                    // counts as 5.
                    networkType = 5;
                }
            }
        }
        client.network = networkType;
        double[] latlon = LocationHelper.getInstance().getLastKnownLatLng();
        // Without a last known position, latitude and longitude keep RequestClient's own initial
        // values.
        if (latlon != null) {
            client.latitude = latlon[0];
            client.longitude = latlon[1];
        }
        packet.client = client;
        packet.data = body;

        Logger2.debug("NetTask run: " + getUrl(), new Object[0]);
        // The encoded bytes go back to execute, which rejects a null or empty result.
        return PacketCodec.encodePacket(packet, "vendor_sdk", "YOUR_PACKET_KEY");
    }

    private void doRequest(final byte[] packet) {
        AsyncRequestSender.getInstance().sendAsync(getUrl(), packet, new ResponseCallback() {
            // Records whether onSuccess ran, so onFinish can tell a delivered reply from a call
            // that ended without one.
            private boolean handled;

            @Override
            public void onSuccess(byte[] response) {
                // Set before any check, so once onSuccess has run, onFinish does not add a second
                // onError after a branch below has already reported.
                handled = true;
                if (response != null && response.length > 0) {
                    // A null decode, a missing "state" member or a state that fails to parse each
                    // end in onError.
                    JsonElement reply = PacketCodec.decodePacket(response);
                    if (reply == null) {
                        onError();
                        return;
                    }
                    JsonObject envelope = reply.getAsJsonObject();

                    JsonElement state = envelope.get("state");
                    if (state == null) {
                        onError();
                        return;
                    }
                    ResultStatus resultStatus = JsonUtil.fromJson(state, ResultStatus.class);
                    if (resultStatus == null) {
                        onError();
                        return;
                    }
                    int code = resultStatus.code;
                    int result = resultStatus.result;
                    String tips = resultStatus.tips;
                    // check server error
                    if (code != 2000000) {
                        // Any code other than 2000000 stops here without calling onResponse.
                        handleErrorCode(CloudRequest.this, code);
                        return;
                    }
                    // A non-zero result with non-blank tips sends the tips text as message 40003.
                    // Processing then continues, so onResponse still runs; tips made only of
                    // spaces are not sent.
                    if (result != 0 && tips != null && !tips.trim().isEmpty()) {
                        client.sendWith(40003, 0, 0, tips);
                    }
                    BaseResult data = null;
                    // A reply without "data" still reaches onResponse with data null. A "data"
                    // member that fails to parse into getResponseType ends in onError instead.
                    JsonElement dataElement = envelope.get("data");
                    if (dataElement != null) {
                        data = JsonUtil.fromJson(dataElement, getResponseType());
                        if (data == null) {
                            onError();
                            return;
                        }
                    }
                    onResponse(resultStatus, data);
                } else {
                    onError();
                }
            }

            @Override
            public void onFinish() {
                // Calls onError only when onSuccess was never entered during this call.
                if (!handled) {
                    onError();
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Static, so it works with any CloudRequest. 3000002 posts 40001 and 3000012 posts 40002
     * through that request's dispatcher with zero delay; every other code goes to the request's
     * own onError.
     */
    public static void handleErrorCode(CloudRequest request, int code) {
        switch (code) {
            case 3000002:
                request.client.sendEmptyDelayed(40001, 0L);
                break;
            case 3000012:
                request.client.sendEmptyDelayed(40002, 0L);
                break;
            default:
                request.onError();
                break;
        }
    }
}
