package keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Tells when the soft keyboard opens or closes, from the height the window leaves visible.
 */
class SoftKeyBoardListener(activity: Activity) {

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(softKeybardHeight: Int)
        fun keyBoardHide(softKeybardHeight: Int)
    }

    private var listener: OnSoftKeyBoardChangeListener? = null
    private var visibleHeight = 0

    init {
        val root = activity.window.decorView
        root.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            root.getWindowVisibleDisplayFrame(rect)
            val height = rect.height()
            if (visibleHeight != 0 && visibleHeight - height > MIN_KEYBOARD_HEIGHT) {
                listener?.keyBoardShow(visibleHeight - height)
            } else if (visibleHeight != 0 && height - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                listener?.keyBoardHide(height - visibleHeight)
            }
            if (visibleHeight == 0 || Math.abs(visibleHeight - height) > MIN_KEYBOARD_HEIGHT) visibleHeight = height
        })
    }

    fun setOnSoftKeyBoardChangeListener(listener: OnSoftKeyBoardChangeListener) {
        this.listener = listener
    }

    private companion object {
        const val MIN_KEYBOARD_HEIGHT = 200
    }
}
