/*
 * Provides a small builder-style wrapper around Glide for downloading an image to a file and for
 * loading an image into a view. Each function first runs the caller's init block on a fresh
 * GlideWrapper and then reads its url, target and optional settings. downloadImage suspends until
 * one of its target callbacks reports a Boolean. The two load functions differ only in decoding to
 * a Drawable or a Bitmap. Both copy each non-null option onto a single request builder before
 * starting it.
 */
package com.evvarel.glideutil

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evvarel.utilslibrary.utils.FileUtils
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * @param init 在其中配置目标存储文件
 *
 * 下载图片，返回下载结果
 *
 */
suspend fun Context.downloadImage(init: GlideWrapper<File>.() -> Unit): Boolean {
    // The coroutine stays suspended until a Glide target callback resumes it, or until the
    // null-storage branch below resumes it at once.
    return suspendCancellableCoroutine { continuation ->
        val targetWithOutGlide = GlideWrapper<File>().apply(init)

        // Without a storageFile no request is started, and the result is false.
        targetWithOutGlide.storageFile?.let {
            Glide
                .with(this)
                .asFile()
                .load(targetWithOutGlide.url)
                .apply {
                    // Inside run, this is the configured listener, and listener resolves to the
                    // request builder supplied by apply.
                    targetWithOutGlide.requestListener?.run { listener(this) }
                }
                .into(object : CustomTarget<File>() {
                    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                        // Glide delivers its own downloaded file, so the result is whatever
                        // FileUtils.copyFile reports for copying it to storageFile.
                        val result =
                            FileUtils.copyFile(resource, requireNotNull(targetWithOutGlide.storageFile))
                        continuation.resume(result)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // Any load failure turns into a false result instead of an exception.
                        continuation.resume(false)
                    }

                    // A cleared load resumes with false only when nothing has resumed the
                    // continuation yet, so it is never resumed a second time.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        if (continuation.isActive) {
                            continuation.resume(false)
                        }
                    }

                })
        } ?: continuation.resume(false)
    }
}

/**
 * 加载图片到 init 中配置的 imageView，未配置 imageView 时不做任何事
 */
fun loadImage(init: GlideWrapper<Drawable>.() -> Unit) {
    val glideWrapper = GlideWrapper<Drawable>().apply(init)
    // Without a view there is nowhere to load into, so the call does nothing.
    if (glideWrapper.imageView == null) {
        return
    }

    val builder = Glide.with(requireNotNull(glideWrapper.imageView))
        .asDrawable()
        .load(glideWrapper.url)
    // Each optional setting is applied only when the init block set it; otherwise Glide's defaults
    // stay in effect.
    if (glideWrapper.requestOptions != null) {
        builder.apply(requireNotNull(glideWrapper.requestOptions))
    }
    if (glideWrapper.transitionOptions != null) {
        builder.transition(requireNotNull(glideWrapper.transitionOptions))
    }
    if (glideWrapper.thumbnail != null) {
        builder.thumbnail(glideWrapper.thumbnail)
    }
    if (glideWrapper.errorBuilder != null) {
        builder.error(glideWrapper.errorBuilder)
    }
    if (glideWrapper.requestListener != null) {
        builder.listener(glideWrapper.requestListener)
    }
    // Starting the request last ensures that every option above is already on the builder.
    builder.into(requireNotNull(glideWrapper.imageView))
}

/**
 * 以 Bitmap 方式加载图片到 init 中配置的 imageView，未配置 imageView 时不做任何事
 */
fun loadImageWithBitmap(init: GlideWrapper<Bitmap>.() -> Unit) {
    // Same steps as loadImage, except that the image is decoded to a Bitmap.
    val glideWrapper = GlideWrapper<Bitmap>().apply(init)
    if (glideWrapper.imageView == null) {
        return
    }

    val builder = Glide.with(requireNotNull(glideWrapper.imageView))
        .asBitmap()
        .load(glideWrapper.url)
    if (glideWrapper.requestOptions != null) {
        builder.apply(requireNotNull(glideWrapper.requestOptions))
    }
    if (glideWrapper.transitionOptions != null) {
        builder.transition(requireNotNull(glideWrapper.transitionOptions))
    }
    if (glideWrapper.thumbnail != null) {
        builder.thumbnail(glideWrapper.thumbnail)
    }
    if (glideWrapper.errorBuilder != null) {
        builder.error(glideWrapper.errorBuilder)
    }
    if (glideWrapper.requestListener != null) {
        builder.listener(glideWrapper.requestListener)
    }
    builder.into(requireNotNull(glideWrapper.imageView))
}
