/*
 * Result hooks for GlideUtil.downloadImage; one of them is called when the download finishes or
 * fails.
 */
package com.lorvatia.net.linlibang.app.util

interface DownloadImageCallback {
    fun onSuccess()
    fun onFailed()
}
