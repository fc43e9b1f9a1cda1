/*
 * Error callback that shows the message as a toast, then asks the activity's request model to load
 * homework types again for the current child's school.
 */
package com.privera.kingergarten.campus.activity

import com.privera.kingergarten.framework.utils.ToastUtils

internal class ErrorRetryHandler(private val activity: HomeworkActivity) : (String) -> Unit {
    override fun invoke(message: String) {
        ToastUtils.show(message)
        activity.requestModel.loadHomeworkTypes("teacher", activity.childInfo?.schoolId)
    }
}
