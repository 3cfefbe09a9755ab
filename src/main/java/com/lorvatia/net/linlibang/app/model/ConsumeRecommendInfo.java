/*
 * Recommended goods and banner jump entries, both starting as empty lists rather than null.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

public class ConsumeRecommendInfo extends Base {
    public ArrayList<MallGoodsInfo> recommand_goods = new ArrayList<>();
    public ArrayList<JumpInfo> banner = new ArrayList<>();
}
