/*
 * Small Kotlin helpers: Gson parsing into a reified generic type, restricting an Intent to this
 * app's package, and a null-tolerant empty check.
 */
package com.youzan.mobile.zanim.util

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The anonymous TypeToken subclass keeps T's full generic type, such as a List of some class, for
 * Gson.
 */
inline fun <reified T> parseJson(gson: Gson, json: String): T
        = gson.fromJson(json, object : TypeToken<T>() {}.type)


/**
 * Changes the receiver's package even when it then returns null because no activity in this app
 * resolves it.
 */
fun Intent.checkActivityAvailable(context: Context): Intent? {
    setPackage(context.packageName)
    return if (resolveActivity(context.packageManager) == null) null else this
}

public fun String?.isEmptyOrNull(): Boolean{
    return TextUtils.isEmpty(this)
}
