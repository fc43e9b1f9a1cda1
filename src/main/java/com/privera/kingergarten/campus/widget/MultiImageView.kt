/*
 * Builds a horizontal row of square thumbnails, one per URL. A tap on one passes the tapped view,
 * its position, its URL and the whole current list to the listener.
 */
package com.privera.kingergarten.campus.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import imageloader.loadImage

/** A row of a news item's pictures; a tap reports the picture, its place and the whole list. */
class MultiImageView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var urls: List<String> = emptyList()
    private var onItemClick: ((View, Int, String, List<String>) -> Unit)? = null

    fun setUrlList(urls: List<String>) {
        this.urls = urls
        // Clears old thumbnails, so each call replaces the row instead of adding to it.
        removeAllViews()
        // Thumbnails are 80dp square; at density 2.0 that is 160 pixels.
        val size = (80 * resources.displayMetrics.density).toInt()
        urls.forEachIndexed { position, url ->
            addView(ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setBackgroundColor(0xFFEEEEEE.toInt())
                loadImage(url)
                // The listener is read at tap time, so one set after setUrlList still gets the
                // taps.
                setOnClickListener { onItemClick?.invoke(it, position, url, this@MultiImageView.urls) }
            }, LayoutParams(size, size).apply { marginEnd = 8 })
        }
    }

    fun setOnItemClickListener(listener: (View, Int, String, List<String>) -> Unit) {
        onItemClick = listener
    }
}
