package com.privera.kingergarten.common.event

import java.io.File

/** A downloaded update is ready to install from [apk]. */
class ApkInstallEvent(val apk: File)
