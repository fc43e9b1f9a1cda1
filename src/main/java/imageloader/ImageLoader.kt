package imageloader

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads the picture at [url] into this view. */
fun ImageView.loadImage(url: String?) {
    Glide.with(this).load(url).into(this)
}
