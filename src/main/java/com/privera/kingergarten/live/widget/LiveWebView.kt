/*
 * Enables JavaScript and installs a chrome client. When the page asks for full screen, the client
 * lays the player's view over the activity's decor view and turns the screen landscape; leaving
 * full screen puts it back in portrait.
 */
package com.privera.kingergarten.live.widget

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * The live player's page. Its player may go full screen: the player's view then covers the
 * window in landscape until [FullScreenClient.exitFullScreen] or Back.
 */
class LiveWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    inner class FullScreenClient : WebChromeClient() {
        private var fullScreenView: View? = null
        private var callback: CustomViewCallback? = null

        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            // The view must live in an Activity; any other context fails this cast.
            val activity = context as Activity
            (activity.window.decorView as ViewGroup).addView(view)
            fullScreenView = view
            this.callback = callback
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        override fun onHideCustomView() = exitFullScreen()

        fun exitFullScreen() {
            // Returns when not in full screen, so Back or repeated calls do nothing extra.
            val view = fullScreenView ?: return
            (view.parent as ViewGroup).removeView(view)
            fullScreenView = null
            // Tells the page its full-screen view is gone.
            callback?.onCustomViewHidden()
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    val mWebChromeClient: FullScreenClient? = FullScreenClient()

    init {
        settings.javaScriptEnabled = true
        webChromeClient = mWebChromeClient
    }

    /** Back leaves full screen first. */
    fun handleBackPressed() {
        mWebChromeClient?.exitFullScreen()
    }

    /**
     * Destroys the underlying WebView, after which it must not be used.
     */
    fun onDestroy() = destroy()
}
