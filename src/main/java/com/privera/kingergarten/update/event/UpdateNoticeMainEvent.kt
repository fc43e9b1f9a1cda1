package com.privera.kingergarten.update.event

import com.privera.kingergarten.common.bean.UpdateBean
import com.privera.kingergarten.common.dialog.UpdateDialog
import com.privera.kingergarten.update.UpdateController

/** An update download has started: the version, its dialog and the controller that runs it. */
class UpdateNoticeMainEvent(
    val updateBean: UpdateBean,
    val updateApkDialog: UpdateDialog,
    val updateBuilder: UpdateController
)
