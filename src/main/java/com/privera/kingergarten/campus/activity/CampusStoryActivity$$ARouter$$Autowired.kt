/*
 * Fills CampusStoryActivity's isCollect from the launching intent's "is_collect" boolean extra and
 * looks up the router's SerializationService. When the extra is absent, the field keeps its
 * current value, so inject must run after the activity has its intent.
 */
package com.privera.kingergarten.campus.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CampusStoryActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null


    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CampusStoryActivity
        substitute.isCollect = substitute.intent.getBooleanExtra("is_collect", substitute.isCollect)
    }
}
