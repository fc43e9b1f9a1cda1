/*
 * Builds a dialog that loads the server's picture code for one uuid into an image and takes the
 * typed code in a text field. The confirm button passes the code and the uuid to the callback, and
 * the cancel button only closes the dialog.
 */
package captcha

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.privera.kingergarten.common.network.config.NetworkConfig

/**
 * Shows the server's image code for [uuid] and hands the typed code and the uuid to [onConfirm].
 */
class CaptchaDialog(context: Context, uuid: String, onConfirm: (String, String) -> Unit) : AlertDialog(context) {
    init {
        val image = ImageView(context)
        val input = EditText(context).apply { hint = "请输入图中验证码" }
        setTitle("图形验证码")
        setView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The image row is 60 density-independent pixels high, so at a density of 2.0 it is
            // 120 pixels.
            addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (60 * context.resources.displayMetrics.density).toInt()))
            addView(input)
        })
        setButton(BUTTON_POSITIVE, "确定") { _, _ -> onConfirm(input.text.toString(), uuid) }
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
        Glide.with(context).load(NetworkConfig.baseUrl + "public/captcha?uuid=" + uuid).into(image)
    }
}
