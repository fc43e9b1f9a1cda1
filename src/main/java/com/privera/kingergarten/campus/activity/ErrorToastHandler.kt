/*
 * Shows the error message as a toast, then reloads homework types with the "teacher" role and the
 * child's school id, which is null when there is no child info.
 */
package com.privera.kingergarten.campus.activity

import com.privera.kingergarten.framework.utils.ToastUtils

internal class ErrorToastHandler(private val activity: HomeworkActivity) : (String) -> Unit {
    override fun invoke(message: String) {
        ToastUtils.show(message)
        activity.requestModel.loadHomeworkTypes("teacher", activity.childInfo?.schoolId)
    }
}
