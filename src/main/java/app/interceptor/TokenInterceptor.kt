/*
 * Intercepts each outgoing OkHttp request, forcing a JSON Content-Type and adding the session
 * token as a parentToken header when the user is logged in or the request loads the login user
 * info.
 */
package app.interceptor

import com.privera.kingergarten.AppConfig
import com.privera.kingergarten.common.network.config.NetworkConfig
import com.privera.kingergarten.framework.logger.Logger
import session.UserSession
import okhttp3.Interceptor
import okhttp3.Response

class TokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequestBuilder = request.newBuilder()

        val newHeaderBuilder = request.headers().newBuilder()
        // Setting the header replaces any Content-Type the caller already put on the request.
        newHeaderBuilder["Content-Type"] = "application/json;charset=UTF-8"

        val token = UserSession.token()
        // The log shows only *** in place of a non-empty token.
        Logger.d(
            "HeaderInterceptor",
            "token: ${if (token.isNullOrEmpty()) "" else "***"}, isLogin: ${UserSession.isLogin()}"
        )

        // The request URL must equal this string exactly, so a query string stops the token from
        // being sent before login.
        val getLoginUrl =
            if (AppConfig.flavor == "client") NetworkConfig.baseUrl + "relation/user/getLoginUserInfo" else NetworkConfig.baseUrl + "teacher/user/getLoginUserInfo"
        // The token is sent once logged in, or to the request that loads the logged-in user's info
        if (!token.isNullOrEmpty() && token.isNotBlank() && (UserSession.isLogin() || request.url().toString() == getLoginUrl)) {
            newHeaderBuilder["parentToken"] = token
        }
        // The header builder began as a copy of the request's own headers, so other caller headers
        // still go out.
        newRequestBuilder.headers(newHeaderBuilder.build())
        return chain.proceed(newRequestBuilder.build())
    }
}
