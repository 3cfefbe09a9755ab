package com.lorvatia.net.linlibang.app.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * <p>
 * 极光服务
 * </p>
 */
public class PushService extends JCommonService {

}
