/*
 * Lets the user choose camera or album for a new avatar and reports the choice through Callback.
 * Callback.onDismiss also runs when the dialog closes for any reason.
 */
package com.privera.kingergarten.common.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** Asks where a new avatar comes from: the camera or the album. */
class EditUserAvatarDialog : DialogFragment() {

    interface Callback {
        fun onTakePhoto()
        fun onAlbumSelect()
        fun onDismiss()
    }

    /**
     * Null until setCallback runs; every call on it is guarded, so without one the taps do
     * nothing.
     */
    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * Item 0 is the camera; any other item is the album.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setItems(arrayOf("拍照", "从相册选择")) { _, which ->
                if (which == 0) callback?.onTakePhoto() else callback?.onAlbumSelect()
            }
            .setNegativeButton("取消", null)
            .create()

    /**
     * Runs after any close: after an item tap, after cancel and after a back press.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.onDismiss()
    }
}
