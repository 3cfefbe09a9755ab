package com.lorvatia.net.linlibang.app.model;

/**
 * 首页顶部按钮：图片与跳转（className + params，见 AppContext.jump）
 */
public class HomeHead extends JumpInfo {
}
