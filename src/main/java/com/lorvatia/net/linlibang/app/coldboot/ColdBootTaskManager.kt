/*
 * Lazily created singleton that collects cold-boot tasks and starts them. startInit runs each
 * task's main-thread part on the calling thread, in the order the tasks were added.
 */
package com.lorvatia.net.linlibang.app.coldboot

import android.content.Context
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ColdBootTaskManager private constructor() {
    private val executor: ExecutorService = Executors.newFixedThreadPool(2)
    private val tasks: MutableList<IColdBootTask> = ArrayList()

    fun addTask(task: IColdBootTask) {
        tasks.add(task)
    }

    fun startInit(context: Context) {
        for (task in tasks) {
            task.initOnMainThread(context)
            // The child-thread parts go to a two-thread pool. They may overlap and finish in any
            // order.
            executor.submit(Runnable { task.initOnChildThread(context) })
        }
    }

    companion object {
        @JvmStatic
        val instance: ColdBootTaskManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ColdBootTaskManager() }
    }
}
