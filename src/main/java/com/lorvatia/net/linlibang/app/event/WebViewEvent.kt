/*
 * Wraps an action string as an event; ACTION_REFRESH supplies one predefined value.
 */
package com.lorvatia.net.linlibang.app.event

class WebViewEvent(val action: String) {
    companion object {
        const val ACTION_REFRESH = "refresh"
    }
}
