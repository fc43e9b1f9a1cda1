/*
 * Shows one class's homework as a subject strip above a two-column homework grid, and lets the
 * user add, rename and delete subjects and delete homework. initView wires the adapters, retry and
 * refresh callbacks and asks requestModel for the subject list. The observers in observeViewModel
 * react to each result: a loaded subject list picks or restores the selected subject and requests
 * its homework, and add, rename and delete results update the adapters or reload the subjects. The
 * selection is held together by selectedType, selectedTypePosition and the bean's choose flag, and
 * every homework request passes selectedType's id, pageNum and the cached childInfo school and
 * class ids.
 */
package com.privera.kingergarten.campus.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.privera.kingergarten.campus.CampusConfig
import com.privera.kingergarten.campus.R
import com.privera.kingergarten.campus.adapter.CampusHomeworkAdapter
import com.privera.kingergarten.campus.adapter.HomeworkTypeAdapter
import com.privera.kingergarten.campus.bean.CampusHomeworkBean
import com.privera.kingergarten.campus.bean.CampusHomeworkTypeBean
import com.privera.kingergarten.campus.databinding.ActivityHomeworkBinding
import com.privera.kingergarten.campus.viewmodel.request.RequestHomeworkViewModel
import com.privera.kingergarten.campus.viewmodel.state.HomeworkViewModel
import com.privera.kingergarten.campus.widget.RecipeOperateDialog
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.base.activity.BaseActivity
import com.privera.kingergarten.common.base.ext.handleListState
import com.privera.kingergarten.common.base.ext.registerLoadSir
import com.privera.kingergarten.common.base.ext.setRefreshListeners
import com.privera.kingergarten.common.base.ext.setupRecyclerView
import com.privera.kingergarten.common.base.ext.showEmpty
import com.privera.kingergarten.common.base.ext.showError
import com.privera.kingergarten.common.base.ext.showLoading
import com.privera.kingergarten.common.bean.ChildInfo
import com.privera.kingergarten.common.dialog.ConfirmDialog
import com.privera.kingergarten.common.dialog.DialogCallbacks
import com.privera.kingergarten.common.dialog.InputDialog
import com.privera.kingergarten.framework.ext.addLoadingObserve
import com.privera.kingergarten.framework.ext.parseState
import com.privera.kingergarten.framework.utils.ClickUtils
import com.privera.kingergarten.framework.utils.statusbar.StatusBarUtils
import com.privera.kingergarten.framework.utils.ToastUtils
import com.kingja.loadsir.core.LoadService

@Route(path = "/campus/HomeworkActivity")
class HomeworkActivity : BaseActivity<HomeworkViewModel, ActivityHomeworkBinding>() {


    /**
     * Assigned in initView by registerLoadSir; the retry callback and the list, error and empty
     * paths all switch it between loading, error and empty screens.
     */
    private lateinit var loadSir: LoadService<Any>
    /**
     * Index of the last long-pressed subject; the rename dialog and the delete-success observer
     * both read it later, so a second long-press before a result arrives changes which row they
     * act on.
     */
    private var longClickPosition = -1
    /**
     * Index of the last long-pressed homework card, stored as the confirm dialog opens; the
     * deleteTypeResult observer removes that row from homeworkAdapter.
     */
    private var deletePosition = -1

    // 请求用的 VM
    internal val requestModel: RequestHomeworkViewModel by viewModels()


    /**
     * Built on first use from HomeworkTypeAdapterProvider; the click proxy and dialogs read its
     * data list by index.
     */
    internal val typeAdapter: HomeworkTypeAdapter by lazy { HomeworkTypeAdapterProvider() }
    private val homeworkAdapter: CampusHomeworkAdapter by lazy { CampusHomeworkAdapter() }

    /** 是否收起 */
    var isCollapsed = true

    /** 选中类型页索引 */
    private var selectedTypePosition = 0

    /** 选中类型 */
    internal var selectedType: CampusHomeworkTypeBean? = null

    /**
     * Read once from AppContext on first access, so later changes to the current child are not
     * seen here; every request passes its schoolId and classAndGradeId, which are null when no
     * child is set.
     */
    internal val childInfo: ChildInfo? by lazy {
        AppContext.childInfo().getValue()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_homework
    }

    /**
     * Passed as loadHomeworkPage's third argument. Refresh click, a reloaded subject list and the
     * homework refresh event set it to 1, onReloadClick sets it to 2, and the other requests send
     * whatever value it holds.
     */
    internal var pageNum = 1

    override fun initView(saveInstanceState: Bundle?) {
        super.initView(saveInstanceState)
        // The retry callback ignores fast repeat taps, shows the loading screen, clears the grid
        // and requests the selected subject's homework with true as the fourth argument, as the
        // refresh paths do.
        loadSir = registerLoadSir(mDataBind.smartRefresh) {
            // 点击重试
            if (ClickUtils.isFastClick()) {
                return@registerLoadSir
            }
            loadSir.showLoading()
            homeworkAdapter.setList(null)
            requestModel.loadHomeworkPage(
                "teacher",
                selectedType?.id,
                pageNum,
                true,
                childInfo?.schoolId,
                childInfo?.classAndGradeId,
            )
        }
        // Binds the state view model and a ClickProxy so the layout can read arrowIcon and
        // addVisible and call the proxy's handlers.
        mDataBind.setVm(mViewModel)
        mDataBind.setClick(ClickProxy())

        // The role is never "relation", so the add button is always visible.
        mViewModel.addVisible.set(if (CampusConfig.role == "relation") View.GONE else View.VISIBLE)
        // 状态栏 padding
        applyStatusBarPadding()
        // Adapters and listeners are set up before the subject request goes out, so the typeList
        // observer always has typeAdapter ready.
        initRecyclerView()
        // 加载类型
        requestModel.loadHomeworkTypes("teacher", childInfo?.schoolId)
    }

    /**
     * Top padding equals the status bar height, pushing the title below the status bar.
     */
    private fun applyStatusBarPadding() {
        //动态设置顶部距离
        mDataBind.titleLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
    }

    private fun initRecyclerView() {


        // Starts as a horizontal single-row strip; onToggleExpandClick swaps this layout manager
        // for a three-column grid and back. The added decoration overrides nothing, so it adds no
        // offsets.
        mDataBind.homeworkTypeRecyclerView.setupRecyclerView(
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false),
            typeAdapter
        ).addItemDecoration(object : RecyclerView.ItemDecoration() {})
        // Subject name taps change the selection; header taps open the add-subject dialog.
        typeAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.type_name -> {
                    // A tap on the row already at selectedTypePosition does nothing, so repeated
                    // taps send no duplicate requests.
                    if (selectedTypePosition == position) return@setOnItemChildClickListener
                    // The old bean is cleared and redrawn only when a subject was selected, so two
                    // rows never show as chosen at once.
                    selectedType?.let {
                        if (selectedTypePosition != -1) {
                            it.setChoose(false)
                            typeAdapter.notifyItemChanged(selectedTypePosition)
                        }
                    }
                    selectedTypePosition = position
                    // The cast assumes every item in the type adapter is a CampusHomeworkTypeBean.
                    val data = adapter.data[position] as CampusHomeworkTypeBean
                    data.setChoose(true)
                    typeAdapter.notifyItemChanged(position)
                    selectedType = data
                    // Requests the new subject's homework with the current pageNum; pageNum is not
                    // reset here.
                    requestModel.loadHomeworkPage(
                        "teacher",
                        data.id,
                        pageNum,
                        true,
                        childInfo?.schoolId,
                        childInfo?.classAndGradeId,
                    )
                }
                //添加类型对话框按钮
                R.id.header_view -> {
                    // Position 0 is never read, because onConfirm only indexes the list when
                    // isUpdate is true.
                    showSubjectDialog(0, "添加学科",false)
                }
            }
        }
        // The role is always "teacher", so long-press edit and delete are always enabled.
        if (CampusConfig.role == "teacher") {
            // Returning true consumes the long press. The dialog gets two actions: rename the
            // subject at longClickPosition, or delete this bean's id through deleteSubject.
            typeAdapter.setOnItemChildLongClickListener { adapter, view, position ->
                val data = adapter.data[position] as CampusHomeworkTypeBean
                // edit/delete dialog
                longClickPosition = position
                RecipeOperateDialog(
                    this@HomeworkActivity,
                    { showSubjectDialog(longClickPosition, "修改学科", true) },
                    { requestModel.deleteSubject(data.id) }
                ).show()
                true
            }
        }


        // The fourth argument is true for pull-to-refresh and false for load-more. pageNum is the
        // homework type filter (1 or 2), sent as loadHomeworkPage's type; the view model pages.
        setRefreshListeners(mDataBind.smartRefresh, {
            // Pull-to-refresh passes true as the fourth argument.
            requestModel.loadHomeworkPage(
                "teacher",
                selectedType?.id,
                pageNum,
                true,
                childInfo?.schoolId,
                childInfo?.classAndGradeId,
            )
        }, {
            // Load-more passes false with the same subject and pageNum, leaving paging to the view
            // model.
            requestModel.loadHomeworkPage(
                "teacher",
                selectedType?.id,
                pageNum,
                false,
                childInfo?.schoolId,
                childInfo?.classAndGradeId,
            )
        })
        // Homework cards lay out in a two-column vertical grid.
        mDataBind.homeworkRecyclerView.setupRecyclerView(
            GridLayoutManager(this, 2, RecyclerView.VERTICAL, false),
            homeworkAdapter
        )
        // Any child view tap on a card opens its detail screen with the card's id as homework_id.
        homeworkAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data[position] as CampusHomeworkBean
            // 进入详情
            ARouter.getInstance().build("/campus/HomeworkDetailActivity")
                .withInt("homework_id", data.id)
                .navigation()
        }
        if (CampusConfig.role == "teacher") {
            // Long-pressing a card asks for confirmation; only onConfirm sends deleteHomework, and
            // cancel does nothing.
            homeworkAdapter.setOnItemLongClickListener { adapter, view, position ->
                val data = adapter.data[position] as CampusHomeworkBean
                ConfirmDialog(this,
                    "删除提示",
                    "你确定要删除本科作业吗？",
                    "取消",
                    "确定",
                    object : DialogCallbacks.ConfirmCallback {
                        override fun onCancel() {
                        }

                        override fun onConfirm() {
                            // 删除
                            requestModel.deleteHomework(data.id)
                        }
                    }).show()
                // Set right after show() returns, while the dialog is still open, so it holds this
                // card's index when the result arrives.
                deletePosition = position
                true
            }
        }
    }

    /**
     * Keeps the most recent input dialog; each showSubjectDialog call replaces it.
     */
    private var editDialog: InputDialog? = null

    /**
     * One dialog serves add and rename: isUpdate true renames the subject at position, false adds
     * a new subject named by the entered text.
     */
    private fun showSubjectDialog(position: Int, title: String, isUpdate: Boolean) {
        editDialog = InputDialog(
            this,
            title,
            "学科",
            "请输入学科名称",
            "取消", "确定",
            object : DialogCallbacks.InputCallback {
                override fun onCancel() {
                }

                override fun onConfirm(text: String) {
                    if (isUpdate) {
                        // 说明要修改
                        val homeworkTypeBean = typeAdapter.data
                        // The id is read from typeAdapter.data when the user confirms, not when
                        // the dialog opened.
                        requestModel.updateHomeworkType(
                            homeworkTypeBean[position].id,
                            text
                        )
                    } else {
                        //不修改
                        requestModel.addHomeworkType(
                            text
                        )
                    }

                }
            })
        editDialog!!.show()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Ties requestModel's loading state to this screen's loading display.
        addLoadingObserve(requestModel)
        // Errors show the error screen. On success, with no subject selected yet, the list goes to
        // LoadTypesCallback and the restore step below is skipped.
        requestModel.typeList.observe(this) { state ->
            parseState(
                state, onSuccess = { data ->
                    // the first load selects the first subject; a reload keeps the selected one
                    if (selectedType == null) {
                        LoadTypesCallback(this, requestModel)(data.toMutableList())
                        return@parseState
                    }
                    typeAdapter.setList(data)
                    // 更新已选中
                    for (bean in typeAdapter.data) {
                        // Swaps selectedType for the freshly loaded bean with the same id. If the
                        // old id is gone, the stale object stays selected.
                        if (bean.id == selectedType?.id) {
                            // For example, after a rename reloads the list, the bean with the same
                            // id replaces the old object, gets marked chosen and its homework
                            // reloads from pageNum 1.
                            selectedType = bean
                            bean.setChoose(true)

                            // 更新页面
                            pageNum = 1

                            requestModel.loadHomeworkPage(
                                "teacher",
                                selectedType?.id,
                                pageNum,
                                true,
                                childInfo?.schoolId,
                                childInfo?.classAndGradeId
                            )
                            // Ids are taken as unique, so the first match ends the search.
                            break
                        }
                    }
                }, onError = {
                    loadSir.showError()
                }
            )
        }
        // A successful add reloads the subject list, which re-selects the current subject by id
        // through the typeList observer.
        requestModel.addTypeResult.observe(this) { state ->
            parseState(
                state, onSuccess = {
                    // 刷新类型
                    ToastUtils.show("添加成功")
                    requestModel.loadHomeworkTypes("teacher", childInfo?.schoolId)
                }, onError = {
                    ErrorToastHandler(this)(it.errorMsg)
                }
            )
        }
        // A successful rename reloads the subject list; errors go to ErrorRetryHandler, where add
        // errors use ErrorToastHandler.
        requestModel.updateNameResult.observe(this) { state ->
            parseState(
                state, onSuccess = {
                    // 修改成功
                    ToastUtils.show("修改成功")
                    requestModel.loadHomeworkTypes("teacher", childInfo?.schoolId)
                }, onError = {
                    ErrorRetryHandler(this)(it.errorMsg)
                }
            )
        }
        // Handles a deleted subject. Removing a row before the selection shifts
        // selectedTypePosition down, so with the selection at 3 and row 1 deleted it becomes 2.
        requestModel.deleteResult.observe(this) { state ->
            parseState(
                state, onSuccess = {
                    // 删除成功
                    ToastUtils.show("删除成功")
                    typeAdapter.remove(longClickPosition)
                    if (longClickPosition < selectedTypePosition) selectedTypePosition--
                    // 没有数据，显示空页面
                    if (typeAdapter.data.isEmpty()) {
                        // With no subjects left, the selection is cleared, the grid emptied and
                        // the empty screen shown.
                        selectedType = null
                        homeworkAdapter.setList(null)
                        loadSir.showEmpty()
                    } else {
                        // If the selected id is still in the list, another subject was deleted and
                        // nothing more is needed.
                        var selectedTypeId = selectedType?.id
                        for (bean in typeAdapter.data) {
                            if (bean.id == selectedTypeId) return@parseState
                        }
                        // 说明要删除的是已选中的
                        selectedType = typeAdapter.data[0]
                        // The selected subject was deleted, so the first row takes over and its
                        // homework is requested.
                        selectedTypePosition = 0
                        selectedType?.setChoose(true)
                        typeAdapter.notifyItemChanged(0)
                        selectedTypeId = selectedType?.id
                        requestModel.loadHomeworkPage(
                            "teacher", selectedTypeId, pageNum, true, childInfo?.schoolId,
                            childInfo?.classAndGradeId
                        )
                    }

                }, onError = {
                    ToastUtils.show(it.errorMsg)
                }
            )
        }
        // handleListState feeds each homework page into the adapter and switches loadSir and the
        // refresh layout to match.
        requestModel.homeworkList.observe(this) { state ->
            handleListState(
                state, homeworkAdapter, loadSir, mDataBind.homeworkRecyclerView, mDataBind.smartRefresh
            )
        }
        // Despite its name, this result handles homework deletion: success removes the card at
        // deletePosition from the grid.
        requestModel.deleteTypeResult.observe(this) { state ->
            parseState(
                state, onSuccess = {
                    // 删除成功
                    ToastUtils.show("删除成功")
                    homeworkAdapter.remove(deletePosition)
                }, onError = {
                    ToastUtils.show(it.errorMsg)
                }
            )
        }
        //监听刷新事件
        AppContext.homeworkEvents().refreshEvent().observeEvent(this) {
            // A true event reloads the selected subject's homework from pageNum 1; selectedType!!
            // throws if no subject is selected.
            if (it) {
                pageNum = 1
                requestModel.loadHomeworkPage(
                    "teacher", selectedType!!.id, pageNum, true, childInfo?.schoolId,
                    childInfo?.classAndGradeId
                )
            }
        }

        // A true event reloads the subject list, and the typeList observer keeps the current
        // selection by id.
        AppContext.subjectEvents().refreshEvent().observeEvent(this) {
            if (it) {
                requestModel.loadHomeworkTypes("teacher", childInfo?.schoolId)
            }
        }

    }


    /**
     * Inner class, so its handlers read and change the activity's state: pageNum, isCollapsed,
     * selectedType and the adapters.
     */
    inner class ClickProxy {
        //点击返回
        fun onBackClick() {
            finish()
        }

        /**
         * Resets pageNum to 1, shows the loading screen and clears the grid before asking for the
         * selected subject's homework.
         */
        fun onRefreshClick() {
            pageNum = 1
            loadSir.showLoading()
            homeworkAdapter.setList(null)
            requestModel.loadHomeworkPage(
                "teacher",
                selectedType?.id,
                pageNum,
                true,
                childInfo?.schoolId,
                childInfo?.classAndGradeId,
            )
        }

        //点击添加
        fun onAddClick() {
            // Copied into a local so the null check holds; with no subject selected the tap does
            // nothing.
            val data = selectedType

            if (data != null) {
                ARouter.getInstance().build("/campus/HomeworkCreateActivity")
                    .withBoolean("is_update", false)
                    .withInt("type_id", data.id)
                    .navigation()
            }
        }

        //切换学科展开
        fun onToggleExpandClick() {
            // Expanding sets item type 1 on each bean and shows a three-column grid with the up
            // arrow; collapsing sets type 0, restores the horizontal strip and shows the down
            // arrow. isCollapsed records which layout is showing.
            if (isCollapsed) {
                for (bean in typeAdapter.data) {
                    bean.setItemType(1)
                }
                mDataBind.homeworkTypeRecyclerView.layoutManager =
                    GridLayoutManager(this@HomeworkActivity, 3, RecyclerView.VERTICAL, false)
                mViewModel.arrowIcon.set(R.drawable.top_icon)
                isCollapsed = false
            } else {
                for (bean in typeAdapter.data) {
                    bean.setItemType(0)
                }
                mDataBind.homeworkTypeRecyclerView.layoutManager =
                    LinearLayoutManager(this@HomeworkActivity, LinearLayoutManager.HORIZONTAL, false)
                mViewModel.arrowIcon.set(R.drawable.bottom_icon)
                isCollapsed = true
            }
        }


        fun onReloadClick() {
            // Unlike onRefreshClick, this shows type 2 homework: pageNum is the type filter, and
            // the list restarts at its first page.
            pageNum = 2
            // Shows loading and clears the grid so old cards don't remain while the new request
            // runs.
            loadSir.showLoading()
            homeworkAdapter.setList(null)
            requestModel.loadHomeworkPage(
                "teacher",
                selectedType?.id,
                pageNum,
                true,
                childInfo?.schoolId,
                childInfo?.classAndGradeId,
            )
        }
    }

    companion object {
        private const val TAG = "HomeworkActivity"
    }
}
