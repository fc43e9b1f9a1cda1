/*
 * Gives the platform's Manifest.permission strings shorter names as compile-time constants, usable
 * wherever a constant string is required.
 */
package com.privera.kingergarten.framework.permission.config

import android.Manifest

/**
 * The runtime permissions the app asks for.
 */
object PermissionStr {
    const val READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE
    const val READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE
    const val WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE
}
