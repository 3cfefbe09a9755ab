package com.evvarel.glideutil

import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import java.io.File

/**
 * What one Glide call of GlideDSL is configured with: the source, where it goes (an image view, or a
 * file for downloadImage) and the optional request settings, each applied only when set.
 */
class GlideWrapper<T> {
    var url: Any? = null
    var imageView: ImageView? = null
    var storageFile: File? = null
    var requestOptions: RequestOptions? = null
    var transitionOptions: TransitionOptions<*, in T>? = null
    var thumbnail: RequestBuilder<T>? = null
    var errorBuilder: RequestBuilder<T>? = null
    var requestListener: RequestListener<T>? = null
}
