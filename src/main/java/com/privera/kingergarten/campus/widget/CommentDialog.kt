/*
 * Shows a small centered pop-up for one comment with copy and delete actions. onCreate inflates
 * the layout, sizes the window and wires both TextViews to this dialog's onClick. Copy puts the
 * comment text on the clipboard. Delete opens a confirmation dialog, and confirming it calls the
 * view model's deleteComment with the list position and the comment id. The delete action is
 * visible only when the comment's userId equals the id of the user held by the app view model.
 */
package com.privera.kingergarten.campus.widget

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.privera.kingergarten.campus.R
import com.privera.kingergarten.campus.bean.CommentItem
import com.privera.kingergarten.campus.viewmodel.RequestServiceStoryViewModel
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.dialog.ConfirmDialog2
import com.privera.kingergarten.common.dialog.DialogCallbacks
import com.privera.kingergarten.common.dialog.DialogCallbacks.ConfirmCallback
import com.privera.kingergarten.framework.ext.util.ClipboardUtils

/**
 * With a null viewModel or commentItem, the actions do nothing but the dialog still closes.
 * adapterPosition is used only to tell the view model which row to delete.
 */
class CommentDialog(
    context: Context,
    private val viewModel: RequestServiceStoryViewModel?,
    private val commentItem: CommentItem?,
    private val adapterPosition: Int

) : DialogCallbacks(context), View.OnClickListener {


    /**
     * Each handled branch ends by dismissing this menu. Ids other than the two buttons are
     * ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.copyTv -> {
                // 复制内容
                commentItem?.apply {
                    mContext.let {
                        ClipboardUtils.copyToClipboard(it, this.commentContent)
                    }
                }
                // Runs even when commentItem is null, so a tap on copy always closes the menu.
                this.dismiss()
            }
            R.id.deleteTv -> {
                // 删除
                viewModel?.let { vm ->
                    this.commentItem?.let { cItem ->
                        ConfirmDialog2(mContext, "你确定删除该条评论吗？", "取消", "确认", true, object :
                            ConfirmCallback {
                            override fun onConfirm() {
                                // Passes the row position fixed at construction together with the
                                // comment id.
                                vm.deleteComment(adapterPosition, cItem.id)
                            }

                            override fun onCancel() {
                            }
                        }).apply {
                            this.show()
                        }

                    }

                }
                // The confirmation is a separate dialog instance, shown just before this menu is
                // dismissed.
                this.dismiss()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupButtons runs, because its findViewById calls use !!.
        setContentView(R.layout.campus_comment_layout_dialog)

        setupWindow()

        setupButtons()
    }

    private fun setupButtons() {
        findViewById<TextView>(R.id.copyTv)!!.apply {
            this.setOnClickListener(this@CommentDialog)
        }

        findViewById<TextView>(R.id.deleteTv)!!.apply {
            // 只有评论的作者可以删除
            val show = commentItem?.let {
                val userId = it.userId
                val value =
                    AppContext.getAppViewModel().userInfo.value
                userId == value?.id
            } ?: false

            this.visibility = if (show) View.VISIBLE else View.GONE

            this.setOnClickListener(this@CommentDialog)

        }
    }

    private fun setupWindow() {
        val window = window
        if (window != null) {
            val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val screenWidth = wm.defaultDisplay.width
            window.let { w ->
                val lp = w.attributes
                // The dialog is 65% of the screen width, so a 1080 px wide screen gives (1080 *
                // 0.65).toInt() = 702 px.
                lp.width = (screenWidth * 0.65).toInt()
                w.setGravity(Gravity.CENTER)
                w.setAttributes(lp)
            }
        }
    }

}
