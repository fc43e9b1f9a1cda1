/*
 * Shows a two-column grid of star-baby entries for the current child's school, loaded through
 * RequestStarBabyViewModel with pull-to-refresh, paging and a LoadSir retry view. Each load
 * request passes "teacher" and the cached school id, with a boolean flag that is true for every
 * request except one refresh callback. Tapping an entry opens its detail screen, and under the
 * teacher role a long press asks for confirmation and then deletes it. selectedPosition is the
 * shared state that links the long-pressed row to the later delete result. App-wide events from
 * AppContext's view model trigger a plain reload or a clear-then-reload.
 */
package com.privera.kingergarten.campus.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privera.kingergarten.campus.CampusConfig
import com.privera.kingergarten.campus.R
import com.privera.kingergarten.campus.adapter.CampusBabyAdapter
import com.privera.kingergarten.campus.bean.CampusBabyBean
import com.privera.kingergarten.campus.databinding.ActivityStarBabyBinding
import com.privera.kingergarten.campus.viewmodel.request.RequestStarBabyViewModel
import com.privera.kingergarten.campus.viewmodel.state.StarBabyViewModel
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.base.activity.BaseActivity
import com.privera.kingergarten.common.base.ext.handleListState
import com.privera.kingergarten.common.base.ext.registerLoadSir
import com.privera.kingergarten.common.base.ext.setRefreshListeners
import com.privera.kingergarten.common.base.ext.setupRecyclerView
import com.privera.kingergarten.common.base.ext.showLoading
import com.privera.kingergarten.common.bean.ChildInfo
import com.privera.kingergarten.common.dialog.ConfirmDialog
import com.privera.kingergarten.common.dialog.DialogCallbacks
import com.privera.kingergarten.common.network.statecallback.ListDataUiState
import com.privera.kingergarten.framework.ext.addLoadingObserve
import com.privera.kingergarten.framework.ext.parseState
import com.privera.kingergarten.framework.utils.statusbar.StatusBarUtils
import com.kingja.loadsir.core.LoadService
import com.alibaba.android.arouter.facade.annotation.Route
import state.ResultState

@Route(path = "/campus/StarBabyActivity")
class StarBabyActivity : BaseActivity<StarBabyViewModel, ActivityStarBabyBinding>() {

    /**
     * Assigned in initView and handed to handleListState, so it must be set before any list state
     * arrives, or lateinit access throws.
     */
    private lateinit var loadSir: LoadService<Any>

    /**
     * lazy reads AppContext's child info once and keeps it, so later changes are not seen here;
     * when it is null, every load sends a null school id.
     */
    private val childInfo: ChildInfo? by lazy {
        AppContext.childInfo().value
    }

    /**
     * Holds the position of the last long-pressed row, with -1 meaning none; for example, a long
     * press on the third row stores 2, and a successful delete then calls adapter.removeAt(2).
     */
    private var selectedPosition: Int = -1

    override fun getLayoutId(): Int = R.layout.activity_star_baby

    private val adapter: CampusBabyAdapter by lazy {
        // Starts with no data; rows come from handleListState or setList.
        CampusBabyAdapter(null)
    }

    private val requestViewModel: RequestStarBabyViewModel by viewModels()

    override fun initView(saveInstanceState: Bundle?) {
        super.initView(saveInstanceState)

        // 初始化LoadSir
        loadSir = registerLoadSir(mDataBind.smartRefresh) {
            // The LoadSir retry runs later, after loadSir is assigned: it shows loading, empties
            // the list so stale rows do not remain, then requests with true.
            loadSir.showLoading()
            adapter.setList(null)
            requestViewModel.loadBabyPage("teacher", childInfo?.schoolId, true)
        }

        // 设置点击事件
        mDataBind.setClick(ActionHandler())

        // 设置ViewModel
        mDataBind.setViewModel(mViewModel)

        // CampusConfig.role == "relation" 永远为false → View.VISIBLE
        val bindingIsRelation = CampusConfig.role == "relation"
        // The role alone picks the value: GONE for "relation", VISIBLE for any other role.
        mViewModel.addVisibility
            .set(if (bindingIsRelation) View.GONE else View.VISIBLE)

        // 自动刷新
        mDataBind.smartRefresh.autoRefresh()

        // 状态栏适配
        applyStatusBarPadding()

        // 初始化刷新和列表
        initRefreshAndList()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        addLoadingObserve(requestViewModel)

        // 列表数据状态
        requestViewModel.listState.observe(this, ::onListStateChanged)

        // 删除结果
        requestViewModel.deleteResult.observe(this, ::onResultState)

        // 重新加载事件
        AppContext.getAppViewModel().reloadStarBaby.observeEvent(this, ::onReloadRequested)

        // 清空列表并重新加载事件
        AppContext.getAppViewModel().clearAndReload.observeEvent(this, ::onClearAndReload)
    }

    // ==================== 私有方法 ====================

    private fun applyStatusBarPadding() {
        // Only the top padding changes, set to the status bar height so the title sits below it.
        mDataBind.titleLayout.setPadding(
            0,
            StatusBarUtils.getStatusBarHeight(this),
            0,
            0
        )
    }

    /**
     * One refresh callback requests with true and the other with false; the adapter uses a
     * two-column vertical grid.
     */
    private fun initRefreshAndList() {
        // 刷新加载
        setRefreshListeners(
            mDataBind.smartRefresh,
            {
                requestViewModel.loadBabyPage("teacher", childInfo?.schoolId, true)
            },
            {
                requestViewModel.loadBabyPage("teacher", childInfo?.schoolId, false)
            }
        )

        // 初始化列表
        mDataBind.recyclerView.setupRecyclerView(
            GridLayoutManager(this, 2, RecyclerView.VERTICAL, false),
            adapter
        )

        /**
         * item子控件点击事件
         */
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            val babyBean = quickAdapter.data[position] as CampusBabyBean
            // Runs for any child view click the adapter reports and passes the row's id as
            // "baby_id".
            ARouter.getInstance()
                .build("/campus/BabyDetailActivity")
                .withInt("baby_id", babyBean.id)
                .navigation()
        }

        // 老师端长按删除
        if (CampusConfig.role == "teacher") {
            // Registered only when the role is "teacher"; under other roles, a long press has no
            // handler here.
            adapter.setOnItemLongClickListener { quickAdapter, _, position ->
                selectedPosition = position
                val babyBean = quickAdapter.data[position] as CampusBabyBean

                ConfirmDialog(
                    this,
                    "删除提示",
                    "你确定要删除这位明星宝宝吗？",
                    "取消",
                    "确定",
                    object : DialogCallbacks.ConfirmCallback {
                        override fun onCancel() {}
                        override fun onConfirm() {
                            // The id captured at long-press time is deleted, but onResultState
                            // removes the row by selectedPosition.
                            requestViewModel.deleteBaby(babyBean.id)
                        }
                    }
                ).show()
                // Returning true consumes the long click.
                true
            }
        }
    }

    /**
     * 处理列表数据状态变化
     */
    private fun onListStateChanged(state: ListDataUiState<*>) {
        // All list states are rendered by the shared handleListState with this screen's adapter,
        // LoadSir, list and refresh layout.
        handleListState(
            state,
            adapter,
            loadSir,
            mDataBind.recyclerView,
            mDataBind.smartRefresh
        )
    }

    /**
     * 处理删除结果
     */
    private fun onResultState(resultState: ResultState<*>) {
        // On success, only the local row is removed and nothing is reloaded; the error branch is
        // empty.
        parseState(
            resultState,
            onSuccess = {
                if (selectedPosition >= 0) {
                    adapter.removeAt(selectedPosition)
                }
            },
            onError = {
            }
        )
    }

    /**
     * 重新加载事件
     */
    private fun onReloadRequested(reload: Boolean) {
        // A false value does nothing; existing rows stay visible until the new data arrives.
        if (reload) {
            requestViewModel.loadBabyPage(
                "teacher",
                childInfo?.schoolId,
                true
            )
        }
    }

    /**
     * 清除列表后刷新
     */
    private fun onClearAndReload(reload: Boolean) {
        if (reload) {
            // Clearing first makes old rows disappear before the reload, unlike onReloadRequested.
            adapter.setList(null)
            requestViewModel.loadBabyPage(
                "teacher",
                childInfo?.schoolId,
                true
            )
        }
    }

    // ==================== 页面点击事件 ====================

    /**
     * 布局中绑定的点击事件
     */
    inner class ActionHandler {
        /**
         * Opens the create screen with is_update set to false.
         */
        fun onCreateBaby() {
            ARouter.getInstance()
                .build("/campus/BabyCreateActivity")
                .withBoolean("is_update", false)
                .navigation()
        }

        fun onBack() { finish() }
    }

    companion object {
        private const val TAG = "StarBabyActivity"
    }
}
