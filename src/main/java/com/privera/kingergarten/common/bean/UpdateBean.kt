package com.privera.kingergarten.common.bean

/** A published app version, as the version check returns it. */
data class UpdateBean(
    var versionName: String? = null,
    var content: String? = null,
    var downloadUrl: String? = null
)
