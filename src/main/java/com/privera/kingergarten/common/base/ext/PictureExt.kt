package com.privera.kingergarten.common.base.ext

import android.app.Activity
import android.app.Dialog
import android.net.Uri
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import cachepath.CachePathUtils
import com.bumptech.glide.Glide
import com.privera.kingergarten.AppConfig
import java.io.File

/** Starts [contract] once and hands its result to [onResult]. */
private fun <I, O> ComponentActivity.launchOnce(contract: ActivityResultContract<I, O>, input: I, onResult: (O) -> Unit) {
    lateinit var launcher: ActivityResultLauncher<I>
    launcher = activityResultRegistry.register("picture_${System.nanoTime()}", contract) {
        launcher.unregister()
        onResult(it)
    }
    launcher.launch(input)
}

/** A new file under the app's temp folder. */
private fun Activity.tempFile(suffix: String = ".jpg"): File =
    File(CachePathUtils.getTempPath(this), "img_${System.currentTimeMillis()}$suffix").apply { parentFile?.mkdirs() }

/** Takes a photo with the camera and hands over the path of the picture. */
fun takePhoto(activity: ComponentActivity, enableCrop: Boolean, callback: (String) -> Unit) {
    val file = activity.tempFile()
    val uri = FileProvider.getUriForFile(activity, AppConfig.applicationId + ".fileprovider", file)
    activity.launchOnce(ActivityResultContracts.TakePicture(), uri) { taken -> if (taken) callback(file.path) }
}

/** Lets the user pick a picture from the album and hands over the path of a copy of it. */
fun selectPicture(activity: ComponentActivity, callback: (String) -> Unit) = selectCopy(activity, "image/*", ".jpg", callback)

/** Lets the user pick a video and hands over the path of a copy of it. */
fun selectVideo(activity: ComponentActivity, callback: (String) -> Unit) = selectCopy(activity, "video/*", ".mp4", callback)

private fun selectCopy(activity: ComponentActivity, type: String, suffix: String, callback: (String) -> Unit) {
    activity.launchOnce(ActivityResultContracts.GetContent(), type) { uri: Uri? ->
        if (uri != null) {
            val file = activity.tempFile(suffix)
            activity.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
            callback(file.path)
        }
    }
}

/** Shows the picture at [index] of [urls] over the screen; a tap closes it. */
fun previewImages(activity: Activity, index: Int, urls: List<String?>) {
    val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    val image = ImageView(activity).apply { setOnClickListener { dialog.dismiss() } }
    dialog.setContentView(image)
    Glide.with(activity).load(urls.getOrNull(index)).into(image)
    dialog.show()
}
