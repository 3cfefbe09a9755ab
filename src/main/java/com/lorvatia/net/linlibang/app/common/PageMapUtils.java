package com.lorvatia.net.linlibang.app.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面键到页面名(ui.activity 下的相对类名，AppContext.jump 用)的默认映射
 */
public class PageMapUtils {
    public static Map<String, String> initMap() {
        Map<String, String> map = new HashMap<>();
        map.put("HomeFragment", "fragment.HomeFragment");
        map.put("ServiceFragment", "fragment.ServiceFragment");
        map.put("UserCenterFragment", "fragment.UserCenterFragment");
        map.put("MallMainActivity", "mall.MallMainActivity");
        map.put("OrderMainActivity", "order.OrderMainActivity");
        map.put("PurchaseMainActivity", "purchase.PurchaseMainActivity");
        map.put("WebViewActivity", "common.WebViewActivity");
        map.put("TextActivity", "common.TextActivity");
        map.put("AddressManagerActivity", "common.AddressManagerActivity");
        map.put("ChatListActivity", "common.ChatListActivity");
        map.put("BulletinActivity", "bulletin.BulletinActivity");
        map.put("BulletinListActivity", "bulletin.BulletinListActivity");
        map.put("UserLoginActivity", "user.UserLoginActivity");
        map.put("UserChangeEstateActivity", "user.UserChangeEstateActivity");
        return map;
    }
}
