package permission

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

/**
 * Asks for runtime permissions and reports which were granted, denied, or denied for good.
 */
object PermissionHelper {

    interface PermissionCallback {
        fun onGranted()
        fun onDenied(permissionDeny: List<String>)
        fun onDeniedNeverAsk(permissionDeny: List<String>, permissionNoAsk: List<String>)
    }

    fun requestPermissions(activity: FragmentActivity, callback: PermissionCallback, vararg permissions: String) {
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register(
            "permissions_${System.nanoTime()}", ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher.unregister()
            val denied = result.filterValues { !it }.keys.toList()
            val noAsk = denied.filter { !activity.shouldShowRequestPermissionRationale(it) }
            when {
                denied.isEmpty() -> callback.onGranted()
                noAsk.isEmpty() -> callback.onDenied(denied)
                else -> callback.onDeniedNeverAsk(denied, noAsk)
            }
        }
        launcher.launch(arrayOf(*permissions))
    }
}
