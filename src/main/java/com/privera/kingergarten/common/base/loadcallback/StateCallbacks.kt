package com.privera.kingergarten.common.base.loadcallback

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.kingja.loadsir.callback.Callback

/** A list's state pages: a centred line of text; the error page reloads on a tap. */
abstract class TextStateCallback(private val text: String) : Callback() {
    override fun onCreateView(context: Context): View = TextView(context).apply {
        text = this@TextStateCallback.text
        gravity = Gravity.CENTER
    }
}

class LoadingCallback : TextStateCallback("加载中...")

class EmptyCallback : TextStateCallback("暂无数据")

class ErrorCallback : TextStateCallback("加载失败，点击重试") {
    override fun onReloadEvent() = true
}
