/*
 * Watchdog that has its HeartbeatDial ping every DELAY seconds on one scheduler thread and counts
 * unanswered pings; pong lowers the count and stop resets it.
 */
package com.youzan.mobile.zanim

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

internal class Heartbeat(private val manager: HeartbeatDial) : Runnable {
    private val scheduledExecutorService: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    private lateinit var future: ScheduledFuture<*>
    internal val pingStack = AtomicInteger(0)
    private val running = AtomicBoolean(false)

    fun pong() {
        if (!running.get()) {
            return
        }
        pingStack.decrementAndGet()
    }

    private fun isPingStackFull(): Boolean {
        // Increments before comparing: with THRESHOLD 5 and no pongs, runs at 0 to 40 seconds
        // ping, and the run at 50 seconds stops and calls breakDown.
        return pingStack.getAndIncrement() >= THRESHOLD
    }

    override fun run() {
        if (isPingStackFull()) {
            stop()
            manager.breakDown()
            return
        }
        manager.ping()
    }

    fun start() {
        if (running.getAndSet(true)) {
            return
        }
        future = scheduledExecutorService.scheduleAtFixedRate(this, 0, DELAY,
                TimeUnit.SECONDS)
    }

    fun stop() {
        // stop touches future only after start has set it.
        if (!running.getAndSet(false)) {
            return
        }
        pingStack.set(0)
        future.cancel(true)
    }

    companion object {
        const val DELAY = 10L
        const val THRESHOLD = 5
    }
}
