package com.lorvatia.net.linlibang.app.model;

/**
 * 邻里圈帖子列表附带的广告位
 */
public class BannerList extends Base {
}
