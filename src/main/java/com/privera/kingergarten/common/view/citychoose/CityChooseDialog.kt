/*
 * attach reads the region tree once and builds three chained pickers and the dialog; it must run
 * before show, since dialog is set only there. Turning the province refills the city and district
 * pickers, and turning the city refills the district picker. Ok reports the three chosen beans to
 * the listener, which is read at tap time.
 */
package com.privera.kingergarten.common.view.citychoose

import android.app.Activity
import android.app.Dialog
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import citychoose.OnCityItemClickListener
import com.github.gzuliyujiang.basepicker.R
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.view.citychoose.bean.ProvinceBean

/**
 * Picks a province, city and district from the region tree that AppContext holds, under the
 * picker header (cancel, title, ok).
 */
class CityChooseDialog {
    private lateinit var dialog: Dialog
    private var listener: OnCityItemClickListener? = null

    fun attach(activity: Activity) {
        // A snapshot: a null value gives an empty list, and later updates to the tree are not
        // seen.
        val provinces: List<ProvinceBean> = AppContext.getCityDataLiveData().value.orEmpty()
        val province = picker(activity)
        val city = picker(activity)
        val district = picker(activity)
        // Reads the pickers' current values on each call; an index outside the list gives an empty
        // list.
        fun cities() = provinces.getOrNull(province.value)?.children.orEmpty()
        fun districts() = cities().getOrNull(city.value)?.children.orEmpty()
        fun fill(picker: NumberPicker, labels: List<String>) {
            // Cleared first so the old labels never pair with the new range. For example, three
            // cities set maxValue 2 and three labels, while an empty list sets 0 and one blank
            // label.
            picker.displayedValues = null
            picker.maxValue = maxOf(labels.size - 1, 0)
            picker.displayedValues = labels.ifEmpty { listOf("") }.toTypedArray()
            picker.value = 0
        }
        fill(province, provinces.map { it.label })
        fill(city, cities().map { it.label })
        fill(district, districts().map { it.label })
        province.setOnValueChangedListener { _, _, _ ->
            fill(city, cities().map { it.label })
            fill(district, districts().map { it.label })
        }
        city.setOnValueChangedListener { _, _, _ -> fill(district, districts().map { it.label }) }

        dialog = Dialog(activity)
        val header = activity.layoutInflater.inflate(R.layout.confirm_picker_header, null)
        header.findViewById<TextView>(R.id.confirm_picker_title).text = "选择地区"
        header.findViewById<TextView>(R.id.confirm_picker_cancel).setOnClickListener {
            dialog.dismiss()
            listener?.onCancel()
        }
        header.findViewById<TextView>(R.id.confirm_picker_ok).setOnClickListener {
            dialog.dismiss()
            // Any of the three may be null, such as the district when the chosen city has none.
            listener?.onCitySelected(provinces.getOrNull(province.value), cities().getOrNull(city.value),
                districts().getOrNull(district.value))
        }
        dialog.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(header)
            addView(LinearLayout(activity).apply {
                listOf(province, city, district).forEach { addView(it, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)) }
            })
        })
    }

    private fun picker(activity: Activity) = NumberPicker(activity).apply { minValue = 0 }

    fun setOnCityItemClickListener(listener: OnCityItemClickListener) {
        this.listener = listener
    }

    fun show() = dialog.show()
}
