/*
 * Lays out the update notes, the hidden tip line and the update row one above another in a padded
 * vertical column. Callers fetch the views through the getters to fill in text, show the tip and
 * attach click handlers.
 */
package com.privera.kingergarten.common.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Offers an update: the version's notes, an update button, and a tip line shown once the
 * download is ready.
 */
class UpdateDialog(activity: Activity) : Dialog(activity) {
    private val contentText = TextView(activity)
    private val updateText = TextView(activity)
    /**
     * Starts GONE, taking no space, until a caller makes it visible.
     */
    private val tipText = TextView(activity).apply { visibility = View.GONE }
    private val updateLayout = LinearLayout(activity).apply { addView(updateText) }

    init {
        val padding = (16 * activity.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(contentText)
            addView(tipText)
            addView(updateLayout)
        })
    }

    fun getContentText(): TextView = contentText

    fun getUpdateLayout(): View? = updateLayout

    fun getUpdateText(): TextView? = updateText

    fun getTipText(): TextView? = tipText
}
