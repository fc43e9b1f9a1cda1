package com.privera.kingergarten.launch.api

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The launch module's service at "/launch/service".
 */
interface ILaunchService : IProvider {
    /** Opens the main page; [from] names the screen that asks. */
    fun toMainPage(from: String)
}
