package session

import com.google.gson.Gson
import com.privera.kingergarten.common.bean.ChildInfo
import com.privera.kingergarten.common.bean.UserInfo
import storage.KvStoreHelper

/**
 * The signed-in user's token and login flag, kept across starts in the "app" store, which a logout
 * clears.
 */
object UserSession {
    private const val GROUP = "app"

    @JvmStatic
    fun token(): String? = KvStoreHelper.getString(GROUP, "token")

    @JvmStatic
    fun saveToken(token: String?) = KvStoreHelper.putString(GROUP, "token", token)

    /** Keeps the signed-in user for the next start. */
    @JvmStatic
    fun saveUserInfo(userInfo: UserInfo) = KvStoreHelper.putString(GROUP, "user_info", Gson().toJson(userInfo))

    @JvmStatic
    fun isLogin(): Boolean = KvStoreHelper.getBoolean(GROUP, "is_login", false)

    @JvmStatic
    fun setLogin(login: Boolean) = KvStoreHelper.putBoolean(GROUP, "is_login", login)

    /** A parent account goes on only when it has at least one child. */
    @JvmStatic
    fun hasChild(children: List<ChildInfo>?): Boolean = !children.isNullOrEmpty()
}
