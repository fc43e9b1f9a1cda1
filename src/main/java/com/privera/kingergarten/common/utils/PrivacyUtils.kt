/*
 * Keeps two booleans under one KvStoreHelper group. Both read false until set, so a fresh install
 * counts as neither agreed nor granted.
 */
package com.privera.kingergarten.common.utils

import storage.KvStoreHelper

/**
 * The user's answers to the privacy and network-permission dialogs.
 */
object PrivacyUtils {
    private const val GROUP = "privacy"

    @JvmStatic
    fun isPrivacyAgreed() = KvStoreHelper.getBoolean(GROUP, "privacy_agreed", false)

    @JvmStatic
    fun setPrivacyAgreed(agreed: Boolean) = KvStoreHelper.putBoolean(GROUP, "privacy_agreed", agreed)

    /**
     * Stored apart from privacy_agreed; setting one leaves the other as it was.
     */
    @JvmStatic
    fun isNetworkPermissionGranted() = KvStoreHelper.getBoolean(GROUP, "network_granted", false)

    @JvmStatic
    fun setNetworkPermissionGranted(granted: Boolean) = KvStoreHelper.putBoolean(GROUP, "network_granted", granted)
}
