/*
 * Puts text on the system clipboard as a plain-text clip labelled "text", replacing the current
 * clip.
 */
package com.privera.kingergarten.framework.ext.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {
    @JvmStatic
    fun copyToClipboard(context: Context, text: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
