/*
 * Wraps Glide to load images into ImageViews, with optional placeholder drawables, and to download
 * an image to a file with a result callback. Each load is tied to the lifecycle of the view or
 * context passed to Glide.with.
 */
package com.lorvatia.net.linlibang.app.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lorvatia.net.linlibang.app.R
import com.evvarel.utilslibrary.utils.FileUtils
import java.io.File

object GlideUtil {

    /**
     * url is typed Any so callers can pass anything Glide's load accepts, such as a String, a Uri
     * or a resource id.
     */
    @JvmStatic
    fun loadImage(url: Any, target: ImageView) {
        Glide.with(target)
            .load(url)
            .into(target)
    }

    /**
     * Shows the default avatar while the image loads and when loading fails.
     */
    @JvmStatic
    fun loadImageWithDefaultAvatar(url: Any, target: ImageView) {
        Glide.with(target)
            .load(url)
            .placeholder(R.mipmap.default_avatar)
            .error(R.mipmap.default_avatar)
            .into(target)
    }

    /**
     * Uses the background holder image for both the loading and error states, and turns off
     * transformations and animations so the image appears as decoded.
     */
    @JvmStatic
    fun loadImageWithDefaultBgHolder(url: Any, imageView: ImageView) {
        val builder = Glide.with(imageView)
            .load(url)
            .placeholder(R.mipmap.image_holder_with_bg)
            .error(R.mipmap.image_holder_with_bg)
            .dontTransform()
            .dontAnimate()
        builder.into(imageView)
    }

    fun downloadImage(context: Context, imgUrl: String, destinationFile: File, callback: DownloadImageCallback) {
        val builder = Glide.with(context)
            .asFile()
            .load(imgUrl)

        // The CustomTarget receives the downloaded file from Glide's cache and keeps no reference
        // to it, so onLoadCleared has nothing to release.
        builder.into(object : CustomTarget<File>() {
                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    callback.onFailed()
                }

                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    // Copies the cached file to destinationFile; a failed copy reports onFailed,
                    // the same as a failed download.
                    if (FileUtils.copyFile(resource, destinationFile)) {
                        callback.onSuccess()
                    } else {
                        callback.onFailed()
                    }
                }
            })
    }
}
