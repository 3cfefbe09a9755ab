// Stand-in for the Alipay SDK (not served by any registry): compile-only internal, no payment is made.
package com.alipay.b.a.a.c;

import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

public class b_2 {
    private static DeviceDataReportResult result;

    public static b_2 a(b_2 client) {
        return client;
    }

    /** Reaches no server: the report is refused. */
    public DeviceDataReportResult reportStaticData(DeviceDataReportRequest request) {
        throw new IllegalStateException("no device data service");
    }

    public static void a(DeviceDataReportResult r) {
        result = r;
    }

    public static DeviceDataReportResult a() {
        return result;
    }
}
