package com.privera.kingergarten.campus.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privera.kingergarten.campus.R
import com.privera.kingergarten.campus.bean.CampusFoodBean
import imageloader.loadImage

/**
 * The dishes of a category: picture, name and description, as wide as the list; an editable list
 * has the edit and delete menu after each row.
 */
class CampusFoodAdapter : BaseQuickAdapter<CampusFoodBean, BaseViewHolder>(R.layout.campus_food_item) {
    private var editable = false

    init {
        addChildClickViewIds(R.id.tv_update, R.id.tv_delete)
    }

    fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    fun isEditable() = editable

    override fun convert(holder: BaseViewHolder, item: CampusFoodBean) {
        holder.getView<View>(R.id.food_content).layoutParams.width = recyclerView.width
        holder.getView<ImageView>(R.id.food_picture).loadImage(item.pictureUrl)
        holder.setText(R.id.food_name, item.name)
        holder.setText(R.id.food_description, item.description)
        holder.setGone(R.id.food_menu, !editable)
    }
}
