package com.youzan.mobile.growinganalytics

import android.content.Context

// Stand-in for the shop SDK's bundled analytics settings: the events database's version, its
// column names, and the space kept free for it.

const val DB_VERSION = 1
const val b = "_id"
const val c = "data"
const val d = "created_at"
const val e = "retries"
const val f = "sent"
const val g = "level"
const val h = "valid"

class AnalyticsConfig private constructor() {
    /** Bytes the events database may always use, however full the disk. */
    val minDatabaseLimit: Long = 20L * 1024 * 1024

    companion object {
        private val instance = AnalyticsConfig()

        @JvmStatic
        fun getInstance(context: Context): AnalyticsConfig = instance
    }
}
