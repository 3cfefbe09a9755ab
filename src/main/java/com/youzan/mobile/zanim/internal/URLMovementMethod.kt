/*
 * Makes link taps in a TextView open the link's URL with an ACTION_VIEW intent, starting it only
 * when checkActivityAvailable returns a non-null intent. On finger release, the touch point is
 * mapped to a character offset and the spans at that offset are checked. Any other event, or a
 * release away from a link, falls back to LinkMovementMethod.
 */
package com.youzan.mobile.zanim.internal

import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import com.youzan.mobile.zanim.util.checkActivityAvailable

class URLMovementMethod : LinkMovementMethod() {

    companion object {
        @JvmStatic
        val instance: URLMovementMethod = URLMovementMethod()
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Converts the touch point to text-layout coordinates by removing padding and adding
            // scroll; for example, x 120 with left padding 16 and scrollX 0 gives 104.
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val offset = layout.getOffsetForHorizontal(line, x.toFloat())
            val links = buffer.getSpans(offset, offset, ClickableSpan::class.java)
            if (links.isNotEmpty()) {
                // The first ClickableSpan found must be a URLSpan, because any other ClickableSpan
                // type fails this cast.
                val link = links[0] as URLSpan
                val url = link.url
                val context = widget.context
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

                browserIntent.checkActivityAvailable(context)?.let {
                    context.startActivity(it)
                }

                // Returning true consumes the release even when no activity could be started.
                return true
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
