/*
 * Registered with ARouter; fills the screen with a WebView made in code.
 */
package com.privera.kingergarten.common.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Shows the H5 page at the extra "h5_url".
 */
@Route(path = "/common/H5WebActivity")
class H5WebActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        // A plain WebViewClient keeps followed links inside this WebView.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // Without the extra, the page stays blank.
        intent.getStringExtra("h5_url")?.let { webView.loadUrl(it) }
    }
}
