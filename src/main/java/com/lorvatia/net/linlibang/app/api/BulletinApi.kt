/*
 * Fetches one page of bulletins for a category. It adds the page number and category_id to the
 * default params, then hands the request to AppRequest with a type token, so the response is
 * parsed as a BaseResult holding a list of Bulletin.
 */
package com.lorvatia.net.linlibang.app.api

import com.google.gson.reflect.TypeToken
import com.lorvatia.net.linlibang.app.model.Bulletin
import com.lorvatia.net.linlibang.app.network.AppRequest
import com.lorvatia.net.linlibang.app.network.BaseParams
import com.lorvatia.net.linlibang.app.network.BaseResult
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback
import java.lang.reflect.Type
import kotlin.jvm.JvmStatic

object BulletinApi : BaseParams() {
    /**获取公告*/
    @JvmStatic
    fun getBulletinList(page: Int, category_id: String, resultCallback: ResultCallback<Any>) {
        val film: Type = object : TypeToken<BaseResult<List<Bulletin>>?>() {}.type
        val params = getDefaultParams()
        // A null from getDefaultParams throws here, before any request is built.
        params!!.put("page", page.toString())
        params.put("category_id", category_id)
        AppRequest.buildRequest(URLs.ARTICLE_SHOWLIST, params, film, resultCallback)
    }
}
