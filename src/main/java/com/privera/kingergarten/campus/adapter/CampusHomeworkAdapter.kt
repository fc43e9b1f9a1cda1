/*
 * Binds homework beans to rows showing title, description and class name. The whole row is
 * registered for child clicks, so screens listen for those instead of plain item clicks.
 */
package com.privera.kingergarten.campus.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privera.kingergarten.campus.R
import com.privera.kingergarten.campus.bean.CampusHomeworkBean

/** The homework of a subject: title, text and class. */
class CampusHomeworkAdapter : BaseQuickAdapter<CampusHomeworkBean, BaseViewHolder>(R.layout.campus_homework_item) {
    init {
        addChildClickViewIds(R.id.homework_item)
    }

    override fun convert(holder: BaseViewHolder, item: CampusHomeworkBean) {
        holder.setText(R.id.homework_title, item.title)
        holder.setText(R.id.homework_description, item.description)
        holder.setText(R.id.homework_class, item.classAndGradeName)
    }
}
