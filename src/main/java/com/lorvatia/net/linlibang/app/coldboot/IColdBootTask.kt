/*
 * Cold-boot work is split into a calling-thread part and a pool-thread part.
 */
package com.lorvatia.net.linlibang.app.coldboot

import android.content.Context

interface IColdBootTask {
    fun initOnMainThread(context: Context)
    fun initOnChildThread(context: Context)
}
