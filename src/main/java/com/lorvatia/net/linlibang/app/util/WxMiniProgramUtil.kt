/*
 * Opens a WeChat mini program through the WeChat Open SDK. Each call builds an IWXAPI, fills a
 * WXLaunchMiniProgram request with the mini program's original id and page path, and sends it.
 * launchWxMiniProgram picks the build type from whether URLs.url ends in "com", while
 * launchWxMiniProgramRelease always requests type 0.
 */
package com.lorvatia.net.linlibang.app.util

import android.content.Context
import android.text.TextUtils

import com.lorvatia.net.linlibang.app.api.URLs
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlin.jvm.JvmStatic

object WxMiniProgramUtil {
    /**
     * 打开微信小程序
     * @param context     context
     * @param originId    小程序的原始ID
     * @param path        小程序页面路径
     */
    @JvmStatic
    fun launchWxMiniProgram(context: Context, originId: String, path: String) {
        // An empty or null originId returns without sending anything.
        if (TextUtils.isEmpty(originId)) return
        // A new IWXAPI is created on every call, and the result of sendReq is not checked.
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
        val req = WXLaunchMiniProgram.Req()
        req.userName = originId
        req.path = path
        // This is the same "com" suffix test that WebViewCacheManager uses to pick its endpoint.
        if (URLs.url.endsWith("com")) {
            req.miniprogramType = 0 // 正式版，可选打开 开发版预发版
        } else {
            req.miniprogramType = 2 // 体验版
        }
        api.sendReq(req)
    }

    @JvmStatic
    fun launchWxMiniProgramRelease(context: Context, originId: String, path: String) {
        // This has the same guard as launchWxMiniProgram, but there is no build selection below
        // it.
        if (TextUtils.isEmpty(originId)) return
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
        val req = WXLaunchMiniProgram.Req()
        req.userName = originId //填小程序原始id
        req.path = path // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0 // 正式版，可选打开 开发版预发版
        api.sendReq(req)
    }
}
