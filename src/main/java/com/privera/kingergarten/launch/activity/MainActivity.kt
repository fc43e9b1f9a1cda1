/*
 * Builds the page in code: a scroll view over a vertical list whose first child holds the banners,
 * with one row per campus menu item below. Only Success results change the screen. Every row,
 * banner or menu, comes from entry, so all taps resolve their links the same way.
 */
package com.privera.kingergarten.launch.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.privera.kingergarten.campus.viewmodel.RequestCampusServiceViewModel
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.dialog.UpdateDialog
import com.privera.kingergarten.framework.utils.AppUtils
import com.privera.kingergarten.launch.viewmodel.MainViewModel
import com.privera.kingergarten.update.UpdateController
import com.privera.kingergarten.update.UpdateDispatcher
import state.ResultState

/**
 * The main page: the school's banners above the campus service menu. Each entry opens its
 * kingergarten:// link, which the manifest maps to a screen. On opening it offers a newer version.
 */
@Route(path = "/launch/MainActivity")
class MainActivity : FragmentActivity() {

    /**
     * These view models are scoped to the activity and kept across configuration changes, so their
     * LiveData results survive a rotation.
     */
    private val campusViewModel: RequestCampusServiceViewModel by viewModels()
    private val mainViewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val banners = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val page = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; addView(banners) }
        setContentView(ScrollView(this).apply { addView(page) })
        // Menu rows are appended after the banner container, so banners loaded later still appear
        // above them.
        campusViewModel.menuList.forEach { page.addView(entry(it.title, it.icon, it.link)) }
        campusViewModel.bannerLiveData.observe(this) { result ->
            if (result is ResultState.Success) {
                // Each new Success replaces the banners rather than adding to them.
                banners.removeAllViews()
                // Banners carry no icon, since 0 sets no drawable, and a missing title or link
                // becomes empty.
                result.data.forEach { banners.addView(entry(it.title.orEmpty(), 0, it.jumpUrl.orEmpty())) }
            }
        }
        campusViewModel.loadBanners(AppContext.getUserInfoLiveData().value?.schoolId)
        mainViewModel.updateResult.observe(this) { result ->
            if (result is ResultState.Success) {
                UpdateDispatcher.getInstance().showUpdate(result.data, UpdateDialog(this), this, 0,
                    UpdateController.getInstance(), 0, null, object : UpdateDispatcher.Callback {})
            }
        }
        // The update check runs only on first creation, not after a configuration change
        // re-creates the activity.
        if (savedInstanceState == null) mainViewModel.checkUpdate(AppUtils.getVersionName(this))
    }

    private fun entry(title: String, icon: Int, link: String) = TextView(this).apply {
        // This is 16 dp in pixels. At density 2.0 the padding is 32 px on every side and between
        // icon and text.
        val padding = (16 * resources.displayMetrics.density).toInt()
        text = title
        setPadding(padding, padding, padding, padding)
        compoundDrawablePadding = padding
        setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
        // a banner whose code maps to no screen (kingergarten://loading) opens nothing
        setOnClickListener {
            // Without a matching activity, startActivity would throw ActivityNotFoundException, so
            // the check drops the tap instead.
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).takeIf { it.resolveActivity(packageManager) != null }?.let(::startActivity)
        }
    }
}
