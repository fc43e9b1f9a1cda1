package com.privera.kingergarten.common.view.citychoose.bean

/** A province with its cities, as the region tree gives it. */
data class ProvinceBean(val label: String, val value: Int, val children: List<CityBean> = emptyList())

data class CityBean(val label: String, val value: Int, val children: List<DistrictBean> = emptyList())

data class DistrictBean(val label: String, val value: Int)
