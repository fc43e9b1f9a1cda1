/*
 * Shows a grid of monitors loaded for the selected child and plays the chosen one in a web view
 * only while the current time falls inside one of its two daily windows. It also lists online
 * users in a table. The monitor list result drives the flow: its first item goes to
 * applyMonitorData, which posts a visible or invisible state to liveVisibleState. The observer of
 * that state updates the view model and calls applyMonitorData again, and that second pass sets
 * the schedule text and starts a CountDownTimer for the next window edge. The list load also
 * starts either a 30-second poll of online users or, in the "relation" flavor, a student live info
 * request whose success loads online users.
 */
package com.privera.kingergarten.live.activity

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextPaint
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.privera.kingergarten.common.base.activity.BaseActivity
import com.privera.kingergarten.common.base.appViewModel
import com.privera.kingergarten.common.base.ext.isNoSelectedChild
import com.privera.kingergarten.common.base.ext.registerLoadSir
import com.privera.kingergarten.common.base.ext.setupRecyclerView
import com.privera.kingergarten.common.base.ext.showError
import com.privera.kingergarten.common.bean.ChildInfo
import com.privera.kingergarten.common.network.statecallback.ListDataUiState
import com.privera.kingergarten.framework.ext.parseState
import com.privera.kingergarten.framework.logger.Logger
import com.privera.kingergarten.framework.utils.ScreenUtils
import com.privera.kingergarten.framework.utils.TimeUtils
import com.privera.kingergarten.framework.utils.statusbar.StatusBarUtils
import com.privera.kingergarten.live.LiveBuildConfig
import com.privera.kingergarten.live.R
import com.privera.kingergarten.live.adapter.MonitorAdapter
import com.privera.kingergarten.live.bean.MonitorBean
import com.privera.kingergarten.live.bean.OnlineUserBean
import com.privera.kingergarten.live.databinding.ActivityLiveBinding
import com.privera.kingergarten.live.viewmodel.request.RequestLiveViewModel
import com.privera.kingergarten.live.viewmodel.state.LiveViewModel
import com.privera.kingergarten.live.widget.GridSpacingItemDecoration
import com.kingja.loadsir.core.LoadService
import format.ColorBackgroundFormat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import style.TableFontStyle

@Route(path = "/live/LiveActivity")
class LiveActivity : BaseActivity<LiveViewModel, ActivityLiveBinding>() {
    companion object {
        private const val TAG = "LiveActivity"
        /**
         * 3,600,000 ms. A countdown to an opening time is started only when the opening is at most
         * this far away.
         */
        private const val ONE_HOUR_MILLIS = (60 * 60 * 1000).toLong()
    }

    /**
     * Holds the repeating online-user poll of the non-relation flavor. It is disposed before a new
     * poll starts and in onDestroy.
     */
    private var refreshDisposable: Disposable? = null
    /**
     * Holds the one-off 30-second timer of the relation flavor that calls refreshStudentLiveInfo.
     */
    private var delayedDisposable: Disposable? = null

    private var countDownTimer: CountDownTimer? = null
    /**
     * The monitor's liveId is appended to this to build the value placed in liveUrl when the
     * status becomes View.VISIBLE.
     */
    private val liveUrlPrefix = "https://tv.swlive.cn/external-play/live?id="
    /**
     * Index of the last tapped grid item. It stays -1 until a tap, so any first tap, including
     * position 0, applies its monitor.
     */
    private var currentPosition = -1
    private var loadService: LoadService<Any?>? = null
    /**
     * Last visibility posted to liveVisibleState. -1 matches neither View.VISIBLE (0) nor
     * View.INVISIBLE (4), so the next applyMonitorData call posts a state instead of starting a
     * countdown.
     */
    private var visibleState = -1

    private val monitorAdapter: MonitorAdapter by lazy { MonitorAdapter() }

    /**
     * Read from appViewModel once, on first use, and kept. handleVipPaid changes this same object.
     */
    private val childInfo: ChildInfo? by lazy { appViewModel.childInfo.value }

    private val requestViewModel: RequestLiveViewModel by viewModels()

    private var currentMonitor: MonitorBean? = null

    private fun handleListState(listUiState: ListDataUiState<OnlineUserBean>) {
        // The "more" view is shown only while the list state reports more data.
        mViewModel.moreVisible.set(if (listUiState.hasMore) View.VISIBLE else View.GONE)
        setupTable(listUiState.listData)
    }

    /**
     * Observer of liveVisibleState. Status 0 is View.VISIBLE and 4 is View.INVISIBLE. A change to
     * 4 while in landscape leaves the web view's full screen first, and the tip is hidden only
     * while playing.
     */
    private fun handleStatusChange(status: Int?) {
        mViewModel.liveStatus.set(status)
        if (status != null && status == 4 && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mDataBind.liveWebView.mWebChromeClient?.exitFullScreen()
        }
        mViewModel.tipVisible.set(if (status != null && status == 0) View.INVISIBLE else View.VISIBLE)
        // Re-running applyMonitorData here is the second pass. visibleState already equals the
        // posted value, so it takes the else branch and sets the play-time text and the next
        // countdown.
        applyMonitorData(currentMonitor!!)
        if (status != null && status == 0 && currentMonitor != null) {
            // The stream URL is set only when playback is allowed. It is not cleared on status 4.
            mViewModel.liveUrl.set(liveUrlPrefix + currentMonitor!!.liveId)
        }
    }

    private fun handleVipPaid(paid: Boolean?) {
        // Only the relation flavor reacts. The cached child is marked as paid, the monitor list is
        // reloaded, and the changed child is posted back to appViewModel so its observers see
        // payVip.
        if (paid == true && LiveBuildConfig.FLAVOR_TEACHER == "relation") {
            childInfo?.payVip = true
            requestViewModel.getMonitorList("teacher", childInfo?.studentId)
            appViewModel.childInfo.setValue(childInfo?.apply { payVip = true })
        }
    }

    private fun handleVipUpdate(updated: Boolean?) {
        // A true update reloads the monitor list for the cached child in every flavor.
        if (updated == true) {
            requestViewModel.getMonitorList("teacher", childInfo?.studentId)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_live

    override fun onBackPressed() {
        // The web view sees the back press first, and super.onBackPressed runs afterwards whatever
        // the web view did.
        mDataBind.liveWebView.handleBackPressed()
        super.onBackPressed()
    }

    override fun onDestroy() {
        val webView = mDataBind.liveWebView
        // The web view is torn down before the timers stop. Each disposable is only set to null
        // when it was still live.
        webView.onDestroy()
        refreshDisposable?.let {
            if (!it.isDisposed()) {
                it.dispose()
                refreshDisposable = null
            }
        }

        delayedDisposable?.let {
            if (!it.isDisposed()) {
                it.dispose()
                delayedDisposable = null
            }
        }
        super.onDestroy()
        // Clears the keep-screen-on flag set in initView and stops any pending window-edge timer.
        setKeepScreenOn(false)
        countDownTimer?.cancel()
    }

    override fun onPause() {
        mDataBind.liveWebView.onPause()
        super.onPause()
    }

    override fun onResume() {
        mDataBind.liveWebView.onResume()
        super.onResume()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        with(requestViewModel) {
            monitorListResult.observe(this@LiveActivity, Observer { resultState ->
                parseState(resultState, {
                    // On success the whole list replaces the adapter's items and the first monitor
                    // is applied. An empty list leaves the player state untouched.
                    loadService?.showSuccess()
                    monitorAdapter.setList(it)
                    if (it.isNotEmpty()) {
                        applyMonitorData(it[0])
                    }
                }, {
                    loadService?.showError()
                }, {
                    // Polling of online users starts from here, through the third callback given
                    // to parseState, and not from initView.
                    refreshLiveState()
                })
            })
            studentLiveInfoResult.observe(this@LiveActivity, Observer { resultState ->
                parseState(resultState, {
                    // Both student live info results end in an online-user load on success.
                    // Failures are ignored.
                    requestViewModel.getOnlineUserList()
                }, { })
            })
            refreshLiveInfoResult.observe(this@LiveActivity, Observer { resultState ->
                parseState(resultState, {
                    requestViewModel.getOnlineUserList()
                }, { })
            })
            onlineUserListState.observe(
                this@LiveActivity, Observer { data: ListDataUiState<OnlineUserBean> ->
                    handleListState(
                        data
                    )
                })
            liveVisibleState.observe(this@LiveActivity, Observer { status: Int? -> handleStatusChange(status) })
        }
        appViewModel.vipPaidEvent.observeEvent(this@LiveActivity) { paid: Boolean? -> handleVipPaid(paid) }
        appViewModel.vipUpdateEvent
            .observeEvent(this@LiveActivity) { updated: Boolean? -> handleVipUpdate(updated) }
    }

    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The retry callback of the load-state layer around monitorFrg reloads the monitor list
        // with the same arguments as the first load.
        loadService = registerLoadSir(mDataBind.monitorFrg) {
            requestViewModel.getMonitorList("teacher", childInfo?.studentId)
        }
        mDataBind.setClick(LiveActivityClickHandler())
        mDataBind.setViewModel(mViewModel)
        setKeepScreenOn(true)
        applyStatusBarPadding()
        setupMonitorRecycler()

        // The first monitor list load. Everything else on the screen follows from its result.
        requestViewModel.getMonitorList("teacher", childInfo?.studentId)
    }

    private fun applyStatusBarPadding() {
        mDataBind.titleBar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
    }

    private fun setupMonitorRecycler() {
        // Four columns. A tap reaches selectMonitor with the item and its position.
        mDataBind.monitorRecycler.setupRecyclerView(
            GridLayoutManager(this, 4),
            monitorAdapter
        ).addItemDecoration(GridSpacingItemDecoration())
        monitorAdapter.setOnMonitorSelectListener { monitor, position ->
            selectMonitor(monitor, position)
        }
    }

    /**
     * 是否保持手机屏幕常亮
     * @param isOpenLight Boolean
     */
    private fun setKeepScreenOn(isOpenLight: Boolean) {
        if (isOpenLight) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) else window.clearFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }

    /**
     * 选中监控
     * @param monitorBean MonitorBean?
     * @param position Int
     */
    private fun selectMonitor(monitorBean: MonitorBean?, position: Int) {
        // Taps on the current position do nothing. Otherwise the old countdown is cancelled and
        // visibleState is reset to -1, so applyMonitorData posts the new monitor's state even when
        // it equals the old one.
        if (currentPosition != position) {
            if (monitorBean != null) {
                countDownTimer?.cancel()
                visibleState = -1
                applyMonitorData(monitorBean)
            } else {
                Logger.d(TAG, "monitor data is null")
            }
        }

        // The position is stored even when the item is null, so a second tap on that position is
        // then ignored.
        currentPosition = position
    }

    private fun refreshLiveState() {
        // Relation-only views are shown only in the relation flavor.
        mViewModel.relationVisible.set(if (LiveBuildConfig.FLAVOR_TEACHER == "relation") View.VISIBLE else View.GONE)

        if (LiveBuildConfig.FLAVOR_TEACHER != "relation") {
            // The subscription is kept so that onDestroy can dispose of it. Otherwise
            // getOnlineUserList would keep being called after the screen closes. A reload of the
            // monitors ends the running poll before starting the next.
            refreshDisposable?.dispose()
            // The initial delay is 0, so the first online-user load happens at once and then every
            // 30 seconds.
            refreshDisposable = Observable.interval(0, 30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    requestViewModel.getOnlineUserList()
                }
        } else {
            // The relation flavor loads the student's live info once. Its success observer then
            // loads online users.
            requestViewModel.getStudentLiveInfo(childInfo?.studentId)

            // The one-off refresh 30 seconds later is scheduled only if liveStatus holds
            // View.VISIBLE (0) when this runs. An earlier pending timer is disposed first.
            if (mViewModel.liveStatus.get() == View.VISIBLE) {
                delayedDisposable?.dispose()
                delayedDisposable = Observable.timer(30, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        requestViewModel.refreshStudentLiveInfo(childInfo?.studentId)
                    }
            }
        }
    }

    /**
     * 显示监控
     * @param monitorBean MonitorBean
     */
    private fun applyMonitorData(monitorBean: MonitorBean) {
        // The monitor is kept so handleStatusChange can re-apply it and build its URL.
        currentMonitor = monitorBean

        val currentTime = TimeUtils.currentTimeMillis()
        val currentDate = TimeUtils.currentDate("yyyy-MM-dd")
        // Each HH:mm string from the monitor is joined with today's date and parsed to
        // milliseconds, so both windows refer to today.
        val zaoOpenTime =
            TimeUtils.parseMillis("$currentDate ${monitorBean.zaoOpen}", "yyyy-MM-dd HH:mm")
        val zaoCloseTime =
            TimeUtils.parseMillis("$currentDate ${monitorBean.zaoClose}", "yyyy-MM-dd HH:mm")
        val wuOpenTime =
            TimeUtils.parseMillis("$currentDate ${monitorBean.wuOpen}", "yyyy-MM-dd HH:mm")
        val wuCloseTime =
            TimeUtils.parseMillis("$currentDate ${monitorBean.wuClose}", "yyyy-MM-dd HH:mm")

        // Both ranges include their end points. For example, zaoOpen 08:00 and zaoClose 11:00 give
        // VISIBLE at 08:00 and at 11:00, and INVISIBLE at 11:01 unless the wu window covers that
        // time.
        val zaoVisible = currentTime in zaoOpenTime..zaoCloseTime
        val wuVisible = currentTime in wuOpenTime..wuCloseTime

        val visible = if (zaoVisible || wuVisible) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        Logger.d(TAG, "visible: $visible, visibleState: $visibleState")

        // First pass: a changed visibility is only posted. The observer calls back into this
        // method, and that call lands in the else branch.
        if (visible != visibleState) {
            visibleState = visible
            requestViewModel.liveVisibleState.value = visible
        } else {
            //代表状态相同
            val authorizeText =
                "视频在每天${monitorBean.zaoOpen}到${monitorBean.zaoClose}和${monitorBean.wuOpen}到${monitorBean.wuClose}期间播放"
            mViewModel.playTimeText.set(authorizeText)

            // Only a countdown is started here, and its onFinish posts the new state. For example,
            // with zaoOpen 08:00 at 07:30 the diff is 1,800,000 ms, within one hour, so a timer
            // shows the stream at 08:00. At 06:30 the diff is 5,400,000 ms and no timer starts.
            if (currentTime < zaoOpenTime) {
                Logger.info(TAG, "currentTime < zaoOpen")
                val diff = zaoOpenTime - currentTime
                if (diff <= ONE_HOUR_MILLIS) {
                    startCountdown(diff, true)
                }
            } else if (currentTime in zaoOpenTime..zaoCloseTime) {
                Logger.info(TAG, "currentTime in zaoOpen..zaoClose")
                val diff = zaoCloseTime - currentTime
                startCountdown(diff, false)
            } else if (currentTime < wuOpenTime) {
                val diff = wuOpenTime - currentTime
                if (diff <= ONE_HOUR_MILLIS) {
                    Logger.info(TAG, "currentTime < wuOpen")
                    startCountdown(diff, true)
                }
            } else if (currentTime in wuOpenTime..wuCloseTime) {
                Logger.info(TAG, "currentTime in wuOpen..wuClose")
                val diff = wuCloseTime - currentTime
                startCountdown(diff, false)
            } else {
                // After wuClose no timer is needed today, so any running one is stopped.
                countDownTimer?.cancel()
            }
        }
    }

    private fun setupTable(list: List<OnlineUserBean>) {
        // Content text uses size 14 and column titles size 16, each in its given color. The sizes
        // go to TableFontStyle as they are.
        val textPaint = TableFontStyle(this, 14, getResources().getColor(R.color.common_color_666666), Typeface.DEFAULT)
        textPaint.fillPaint(TextPaint(TextPaint.ANTI_ALIAS_FLAG))

        val table = mDataBind.onlineUserTable

        // The table is at least the screen width minus 20 dp, and row numbers and column letters
        // are hidden. The config is rewritten on every list update before setData.
        table.getConfig().setMinTableWidth(ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 20f))
        table.getConfig().setShowXSequence(false)
        table.getConfig().setShowYSequence(false)
        table.getConfig().setColumnTitleVerticalPadding(ScreenUtils.dp2px(this, 20f))
        table.getConfig().setVerticalPadding(ScreenUtils.dp2px(this, 20f))

        table.getConfig().setColumnTitleStyle(TableFontStyle(
            this,
            16,
            table.getResources().getColor(R.color.common_color_333333),
            Typeface.SERIF
        ))
        table.getConfig().setContentStyle(textPaint)
        table.getConfig().setContentCellBackgroundFormat(TableFormatter(table))
        table.getConfig().setColumnTitleBackground(ColorBackgroundFormat(table.getResources().getColor(R.color.common_color_848787)))
        mDataBind.onlineUserTable.setData(list)
    }

    /**
     * 开始倒计时
     * @param millis Long 毫秒
     */
    private fun startCountdown(millis: Long, isShow: Boolean) {
        // The tick interval is one second, but onTick is empty. Only onFinish has an effect. A
        // running countdown is cancelled first, so only the newest one finishes.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // Posting here runs handleStatusChange and so applyMonitorData, which posts the
                // changed state and then sets the next timer. This chains from one window edge to
                // the next.
                requestViewModel.liveVisibleState.value = if (isShow) View.VISIBLE else View.INVISIBLE
            }
        }
        countDownTimer?.start()
    }

    /**
     * 事件回调
     */
    inner class LiveActivityClickHandler {
        /**
         * An instance is passed to the layout by setClick in initView. closeActivity just finishes
         * the screen.
         */
        fun closeActivity() {
            finish()
        }

        /**
         * 远程监控
         */
        fun openRemoteMonitorVip() {
            // A true result from isNoSelectedChild ends the handler without navigating.
            if (this@LiveActivity.isNoSelectedChild("远程监控")) {
                return
            }

            // A null child after the check leads to no navigation. Otherwise the student id is
            // passed under live_studentId.
            val childInfo = this@LiveActivity.childInfo
            if (childInfo != null) {
                ARouter.getInstance().build("/live/VipInfoActivity")
                    .withInt("live_studentId", childInfo.studentId)
                    .navigation()
            }
        }

        fun openOnlineUsers() {
            // Opens the online user list screen with no extras.
            ARouter.getInstance().build("/live/OnlineUserActivity").navigation()
        }
    }
}
