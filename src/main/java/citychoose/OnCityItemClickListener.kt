/*
 * Callback for a province, city and district picker: a choice arrives as three nullable beans, or
 * the picker reports a cancel.
 */
package citychoose

import com.privera.kingergarten.common.view.citychoose.bean.CityBean
import com.privera.kingergarten.common.view.citychoose.bean.DistrictBean
import com.privera.kingergarten.common.view.citychoose.bean.ProvinceBean

interface OnCityItemClickListener {
    fun onCitySelected(provice: ProvinceBean?, city: CityBean?, district: DistrictBean?)
    fun onCancel()
}
