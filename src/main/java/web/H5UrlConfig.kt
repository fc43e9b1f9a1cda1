package web

import com.privera.kingergarten.common.network.config.NetworkConfig

/**
 * The H5 pages the app opens, all under the backend's base URL.
 */
object H5UrlConfig {
    @JvmStatic
    fun getTeacherPrivacyUrl() = NetworkConfig.baseUrl + "h5/teacherPrivacy.html"

    @JvmStatic
    fun getParentPrivacyUrl() = NetworkConfig.baseUrl + "h5/parentPrivacy.html"

    @JvmStatic
    fun getUserAgreementUrl() = NetworkConfig.baseUrl + "h5/userAgreement.html"
}
