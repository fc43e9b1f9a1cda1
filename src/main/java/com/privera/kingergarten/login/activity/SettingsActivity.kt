/*
 * Settings screen for clearing caches, logging out, deactivating the account, changing the
 * password, checking for updates and opening the agreement and privacy pages. Clicks go through
 * SettingsClickHandler, which is bound into the layout and calls requestViewModel, usually after a
 * confirm dialog. Results come back as ResultState through the LiveData watched in
 * observeViewModel and are unpacked with parseState. Logout and deactivation share
 * handleLogoutResult. The update flow keeps updateBean, updateDialog and updateController in
 * shared fields. handleUpdateBean or UpdateNoticeMainEvent sets them, and apkInstallEvent reads
 * them.
 */
package com.privera.kingergarten.login.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.base.activity.BaseActivity
import com.privera.kingergarten.common.bean.UpdateBean
import com.privera.kingergarten.common.dialog.DialogCallbacks
import com.privera.kingergarten.common.dialog.DialogHelper
import com.privera.kingergarten.common.dialog.UpdateDialog
import com.privera.kingergarten.common.event.ApkInstallEvent
import com.privera.kingergarten.framework.ext.addLoadingObserve
import com.privera.kingergarten.framework.ext.parseState
import com.privera.kingergarten.framework.logger.Logger
import com.privera.kingergarten.framework.utils.AppUtils
import com.privera.kingergarten.framework.utils.ClickUtils
import com.privera.kingergarten.framework.utils.FileUtils
import com.privera.kingergarten.framework.utils.ToastUtils
import com.privera.kingergarten.framework.utils.statusbar.StatusBarUtils
import com.privera.kingergarten.login.R
import com.privera.kingergarten.login.databinding.ActivitySettingsBinding
import com.privera.kingergarten.login.viewmodel.RequestServiceSettingViewModel
import com.privera.kingergarten.login.viewmodel.state.SettingsViewModel
import com.privera.kingergarten.update.UpdateController
import com.privera.kingergarten.update.UpdateDispatcher
import com.privera.kingergarten.update.event.UpdateNoticeMainEvent
import com.privera.kingergarten.update.update.NotificationInstallCreator
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import session.UserSession
import storage.KvStoreHelper
import cachepath.CachePathUtils
import com.alibaba.android.arouter.facade.annotation.Route
import state.ResultState
import web.H5UrlConfig
import java.io.File

/**
 * 设置页面
 *
 */
@Route(path = "/login/SettingsActivity")
class SettingsActivity : BaseActivity<SettingsViewModel, ActivitySettingsBinding>() {

    companion object {
        private const val TAG = "SettingsActivity"
    }

    /**
     * Sends the logout, deactivation and update requests. mViewModel only holds bound screen state
     * such as cacheSize.
     */
    private val requestViewModel: RequestServiceSettingViewModel by viewModels()
    /**
     * Kept so onDestroy can stop the cache-size result from reaching a destroyed screen.
     */
    private var disposable: Disposable? = null

    /**
     * Written on an io thread in initView and read on the main thread by the subscriber, which
     * runs after doOnNext.
     */
    private var cacheSize: String? = null
    private var updateBean: UpdateBean? = null
    private var updateDialog: UpdateDialog? = null
    private var updateController: UpdateController? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_settings
    }

    override fun isImmersive(): Boolean {
        return true
    }

    /**
     * Runs on the main thread when an ApkInstallEvent is posted. It cancels all notifications of
     * the install creator, but only when that creator is a NotificationInstallCreator. If an
     * update dialog is still showing, it then re-enables the dialog's update button and changes
     * its texts. Before any update has been checked, the fields are null and nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun apkInstallEvent(event: ApkInstallEvent) {
        Logger.info(TAG, "apk安装event接收")

        updateController?.let { controller ->
            controller.getInstallCreator()?.let {
                Logger.info(TAG, "notification安装完成通知栏取消")

                if (it is NotificationInstallCreator) {
                    it.getNotificationManager()?.cancelAll()
                }
            }
        }

        updateBean?.let {
            updateDialog?.let { dialog ->
                if (dialog.isShowing) {
                    // The dialog's getters are asserted non-null, so they must return their views
                    // whenever the dialog is showing.
                    dialog.getUpdateLayout()!!.isEnabled = true
                    dialog.getUpdateText()!!.text = "免流量更新"
                    dialog.getTipText()!!.visibility = View.VISIBLE
                    dialog.getTipText()!!.text = "已为您准备好最新版本的问管家"
                }
            }
        }
    }

    override fun initView(saveInstanceState: Bundle?) {
        super.initView(saveInstanceState)
        StatusBarUtils.setColor(this, Color.parseColor("#D9D9D9"))
        mDataBind.setClickProxy(SettingsClickHandler())
        mDataBind.setViewModel(mViewModel)
        // The stream measures the cache size on an io thread and publishes it on the main thread.
        // The size travels through the cacheSize field rather than down the stream.
        disposable = Observable.just(this)
            .doOnNext {
                Logger.info(TAG, "size>>>>>start")
                cacheSize = FileUtils.getTotalCacheSize(this)
                Logger.info(TAG, "size>>>>>>end")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Logger.info(TAG, "disposable>>>${disposable?.isDisposed}")
                // Skips the update once the subscription has been disposed.
                if (!disposable?.isDisposed!!) {
                    mViewModel.cacheSize.set(cacheSize)
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        Logger.info(TAG, "SettingsActivity=====onDestroy")
    }

    /**
     * Each LiveData is observed with this activity as lifecycle owner, so results are delivered
     * only while the screen is active.
     */
    override fun observeViewModel() {
        addLoadingObserve(requestViewModel)
        requestViewModel.logoutResult.observe(this) { resultState ->
            observeLogout(resultState)
        }

        requestViewModel.deactivateResult.observe(this) { result ->
            observeDeactivate(result)
        }

        requestViewModel.updateResult.observe(this) { result ->
            observeUpdateState(result)
        }
    }

    private fun observeLogout(resultState: ResultState<String>) {
        handleLogoutResult(resultState)
    }

    /**
     * The deactivation result shares the logout handling. On success it wipes the same local data
     * and opens the login screen.
     */
    private fun observeDeactivate(resultState: ResultState<String>) {
        handleLogoutResult(resultState)
    }

    /**
     * On success, the UpdateBean goes to handleUpdateBean. On error, the message is shown as a
     * toast.
     */
    private fun observeUpdateState(resultState: ResultState<UpdateBean>) {
        parseState(
            resultState,
            onSuccess = this::handleUpdateBean,
            onError = {
                ToastUtils.show(it.errorMsg)
            }
        )
    }

    /**
     * Shared result path for logout and deactivation. On success it deletes WebView data, then
     * empties and trims the app, home and my key-value stores. It logs whether the session token
     * is now empty and routes to LoginActivity with login_from_where set to settings.
     */
    private fun handleLogoutResult(resultState: ResultState<String>) {
        parseState(
            resultState,
            onSuccess = {
                CacheCleaner.clearWebViewCache(AppContext.getContext())
                KvStoreHelper.clearAll("app")
                KvStoreHelper.trim("app")
                KvStoreHelper.clearAll("home")
                KvStoreHelper.trim("home")
                KvStoreHelper.clearAll("my")
                KvStoreHelper.trim("my")
                Logger.info(TAG, "清除数据后获取token是否为空: ${UserSession.token().isNullOrEmpty()}")
                ARouter.getInstance().build("/login/LoginActivity")
                    .withString("login_from_where", "settings")
                    .navigation(this@SettingsActivity, object : NavCallback() {
                        // finish runs only once navigation has arrived, so this screen stays open
                        // if the route is never reached.
                        override fun onArrival(postcard: Postcard?) {
                            finish()
                        }
                    })
            },
            onError = {
                ToastUtils.show(it.errorMsg)
            }
        )
    }

    /**
     * Reads the active network type and keeps the default 0 when no network is connected or the
     * lookup throws. It then stores the bean and builds a fresh dialog with the shared
     * UpdateController before UpdateDispatcher shows the update.
     */
    private fun handleUpdateBean(updateBean: UpdateBean) {
        var networkType = 0
        try {
            val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = manager.activeNetworkInfo
            if (info != null && info.isConnected) {
                // info.type is one of the ConnectivityManager TYPE_ constants. The default 0 has
                // the same value as TYPE_MOBILE, so no connection and mobile data both pass 0.
                networkType = info.type
            }
        } catch (e: Exception) {
            Logger.error(TAG, e, "获取网络类型失败")
        }

        // Stored so that apkInstallEvent can later reset this same dialog.
        this.updateBean = updateBean

        updateDialog = UpdateDialog(this)
        updateController = UpdateController.getInstance()

        // The Callback object overrides nothing, so only the default methods of
        // UpdateDispatcher.Callback run.
        UpdateDispatcher.getInstance().showUpdate(
            updateBean,
            updateDialog!!,
            this,
            networkType,
            updateController!!,
            0,
            null,
            object : UpdateDispatcher.Callback {}
        )
    }

    /**
     * Replaces the update state with the objects carried by the event, so a later ApkInstallEvent
     * acts on that dialog and controller. A null event leaves the fields unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateNoticeMainEvent(event: UpdateNoticeMainEvent?) {
        Logger.info(TAG, "下载内容传到主页面")

        event?.let {
            updateBean = event.updateBean
            updateDialog = event.updateApkDialog
            updateController = event.updateBuilder
        }
    }

    /**
     * Click actions bound in initView. It is an inner class so it can reach the activity's view
     * models, dialogs and finish.
     */
    inner class SettingsClickHandler {

        /**
         * After confirmation, it clears Glide's disk cache, the cache path, the external cache
         * directory and the temp path on an io thread. On the main thread it then hides the
         * loading view and shows 0.00M.
         */
        fun clearCache() {
            if (ClickUtils.isFastClick()) return
            DialogHelper.getInstance().showConfirm(
                this@SettingsActivity,
                "是否清除缓存",
                "取消",
                "确定",
                object : DialogCallbacks.ConfirmCallback {
                    @SuppressLint("CheckResult", "SetTextI18n")
                    override fun onConfirm() {
                        // The fast-click check is repeated here to ignore a double tap on the
                        // dialog button.
                        if (ClickUtils.isFastClick()) return
                        showLoading()
                        Observable.just(this@SettingsClickHandler)
                            .doOnNext {
                                // One try wraps all four deletions, so an exception skips the
                                // remaining ones and is only logged. The stream still completes
                                // and the success toast shows.
                                try {
                                    // Glide requires clearDiskCache to run off the main thread,
                                    // which subscribeOn(io) provides.
                                    Glide.get(this@SettingsActivity).clearDiskCache()
                                    FileUtils.deleteDir(File(CachePathUtils.getCachePath(AppContext.getContext())))
                                    // externalCacheDir is null when external storage is
                                    // unavailable, and then that deletion is skipped.
                                    AppContext.getContext().externalCacheDir?.let { dir ->
                                        FileUtils.deleteDir(File(dir.absolutePath))
                                    }
                                    FileUtils.deleteDir(File(CachePathUtils.getTempPath(AppContext.getContext())))
                                } catch (e: Exception) {
                                    Logger.info(TAG, e.toString())
                                }
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                dismissLoading()
                                // Set to a fixed value instead of measuring the size again.
                                mViewModel.cacheSize.set("0.00M")
                                ToastUtils.show("清理成功")
                            }
                    }

                    override fun onCancel() {
                    }
                }
            )
        }

        fun back() {
            finish()
        }

        /**
         * The request is sent only after confirmation. Its result arrives through logoutResult
         * into handleLogoutResult.
         */
        fun logout() {
            if (ClickUtils.isFastClick()) return
            DialogHelper.getInstance().showConfirm(
                context = this@SettingsActivity,
                message = "您确认要退出登录吗?",
                cancelText = "取消",
                confirmText = "确认",
                callback = object : DialogCallbacks.ConfirmCallback {
                    override fun onConfirm() {
                        requestViewModel.logout()
                    }

                    override fun onCancel() {
                    }
                }
            )
        }

        /**
         * showTitleConfirm shows a title above the warning text. On confirm, the deactivation
         * request is sent and its result reaches observeDeactivate.
         */
        fun deactivateAccount() {
            if (ClickUtils.isFastClick()) return
            DialogHelper.getInstance().showTitleConfirm(
                this@SettingsActivity,
                "您确定要进行账号注销吗？",
                "注销后将抹除您在宝互通平台的所有信息，包括但不限于个人资料、账户资产、积分、已购买会员、服务等。",
                "取消",
                "确定",
                object : DialogCallbacks.ConfirmCallback {
                    override fun onConfirm() {
                        requestViewModel.deactivateAccount()
                    }

                    override fun onCancel() {
                    }
                }
            )
        }

        /**
         * Opens the shared H5WebActivity with the user agreement URL and judge_network set to the
         * string 1.
         */
        fun openUserAgreement() {
            ARouter.getInstance()
                .build("/common/H5WebActivity")
                .withString("h5_url", H5UrlConfig.getUserAgreementUrl())
                .withString("judge_network", "1")
                .navigation()
        }

        fun updatePassword() {
            ARouter.getInstance().build("/login/UpdatePwdActivity").navigation()
        }

        /**
         * Sends the current version name. The answer arrives through updateResult and
         * observeUpdateState.
         */
        fun checkUpdate() {
            requestViewModel.checkUpdate(AppUtils.getVersionName(this@SettingsActivity))
        }

        /**
         * Same route and extras as openUserAgreement; only the URL taken from H5UrlConfig differs.
         */
        fun openPrivacyPolicy() {
            ARouter.getInstance()
                .build("/common/H5WebActivity")
                .withString("h5_url", H5UrlConfig.getTeacherPrivacyUrl())
                .withString("judge_network", "1")
                .navigation()
        }
    }
}
