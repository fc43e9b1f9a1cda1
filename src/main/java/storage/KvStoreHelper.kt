package storage

import android.content.Context
import android.content.SharedPreferences
import com.privera.kingergarten.common.base.AppContext

/**
 * Key-value storage in named groups; each group is one SharedPreferences file.
 */
object KvStoreHelper {
    private fun group(name: String): SharedPreferences =
        AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)

    @JvmStatic
    fun getBoolean(group: String, key: String, default: Boolean) = group(group).getBoolean(key, default)

    @JvmStatic
    fun putBoolean(group: String, key: String, value: Boolean) = group(group).edit().putBoolean(key, value).apply()

    @JvmStatic
    fun getString(group: String, key: String, default: String? = null): String? = group(group).getString(key, default)

    /** Removes every key of [group]. */
    @JvmStatic
    fun clearAll(group: String) = group(group).edit().clear().commit()

    /** Gives back the disk space of an emptied [group]. */
    @JvmStatic
    fun trim(group: String) {
        if (group(group).all.isEmpty()) AppContext.getContext().deleteSharedPreferences(group)
    }

    @JvmStatic
    fun putString(group: String, key: String, value: String?) = group(group).edit().putString(key, value).apply()
}
