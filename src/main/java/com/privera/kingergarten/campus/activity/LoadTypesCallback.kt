/*
 * Handles a loaded list of homework types: it sets their choose flags and item type, selects the
 * first type on the activity, requests that type's homework page, and then gives the list to the
 * type adapter. An empty list changes nothing.
 */
package com.privera.kingergarten.campus.activity

import com.privera.kingergarten.campus.bean.CampusHomeworkTypeBean
import com.privera.kingergarten.campus.viewmodel.request.RequestHomeworkViewModel

internal class LoadTypesCallback(
    private val activity: HomeworkActivity,
    private val model: RequestHomeworkViewModel
) : (MutableList<CampusHomeworkTypeBean>) -> Unit {
    override fun invoke(types: MutableList<CampusHomeworkTypeBean>) {
        if(!types.isEmpty()) {
            val size = types.size
            if (size > 0) {
                var i = 0
                do {
                    // Types with id -2 keep their choose flag; any other type is chosen only at
                    // index 0. For ids [-2, 5, 7], the -2 item is left alone and items 5 and 7 are
                    // set to not chosen.
                    if (types[i].getId() != -2) types[i].setChoose(i == 0)
                    types[i].setItemType(0)
                    i++
                } while (i < size)
            }
            // Must be set before the request because the call reads it back with !!.
            activity.selectedType = types[0]
            model.loadHomeworkPage("teacher",
                activity.selectedType!!
                    .getId(),activity.pageNum, true,
                activity.childInfo?.schoolId,
                activity.childInfo?.classAndGradeId)
            // The adapter gets the list only after the page request has been sent.
            activity.typeAdapter.setNewInstance(types)
        }
    }
}
