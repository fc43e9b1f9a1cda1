package com.privera.kingergarten.login.api

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The login module's service at "/login/service".
 */
interface ILoginService : IProvider {
    /** Opens the login screen; [from] names the screen that sent the user there. */
    fun openLoginFromWhere(from: String)
}
