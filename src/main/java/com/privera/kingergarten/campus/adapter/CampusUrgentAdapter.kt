/*
 * Binds each urgent message to a row showing its title, description and creation time. createTime
 * is shown as given, without formatting, and no child click views are registered.
 */
package com.privera.kingergarten.campus.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privera.kingergarten.campus.R
import com.privera.kingergarten.campus.bean.CampusUrgentBean

/** Urgent messages: title, text and time. */
class CampusUrgentAdapter : BaseQuickAdapter<CampusUrgentBean, BaseViewHolder>(R.layout.campus_urgent_item) {
    override fun convert(holder: BaseViewHolder, item: CampusUrgentBean) {
        holder.setText(R.id.urgent_title, item.title)
        holder.setText(R.id.urgent_description, item.description)
        holder.setText(R.id.urgent_time, item.createTime)
    }
}
