/*
 * Binds each week-recipe category to a row with its name and its picture, which the loadImage
 * extension loads from pictureUrl. No child click views are registered.
 */
package com.privera.kingergarten.campus.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privera.kingergarten.campus.R
import com.privera.kingergarten.campus.bean.CampusRecipeBean
import imageloader.loadImage

/** The week-recipe categories: picture and name. */
class CampusRecipeAdapter : BaseQuickAdapter<CampusRecipeBean, BaseViewHolder>(R.layout.campus_recipe_item) {
    override fun convert(holder: BaseViewHolder, item: CampusRecipeBean) {
        holder.getView<ImageView>(R.id.recipe_picture).loadImage(item.pictureUrl)
        holder.setText(R.id.recipe_name, item.name)
    }
}
