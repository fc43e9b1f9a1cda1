/*
 * Shows a list of campus messages for the selected child's school and lets the user publish a new
 * one through a dialog. Every load goes through RequestUrgentViewModel.loadUrgentList with the
 * role "teacher", the school id and the shared pageNum. initView sets up retry, bindings and
 * refresh; the observers then feed results back into the adapter and reload after a publish or an
 * app-wide refresh event. Only the click handlers and a successful publish change pageNum, and
 * they set it to either 1 or 2.
 */
package com.privera.kingergarten.campus.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.privera.kingergarten.campus.CampusConfig
import com.privera.kingergarten.campus.R
import com.privera.kingergarten.campus.adapter.CampusUrgentAdapter
import com.privera.kingergarten.campus.databinding.ActivityUrgentBinding
import com.privera.kingergarten.campus.viewmodel.request.RequestUrgentViewModel
import com.privera.kingergarten.campus.viewmodel.state.UrgentViewModel
import com.privera.kingergarten.campus.widget.MessageDialog
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.base.activity.BaseActivity
import com.privera.kingergarten.common.base.ext.handleListState
import com.privera.kingergarten.common.base.ext.isNoSelectedChild
import com.privera.kingergarten.common.base.ext.registerLoadSir
import com.privera.kingergarten.common.base.ext.setRefreshListeners
import com.privera.kingergarten.common.base.ext.setupRecyclerView
import com.privera.kingergarten.common.base.ext.showLoading
import com.privera.kingergarten.common.bean.ChildInfo
import com.privera.kingergarten.common.bean.UserInfo
import com.privera.kingergarten.framework.ext.addLoadingObserve
import com.privera.kingergarten.framework.ext.parseState
import com.privera.kingergarten.framework.utils.ToastUtils
import com.privera.kingergarten.framework.utils.statusbar.StatusBarUtils
import com.kingja.loadsir.core.LoadService
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 校园消息
 */
@Route(path = "/campus/UrgentActivity")
class UrgentActivity : BaseActivity<UrgentViewModel, ActivityUrgentBinding>() {
    private lateinit var loadSir: LoadService<Any>
    private val viewModel: RequestUrgentViewModel by viewModels()
    private val adapter by lazy { CampusUrgentAdapter() }
    /**
     * Lazy, so the LiveData value is read once on first use and can be null; later changes to the
     * user are not seen.
     */
    private val userInfo: UserInfo? by lazy { AppContext.getUserInfoLiveData().value }
    /**
     * Also read once; if no child was selected at first use, schoolId stays null for every later
     * load.
     */
    private val childInfo: ChildInfo? by lazy { AppContext.childInfo().value }

    private var pageNum: Int = 1
    private var dialog: MessageDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_urgent

    override fun initView(saveInstanceState: Bundle?) {
        super.initView(saveInstanceState)
        // 界面状态管理者
        loadSir = registerLoadSir(mDataBind.smartRefresh) {
            // 点击重试时触发的操作
            loadSir.showLoading()
            // Retry uses the same arguments as a pull-to-refresh, including whatever pageNum the
            // last click left.
            viewModel.loadUrgentList("teacher", childInfo?.schoolId, pageNum, true)
        }

        mDataBind.click = ClickProxy()
        mDataBind.viewModel = mViewModel
        // Both conditions must hold: a teacher whose loginType is "gardenLeader" gets VISIBLE,
        // while a teacher with any other loginType, or a non-teacher, gets GONE.
        mViewModel.emergency.set(if (CampusConfig.role == "teacher" && userInfo?.loginType == "gardenLeader") View.VISIBLE else View.GONE)

        // Top padding equals the status bar height, so the content starts below the status bar.
        mDataBind.llContainer.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)

        mDataBind.smartRefresh.autoRefresh()
        initRefresh()
        initRecyclerView()
    }

    /**
     * UI 界面事件监听
     */
    inner class ClickProxy {
        fun onEmergencyClick(){
            // pageNum changes before the child check, so it stays 2 even when the check returns
            // early and nothing loads.
            pageNum = 2
            if (isNoSelectedChild("紧急消息")) return
            viewModel.loadUrgentList("teacher", childInfo?.schoolId, pageNum, true)
        }

        fun onNormalClick(){
            // Same order as the emergency handler: pageNum is reset to 1 even if no load follows.
            pageNum = 1
            // 确认是否已绑定或者选择子女
            if (isNoSelectedChild("紧急消息")) return
            viewModel.loadUrgentList("teacher", childInfo?.schoolId, pageNum, true)
        }

        fun onCloseClick(){
            this@UrgentActivity.finish()
        }

        fun onShowDialogClick(){
            showUrgentDialog()
        }
    }

    /**
     * 发布 正常消息 或 紧急消息 按钮逻辑
     */
    private fun showUrgentDialog(){
        // The child check runs when the dialog is submitted, not when it opens, so the entered
        // text is dropped if no child is selected.
        dialog = MessageDialog(this){ title, content ->
            // 确认是否已绑定或者选择子女
            if (isNoSelectedChild("紧急消息")) return@MessageDialog
            viewModel.publishUrgent(title,content)
        }
        // 显示输入框
        dialog!!.show()
    }


    override fun observeViewModel() {
        super.observeViewModel()
        addLoadingObserve(viewModel)
        viewModel.listState.observe(this, {
            /* 处理分页请求返回结果 */
            handleListState(it, adapter, loadSir, mDataBind.recyclerview, mDataBind.smartRefresh)
        })
        // On success, a reload with pageNum 1 runs and the success message is toasted; on failure,
        // only errorMsg is toasted and the list is left alone.
        viewModel.submitResult.observe(this, { resultState ->
            parseState(resultState, {
                // After publishing, the normal list, which holds the new message, is shown and paged.
                pageNum = 1
                viewModel.loadUrgentList("teacher", childInfo?.schoolId, pageNum, true)
                ToastUtils.show(it)
            }, { ToastUtils.show(it.errorMsg) })
        })
        AppContext.getAppViewModel().refreshEmergency.observeEvent(this, {
            if (it){
                // A false event is ignored; a true one reloads with the current pageNum, so the
                // tab last chosen stays in place.
                viewModel.loadUrgentList("teacher", childInfo?.schoolId, pageNum, true)
            }
        })
    }

    /**
     * 初始化列表
     */
    private fun initRecyclerView(){
        mDataBind.recyclerview.setupRecyclerView(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false), adapter)
    }

    /**
     * 初始化刷新 RefreshLayout 控件
     */
    private fun initRefresh(){
        // The refresh lambda passes true and the load-more lambda passes false; that flag is their
        // only difference, and pageNum is not advanced here.
        setRefreshListeners(mDataBind.smartRefresh,
            {
                viewModel.loadUrgentList("teacher", childInfo?.schoolId, pageNum, true)
            },
            {
                viewModel.loadUrgentList("teacher", childInfo?.schoolId, pageNum, false)
            }
        )
    }

    companion object {
        private const val TAG = "UrgentActivity"
    }
}
