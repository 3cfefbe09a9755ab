// Stand-in for the maker's unpublished utilslibrary (no registry serves it): only the members the app calls.
package com.evvarel.utilslibrary.ext

fun String?.toLongSafely(defaultValue: Long = 0L): Long = this?.trim()?.toLongOrNull() ?: defaultValue

fun String?.toFloatSafely(defaultValue: Float = 0f): Float = this?.trim()?.toFloatOrNull() ?: defaultValue
