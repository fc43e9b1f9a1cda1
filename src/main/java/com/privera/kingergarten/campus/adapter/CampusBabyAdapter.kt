/*
 * Binds each star baby to a card with its head picture, name and class. The card is registered as
 * a child click view, so screens receive taps through the child click listener together with the
 * item's position.
 */
package com.privera.kingergarten.campus.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privera.kingergarten.campus.R
import com.privera.kingergarten.campus.bean.CampusBabyBean
import imageloader.loadImage

/** The star babies: head, name and class; a tap on the card is a child click. */
class CampusBabyAdapter(data: MutableList<CampusBabyBean>?) :
    BaseQuickAdapter<CampusBabyBean, BaseViewHolder>(R.layout.campus_baby_item, data) {
    init {
        addChildClickViewIds(R.id.baby_item)
    }

    override fun convert(holder: BaseViewHolder, item: CampusBabyBean) {
        holder.getView<ImageView>(R.id.baby_head).loadImage(item.headUrl)
        holder.setText(R.id.baby_name, item.name)
        holder.setText(R.id.baby_class, item.classAndGradeName)
    }
}
