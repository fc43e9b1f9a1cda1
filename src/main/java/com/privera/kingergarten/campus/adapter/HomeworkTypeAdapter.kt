package com.privera.kingergarten.campus.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privera.kingergarten.campus.R
import com.privera.kingergarten.campus.bean.CampusHomeworkTypeBean

/**
 * The subject bar: tabs when folded, a grid when unfolded; the chosen subject is green. The
 * placeholder (id -2) is the "add a subject" entry, shown to teachers only.
 */
class HomeworkTypeAdapter(private val isTeacher: Boolean) :
    BaseMultiItemQuickAdapter<CampusHomeworkTypeBean, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.campus_homework_type_item)
        addItemType(1, R.layout.campus_homework_type_grid_item)
        addChildClickViewIds(R.id.type_name, R.id.header_view)
        addChildLongClickViewIds(R.id.type_name)
    }

    override fun convert(holder: BaseViewHolder, item: CampusHomeworkTypeBean) {
        val placeholder = item.id == -2
        holder.setGone(R.id.type_name, placeholder)
        holder.setGone(R.id.header_view, !placeholder || !isTeacher)
        holder.setText(R.id.type_name, item.name)
        holder.setTextColor(R.id.type_name, if (item.choose) Color.parseColor("#45B035") else Color.parseColor("#666666"))
        holder.itemView.visibility = if (placeholder && !isTeacher) View.GONE else View.VISIBLE
    }
}
