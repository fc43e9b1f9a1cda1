/*
 * Keeps the selected position itself and repaints rows from it.
 */
package com.privera.kingergarten.live.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privera.kingergarten.live.R
import com.privera.kingergarten.live.bean.MonitorBean

/** The cameras by name; a tap selects one (the first at the start) and tells the listener. */
class MonitorAdapter : BaseQuickAdapter<MonitorBean, BaseViewHolder>(R.layout.live_monitor_item) {
    /**
     * A position, not a bean. It starts at 0, so the first row is highlighted before any tap.
     */
    private var selected = 0

    fun setOnMonitorSelectListener(listener: (MonitorBean?, Int) -> Unit) {
        setOnItemClickListener { _, _, position ->
            selected = position
            // Redraws every row so the previous highlight clears.
            notifyDataSetChanged()
            // getItemOrNull yields null when the position is outside the data.
            listener(getItemOrNull(position), position)
        }
    }

    override fun convert(holder: BaseViewHolder, item: MonitorBean) {
        holder.setText(R.id.monitor_name, item.name)
        // Compares the row's position with the selection to pick its background.
        holder.setBackgroundResource(R.id.monitor_name,
            if (getItemPosition(item) == selected) R.color.live_monitor_selected else R.color.live_monitor_normal)
    }
}
