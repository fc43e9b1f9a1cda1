package cachepath

import android.content.Context
import java.io.File

/** The app's own cache folders: downloaded pictures and temporary files. */
object CachePathUtils {
    @JvmStatic
    fun getCachePath(context: Context): String = File(context.cacheDir, "cache").path

    @JvmStatic
    fun getTempPath(context: Context): String = File(context.cacheDir, "temp").path
}
