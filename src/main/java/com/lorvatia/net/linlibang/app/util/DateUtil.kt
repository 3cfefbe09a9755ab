/*
 * Parses a date string with a pattern chosen by the caller and the US locale.
 */
package com.lorvatia.net.linlibang.app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {

    @JvmStatic
    fun string2Date(dateFormatted: String, style: String): Date? {
        val format = SimpleDateFormat(style, Locale.US)

        // Inputs under six characters, such as an empty string, return null without reaching the
        // parser.
        if (dateFormatted.length < 6) {
            return null
        }
        return format.parse(dateFormatted)
    }
}
