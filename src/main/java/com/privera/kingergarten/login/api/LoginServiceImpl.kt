/*
 * A routed login service: it opens the login screen through ARouter, passing the caller's name.
 */
package com.privera.kingergarten.login.api

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/login/service")
class LoginServiceImpl : ILoginService {
    override fun init(context: Context?) {}

    override fun openLoginFromWhere(from: String) {
        // The name is sent as the string extra login_from_where.
        ARouter.getInstance().build("/login/LoginActivity").withString("login_from_where", from).navigation()
    }
}
