/*
 * Holds an article title and url that Gson reads from the article_title and url keys.
 */
package com.lorvatia.net.linlibang.app.model

import com.google.gson.annotations.SerializedName

data class CategoryArr(
    @SerializedName("article_title")
    val articleTitle: String = "",
    @SerializedName("url")
    val url: String = ""
)
