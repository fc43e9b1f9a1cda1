package com.privera.kingergarten.campus.adapter.circleholder

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privera.kingergarten.campus.R
import com.privera.kingergarten.campus.widget.MultiImageView

/** A news row. */
abstract class CircleViewHolder(view: View) : BaseViewHolder(view)

/** A news row with pictures. */
class ImageViewHolder(view: View) : CircleViewHolder(view) {
    fun getMultiImageView(): MultiImageView = getView(R.id.multiImageView)
}

/** A news row that links to a page. */
class UrlViewHolder(view: View) : CircleViewHolder(view)
