/*
 * Displays one picture at a time from a list of banner entries. setBannerData takes a copy of the
 * list and shows entry 0. startAutoPlay posts the next runnable on the main thread, and each time
 * it runs it moves one place forward and posts itself again until stopAutoPlay removes it.
 */
package com.privera.kingergarten.campus.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.privera.kingergarten.campus.bean.CampusBannerBean
import imageloader.loadImage

/** Shows one banner picture at a time; while playing it moves on every few seconds. */
class CampusBanner(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val handler = Handler(Looper.getMainLooper())
    private var banners: List<CampusBannerBean> = emptyList()
    private var playing = false
    /**
     * Advances with wraparound: with 3 banners and current at 2, it shows (2 + 1) % 3 = 0. It
     * reposts itself even when the list is empty, so the ticks go on until stopAutoPlay.
     */
    private val next = object : Runnable {
        override fun run() {
            if (banners.isNotEmpty()) show((current + 1) % banners.size)
            handler.postDelayed(this, INTERVAL_MS)
        }
    }

    /** The place of the picture shown. */
    var current = 0
        private set

    init {
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setBannerData(banners: List<CampusBannerBean>) {
        // Keeps its own copy, so a later change to the caller's list does not change the rotation.
        // Resets to position 0 without restarting the timer.
        this.banners = banners.toList()
        show(0)
    }

    private fun show(position: Int) {
        current = position
        // A position outside the list, as with an empty list, passes a null url to loadImage.
        image.loadImage(banners.getOrNull(position)?.url)
    }

    fun startAutoPlay() {
        // Without this guard a second call would post a second runnable, and the pictures would
        // change twice per interval.
        if (playing) return
        playing = true
        handler.postDelayed(next, INTERVAL_MS)
    }

    fun stopAutoPlay() {
        playing = false
        // Removes the pending post, so no further advance happens until startAutoPlay is called
        // again.
        handler.removeCallbacks(next)
    }

    companion object {
        const val INTERVAL_MS = 3000L
    }
}
