/*
 * Splits received content into items with a URI and the rest. The text of the first remaining item
 * goes to the callback, and the non-URI items are returned for the view to handle. URI items are
 * dropped, and null is returned when every item has a URI.
 */
package com.dravera.ui.receiver

import android.view.View

import androidx.core.view.ContentInfoCompat
import androidx.core.view.OnReceiveContentListener

class PasteReceiver(private val contentReceived: (String) -> Unit) :
    OnReceiveContentListener {

    override fun onReceiveContent(view: View, contentInfo: ContentInfoCompat): ContentInfoCompat? {
        val split = contentInfo.partition { item -> item.uri != null }

        val remaining = split.second ?: return null
        val text = remaining.clip.getItemAt(0).text

        contentReceived(text.toString())

        return remaining
    }

}
