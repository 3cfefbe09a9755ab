/*
 * Sends the stored request through reportStaticData on the object b_2.a returns for the client,
 * then hands the result to b_2.a. Because the catch takes any Throwable, Errors included, every
 * failure instead hands over a fresh DeviceDataReportResult marked as failed.
 */
package dfp;

import com.alipay.b.a.a.c.b_2;
import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

public final class StaticDataUploadTask implements Runnable {

    // fields

    public final b_2 client;

    public final DeviceDataReportRequest request;

    // constructors

    public StaticDataUploadTask(b_2 client, DeviceDataReportRequest request) {
        this.client = client;
        this.request = request;
    }

    // override

    @Override
    public final void run() {
        try {
            // rpc service call
            DeviceDataReportResult result = b_2.a(client).reportStaticData(request);

            // fill the rpc result
            b_2.a(result);
        } catch (Throwable e) {
            // fill the default result
            b_2.a(new DeviceDataReportResult());
            // These fields are set on whatever b_2.a() returns after the fresh result was handed
            // over, so success ends false and resultCode carries the error text after a fixed
            // prefix.
            b_2.a().success = false;
            b_2.a().resultCode = "static data rpc upload error, " + com.alipay.b.a.a.a.a_2.a(e);

            // dump
            com.alipay.b.a.a.a.a_2.a(e);
        }
    }
}
