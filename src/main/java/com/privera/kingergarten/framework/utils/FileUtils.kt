package com.privera.kingergarten.framework.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.util.Locale

object FileUtils {
    /** The size of the app's internal and external caches, such as "1.25M". */
    @JvmStatic
    fun getTotalCacheSize(context: Context): String {
        val bytes = sizeOf(context.cacheDir) + (context.externalCacheDir?.let { sizeOf(it) } ?: 0L)
        return String.format(Locale.US, "%.2fM", bytes / 1024.0 / 1024.0)
    }

    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()

    /** Deletes what [dir] holds and [dir] itself. */
    @JvmStatic
    fun deleteDir(dir: File): Boolean = dir.deleteRecursively()

    @JvmStatic
    fun deleteFolder(path: String): Boolean = deleteDir(File(path))

    /** Makes [dir] and its missing parents. */
    @JvmStatic
    fun createDir(dir: File): Boolean = dir.isDirectory || dir.mkdirs()

    @JvmStatic
    fun isSdCardExist(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
}
