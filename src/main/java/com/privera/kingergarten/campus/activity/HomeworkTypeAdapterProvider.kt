/*
 * Factory object that builds a HomeworkTypeAdapter, passing true only when CampusConfig.role
 * equals "teacher".
 */
package com.privera.kingergarten.campus.activity

import com.privera.kingergarten.campus.CampusConfig
import com.privera.kingergarten.campus.adapter.HomeworkTypeAdapter

object HomeworkTypeAdapterProvider : () -> HomeworkTypeAdapter {
    override fun invoke(): HomeworkTypeAdapter {
        return HomeworkTypeAdapter(CampusConfig.role == "teacher")
    }
}
