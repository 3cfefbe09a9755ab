/*
 * Pairs the express company details with the list of tracking entries, each a LogisticsInfo.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

/**
 * 完善的物流追踪
 */
public class LogisticsList extends Base {
    public class ExpressInfo extends Base {
        public String express;
        public String express_sn;
    }

    /**
     * Both start non-null, so info and list can be read before anything is set.
     */
    public ExpressInfo info = new ExpressInfo();
    public ArrayList<LogisticsInfo> list = new ArrayList<>();
}
