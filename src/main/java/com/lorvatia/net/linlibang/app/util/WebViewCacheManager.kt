/*
 * Keeps a local file cache of web resources listed by a server and serves them back to a WebView
 * as WebResourceResponse objects. checkCacheList posts to preLoadUrl and parses the JSON into
 * WebViewCacheBean. updateCache then compares each listed file with its cached copy by existence
 * and MD5. If any entry differs, it wipes the cached host folders and downloadAll fetches every
 * item again through downloadFile. Files live under the cache root in one folder per URL host,
 * named by the last path segment, so serving and downloading must derive the same location from a
 * URL.
 */
package com.lorvatia.net.linlibang.app.util

import android.content.Context
import android.text.TextUtils

import com.google.gson.Gson
import com.lorvatia.net.linlibang.app.api.URLs
import com.lorvatia.net.linlibang.app.model.WebViewCacheBean
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.evvarel.utilslibrary.utils.CacheUtils
import com.evvarel.utilslibrary.utils.FileUtils

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.URL
import java.util.Locale

import kotlin.jvm.JvmStatic

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class WebViewCacheManager {
    /**
     * 获取本地缓存文件对应的资源响应，没有缓存时返回null
     */
    fun getResourceResponse(context: Context, urlStr: String): WebResourceResponse? {
        // Returns null for an unparseable URL, a missing cache root or an uncached file, so the
        // caller gets no local response.
        val file = getCachedFile(context, urlStr) ?: return null
        // The file stream is opened here and handed to the response; the encoding is always utf-8
        // whatever the MIME type.
        return WebResourceResponse(
            FileUtils.getFileMimeType(file),
            encodingName,
            FileInputStream(file)
        )
    }

    fun checkCacheList(context: Context) {
        // An empty form body, so the POST carries no parameters.
        val formBody = FormBody.Builder().build()
        val request =
            Request.Builder().url(preLoadUrl).method("POST", formBody).build()
        // enqueue runs the callback on an OkHttp worker thread, so updateCache and the downloads
        // it starts run off the caller's thread.
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {}
            override fun onResponse(call: Call, response: Response) {
                // Any failure while parsing or updating, including a null items list reaching !!
                // in updateCache, is caught and ignored, leaving the cache as it was.
                try {
                    if (response.isSuccessful) {
                        response.body()?.string()?.let { jsonStr ->
                            val bean =
                                Gson().fromJson<WebViewCacheBean>(
                                    jsonStr,
                                    WebViewCacheBean::class.java
                                )
                            updateCache(context, bean)
                        }
                    }
                } catch (ignore: Exception) {
                }
            }
        })
    }

    private fun downloadAll(context: Context, bean: WebViewCacheBean) {
        // Each download is enqueued on its own, with no ordering or completion tracking between
        // items.
        for (item in bean.items!!) {
            downloadFile(context, item.remoteUrl)
        }
    }

    private fun deleteCache(context: Context, url: String) {
        // Removes the whole host folder, not one file, so every cached file from that host goes,
        // listed or not.
        val uri = toUrl(url) ?: return
        val cacheRoot = CacheUtils.getCacheDir(context)
            ?: return
        val fileDirPath = File(cacheRoot, uri.host)
        if (fileDirPath.exists()) {
            FileUtils.deleteFile(fileDirPath)
        }
    }

    private fun downloadFile(context: Context, url: String) {
        val uri = toUrl(url) ?: return
        val cacheRoot = CacheUtils.getCacheDir(context) ?: return
        var fileDirPath = File(cacheRoot, uri.host)
        // The host folder is created before the async request so the temp and final files have a
        // parent.
        if (!fileDirPath.exists()) fileDirPath.mkdirs()
        val savePaths = uri.file.split("/")
        val fileName = savePaths[savePaths.size - 1]
        val savedFile = File(fileDirPath, fileName)
        // The old copy is removed up front, so until the download finishes getCachedFile finds
        // nothing for this URL.
        if (savedFile.exists()) savedFile.delete()
        val downloadFile = File(fileDirPath, "$fileName.downloading")
        if (downloadFile.exists()) downloadFile.delete()
        val request =
            Request.Builder().url(url).build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {}
            override fun onResponse(call: Call, response: Response) {
                // Closing a failed response releases its connection.
                if (!response.isSuccessful) { response.close(); return }
                response.body()?.byteStream()?.let {
                    // The body goes to the ".downloading" temp file first, then is copied to the
                    // final name and the temp is deleted, so the final name is not filled while
                    // the network stream is still being read.
                    FileUtils.writeFileByIS(downloadFile, it)
                    savedFile.createNewFile()
                    FileUtils.copyFile(downloadFile, savedFile)
                    FileUtils.deleteFile(downloadFile)
                }
            }
        })
    }

    /**
     * Mirrors downloadFile's path rule: the host folder plus the last segment of URL.file.
     */
    private fun getCachedFile(context: Context, urlStr: String): File? {
        val uri = toUrl(urlStr) ?: return null
        val cacheRoot = CacheUtils.getCacheDir(context) ?: return null
        val fileDirPath = File(cacheRoot, uri.host)
        if (!fileDirPath.exists()) return null
        val savePaths = uri.file.split("/")
        val fileName = savePaths[savePaths.size - 1]
        val cachedFile = File(fileDirPath, fileName)
        if (!cachedFile.exists()) return null
        // A directory at that path is never served.
        return if (cachedFile.isDirectory) null else cachedFile
    }

    /**
     * 与线上缓存列表比对
     */
    private fun updateCache(context: Context, bean: WebViewCacheBean) {
        // One mismatch is enough, because the update that follows rebuilds every item anyway, so
        // the scan stops at the first one.
        var needUpdate = false
        for (item in bean.items!!) {
            val uri = toUrl(item.remoteUrl)
            // Items whose URL cannot be parsed are skipped and cannot trigger an update.
            if (uri != null) {
                // With no cache root, this return abandons the whole update, not just this item.
                val cacheRoot = CacheUtils.getCacheDir(context) ?: return
                val fileDirPath =
                    File(cacheRoot, uri.host)
                if (!fileDirPath.exists()) {
                    needUpdate = true
                    break
                }
                val savePaths =
                    uri.file.split("/")
                val fileName = savePaths[savePaths.size - 1]
                val cachedFile = File(fileDirPath, fileName)
                if (!cachedFile.exists()) {
                    needUpdate = true
                    break
                }
                // The hash is computed from the local cached file; both sides are uppercased so
                // hex case alone never counts as a change.
                val remoteMD5 = com.blankj.utilcode.util.FileUtils.getFileMD5ToString(cachedFile)
                val localMD5 = remoteMD5.uppercase(Locale.getDefault())
                val serverMD5 = item.md5HashCode.uppercase(Locale.getDefault())
                if (!TextUtils.equals(localMD5, serverMD5)) {
                    needUpdate = true
                    break
                }
            }
        }
        // Otherwise every listed item's host folder is deleted and all items are downloaded again,
        // including those that already matched.
        if (!needUpdate) return
        for (item in bean.items!!) {
            deleteCache(context, item.remoteUrl)
        }
        downloadAll(context, bean)
    }

    /**
     * Returns null instead of throwing when the string is not a valid URL.
     */
    private fun toUrl(urlString: String): URL? {
        var url: URL? = null
        try {
            url = URL(urlString)
        } catch (ignore: Exception) {
        }
        return url
    }

    companion object {
        /**
         * 线上地址和线下地址
         */
        val preLoadUrl: String =
            if (URLs.url.endsWith("com")) "https://mall.shop.example/api/storeServer/memberInfoService/preLoadResource"
            else "http://mall-uat.shop.example/api/storeUatServer/memberInfoService/preLoadResource"
        const val encodingName = "utf-8"
        /**
         * SYNCHRONIZED makes concurrent first calls to getInstance share one instance, though the
         * public constructor still allows others.
         */
        private val lazyInstance =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WebViewCacheManager() }
        @JvmStatic
        val getInstance: WebViewCacheManager
            get() = lazyInstance.value
    }
}
