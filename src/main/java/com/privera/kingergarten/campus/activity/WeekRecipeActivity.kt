/*
 * Shows a three-column grid of recipes for the child's school, loaded through
 * RequestReciptViewModel, and lets a teacher whose login type is gardenLeader add, edit and delete
 * them. Each request's result arrives as a ResultState on one of four LiveData fields. The
 * handlers below pass it to parseState with success and error lambdas built by small factory
 * methods. Adding, updating, a successful login and the error page's retry all reload the whole
 * list, while a delete removes only the long-pressed item using selectedPosition. Tapping an item
 * opens FoodListActivity through ARouter when logged in, or the login screen otherwise.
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
import com.privera.kingergarten.campus.adapter.CampusRecipeAdapter
import com.privera.kingergarten.campus.bean.CampusRecipeBean
import com.privera.kingergarten.campus.databinding.ActivityWeekRecipeBinding
import com.privera.kingergarten.campus.viewmodel.request.RequestReciptViewModel
import com.privera.kingergarten.campus.viewmodel.state.RecipeViewModel
import com.privera.kingergarten.campus.widget.GridSpacingItemDecoration
import com.privera.kingergarten.campus.widget.RecipeEditDialog
import com.privera.kingergarten.campus.widget.RecipeOperateDialog
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.base.activity.BaseActivity
import com.privera.kingergarten.common.base.ext.registerLoadSir
import com.privera.kingergarten.common.base.ext.setupRecyclerView
import com.privera.kingergarten.common.base.ext.showEmpty
import com.privera.kingergarten.common.base.ext.showError
import com.privera.kingergarten.common.base.ext.showLoading
import com.privera.kingergarten.common.bean.ChildInfo
import com.privera.kingergarten.common.bean.UserInfo
import com.privera.kingergarten.framework.ext.addLoadingObserve
import com.privera.kingergarten.framework.ext.parseState
import com.privera.kingergarten.framework.logger.Logger
import com.privera.kingergarten.framework.utils.ToastUtils
import com.privera.kingergarten.framework.utils.statusbar.StatusBarUtils
import com.privera.kingergarten.login.api.ILoginService
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.core.LoadService
import com.alibaba.android.arouter.facade.annotation.Route
import exception.ApiException
import state.ResultState

/**
 * 每周食谱页面：展示和管理每周食谱
 */
@Route(path = "/campus/WeekRecipeActivity")
class WeekRecipeActivity : BaseActivity<RecipeViewModel, ActivityWeekRecipeBinding>() {
    /**
     * Set in initView by registerLoadSir around the refresh layout and null until then, so every
     * use goes through safe calls.
     */
    private var loadService: LoadService<Any>? = null
    private val recipeAdapter: CampusRecipeAdapter by lazy { CampusRecipeAdapter() }
    /**
     * Both are read once, on first access, from app-wide LiveData values, so later changes to the
     * user or child info are not seen by this page.
     */
    val userInfo: UserInfo? by lazy { editRecipeUserInfo() }
    val childInfo: ChildInfo? by lazy { editRecipeChildInfo() }

    // 传入Activity的范围，保证ViewModel的生命周期
    val requestViewModel: RequestReciptViewModel by viewModels()

    /**
     * Written by the long-press handler and read by deleteSuccess; -1 means nothing has been
     * long-pressed, and a delete result then removes nothing.
     */
    private var selectedPosition: Int = -1 // 当前选中的 item 位置

    companion object {
        private const val TAG = "WeekRecipeActivity"
    }

    override fun getLayoutId(): Int = R.layout.activity_week_recipe

    /**
     * Each observer is bound to this activity's lifecycle, so the LiveData subscriptions end when
     * the activity is destroyed.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        addLoadingObserve(requestViewModel)
        // 监听食谱列表数据变化
        requestViewModel.recipes.observe(this) { handleListState(this, it) }
        // 监听新增食谱状态
        requestViewModel.addState.observe(this) { handleAddState(this, it) }
        // 监听删除食谱状态
        requestViewModel.deleteState.observe(this) { handleDeleteState(this, it) }
        // 监听更新食谱状态
        requestViewModel.updateState.observe(this) { handleUpdateState(this, it) }
        // 监听登录状态变化
        AppContext.getAppViewModel().loginState.observeEvent(this) {
            onLoginStateChanged(this, it)
        }
    }

    /**
     * Order matters: loadService must exist before the first load so the list callbacks can switch
     * its pages, and the role check needs userInfo, which the lazy delegate fetches here on first
     * use.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        loadService = registerLoadSir(mDataBind.smartRefresh, loadRetryCallback())
        mDataBind.click = ClickHandler()
        mDataBind.viewModel = mViewModel
        // The add button shows only when CampusConfig.role is "teacher" and the login type is
        // "gardenLeader"; a null userInfo hides it. The same test gates long-press in
        // setupRecyclerView.
        mViewModel.addVisibility.set(if (CampusConfig.role == "teacher" && userInfo?.loginType == "gardenLeader") View.VISIBLE else View.GONE)
        applyStatusBarPadding()
        setupRecyclerView()
        // 加载食谱数据
        requestViewModel.loadRecipes("teacher", childInfo?.schoolId?.toString().orEmpty())
    }

    /**
     * 适配状态栏高度
     */
    private fun applyStatusBarPadding() {
        mDataBind.titleBar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
    }

    /**
     * 初始化 RecyclerView，设置适配器和监听器
     */
    private fun setupRecyclerView() {
        // Three columns here match the column count of 3 given to the spacing decoration, so the
        // two must change together.
        mDataBind.recyclerview.setupRecyclerView(
            GridLayoutManager(this, 3, RecyclerView.VERTICAL, false),
            recipeAdapter
        ).addItemDecoration(GridSpacingItemDecoration(3))
        // 点击事件监听器
        recipeAdapter.setOnItemClickListener {  adapter, view, position ->
            onItemClick(this,adapter, view, position)
        }
        // Without this listener, users who fail the role test have no way to reach edit or delete,
        // since the long-press dialog is the only path to them.
        if (CampusConfig.role == "teacher" && userInfo?.loginType == "gardenLeader") {
            // 长按事件监听器
            recipeAdapter.setOnItemLongClickListener { adapter, view, position ->
                onItemLongClick(this,adapter, view, position)
            }
        }
    }

    /**
     * 显示编辑弹窗
     *
     * @param recipeId 食谱 ID
     * @param recipeName 食谱名称
     * @param recipePic 食谱图片
     * @param isAddMode 是否为新增模式
     */
    private fun showRecipeDialog(recipeId: Int, recipeName: String, recipePic: String, isAddMode: Boolean) {
        // The submit callback is built when the dialog opens, so the id and mode are fixed at that
        // point; add mode passes id 0, which recipeSubmit does not use in add mode.
        RecipeEditDialog(
            this,
            recipeName,
            recipePic,
            isAddMode,
            recipeSubmit(isAddMode, this, recipeId)
        ).show()
    }

    /**
     * 页面内部点击事件处理类
     */
    inner class ClickHandler {
        fun onBackClick() {
            finish()
        }

        fun onAddClick() {
            // A blank name and picture with id 0 open the dialog in add mode.
            showRecipeDialog(0, "", "", true)
        }
    }

    private fun handleListState(activity: WeekRecipeActivity, resultState: ResultState<Any?>) {
        // The list result drives three callbacks: success fills the adapter, error shows the error
        // page, and completion ends the pull-to-refresh animation.
        activity.parseState(resultState, listSuccess(activity), listError(activity), listComplete(activity))
    }

    private fun handleAddState(activity: WeekRecipeActivity, resultState: ResultState<String>) {
        // On success, the message string from the add call is toasted and the whole list is
        // reloaded rather than inserting the new item locally.
        activity.parseState(resultState, {
            ToastUtils.show(it)
            activity.requestViewModel.loadRecipes("teacher", activity.childInfo?.schoolId?.toString().orEmpty())
        }, addErrorHandler())
    }

    private fun handleDeleteState(activity: WeekRecipeActivity, resultState: ResultState<Any?>) {
        // Unlike add and update, a successful delete does not reload the list; it removes the item
        // in place.
        activity.parseState(resultState, deleteSuccess(activity), deleteError())
    }

    private fun handleUpdateState(activity: WeekRecipeActivity, resultState: ResultState<String>) {
        activity.parseState(resultState, {
            ToastUtils.show(it)
            activity.requestViewModel.loadRecipes("teacher", activity.childInfo?.schoolId?.toString().orEmpty())
        }, updateError())
    }

    /**
     * Only a change to logged-in triggers a reload; logging out leaves the current list as it is.
     */
    private fun onLoginStateChanged(activity: WeekRecipeActivity, isLogin: Boolean) {
        if (isLogin) {
            activity.requestViewModel.loadRecipes("teacher", activity.childInfo?.schoolId?.toString().orEmpty())
        }
    }

    private fun onItemClick(activity: WeekRecipeActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A null login state counts as logged out, because only an exact true passes this test.
        if (AppContext.getAppViewModel().loginState.value == true) {
            // The item is cast to CampusRecipeBean, and its id and name, plus the school id, are
            // handed to FoodListActivity as extras.
            val recipe = adapter.data[position] as CampusRecipeBean
            ARouter.getInstance()
                .build("/campus/FoodListActivity")
                .withInt("recipe_id", recipe.id)
                .withString("recipe_name", recipe.name)
                .withString("school_id", activity.childInfo?.schoolId?.toString().orEmpty())
                .navigation()
        } else {
            // The login module is reached as a service through its route and is told which page
            // the request came from.
            val loginService = ARouter.getInstance().build("/login/service").navigation() as ILoginService
            loginService.openLoginFromWhere("每周食谱")
        }
    }

    private fun onItemLongClick(activity: WeekRecipeActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val recipe = adapter.data[position] as CampusRecipeBean
        // 选中当前 item
        activity.selectedPosition = position
        Logger.d(TAG, "longItemClick")
        // 显示包含操作的弹窗
        RecipeOperateDialog(activity, editRecipe(activity,recipe), deleteRecipe(activity,recipe)).show()
        // Returning true marks the long press as consumed.
        return true
    }

    private fun editRecipeUserInfo(): UserInfo? = AppContext.getAppViewModel().userInfo.value

    private fun editRecipeChildInfo(): ChildInfo? = AppContext.childInfo().value

    /** The error page's retry: loads the categories again. */
    private fun loadRetryCallback(): () -> Unit = {
        loadService?.showLoading()
        requestViewModel.loadRecipes("teacher", childInfo?.schoolId?.toString().orEmpty())
    }

    /** What the edit dialog saves: a new category, or the one with [recipeId]. */
    private fun recipeSubmit(isAddMode: Boolean, activity: WeekRecipeActivity, recipeId: Int): (String, String) -> Unit =
        { name, picture ->
            if (isAddMode) activity.requestViewModel.addRecipe(name, picture)
            else activity.requestViewModel.editRecipe(recipeId, name, picture)
        }

    /**
     * An empty list shows the empty page instead of the grid. For example, zero recipes clears the
     * adapter and calls showEmpty, while three recipes fill one row and call showSuccess.
     */
    private fun listSuccess(activity: WeekRecipeActivity): (Any?) -> Unit = { data ->
        @Suppress("UNCHECKED_CAST")
        val recipes = data as List<CampusRecipeBean>
        activity.recipeAdapter.setList(recipes)
        if (recipes.isEmpty()) activity.loadService?.showEmpty() else activity.loadService?.showSuccess()
    }

    private fun listError(activity: WeekRecipeActivity): (ApiException) -> Unit = { activity.loadService?.showError() }

    private fun listComplete(activity: WeekRecipeActivity): () -> Unit = { activity.mDataBind.smartRefresh.finishRefresh() }

    /**
     * One shared handler that toasts the server's error message; the three getters below all
     * return this same instance.
     */
    private val toastError: (ApiException) -> Unit = { ToastUtils.show(it.errorMsg) }

    private fun addErrorHandler() = toastError

    private fun deleteError() = toastError

    private fun updateError() = toastError

    /**
     * Uses the position stored at long-press time, not the recipe id, and a value of -1 skips
     * removal.
     */
    private fun deleteSuccess(activity: WeekRecipeActivity): (Any?) -> Unit = {
        if (activity.selectedPosition >= 0) activity.recipeAdapter.removeAt(activity.selectedPosition)
    }

    /**
     * Opens the edit dialog prefilled with this recipe's values, so saving it calls editRecipe
     * with this recipe's id.
     */
    private fun editRecipe(activity: WeekRecipeActivity, recipe: CampusRecipeBean): () -> Unit =
        { activity.showRecipeDialog(recipe.id, recipe.name, recipe.pictureUrl, false) }

    /**
     * Deletes by id through the request view model; the grid changes only later, when
     * deleteSuccess handles the result.
     */
    private fun deleteRecipe(activity: WeekRecipeActivity, recipe: CampusRecipeBean): () -> Unit =
        { activity.requestViewModel.deleteRecipe(recipe.id) }
}
