/*
 * Shows one recipe's food list with search, pull-to-refresh and paging, and lets a garden-leader
 * account add, edit and delete foods through dialogs. The route parameters (recipe id, name and
 * school id) feed every request sent through RequestFoodListViewModel, while FoodListViewModel
 * holds the bound title and edit visibility. Requests start from UI events, and their results come
 * back as LiveData handled in observeViewModel. A successful add or update reloads the list from
 * page one, while a successful delete removes only the row whose position was recorded when it was
 * clicked. dispatchTouchEvent hides the keyboard and clears focus when the user taps outside the
 * focused search field, and it swallows fast repeated taps.
 */
package com.privera.kingergarten.campus.activity

import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privera.kingergarten.campus.CampusConfig
import text.EditTextUtils
import com.privera.kingergarten.campus.R
import com.privera.kingergarten.campus.adapter.CampusFoodAdapter
import com.privera.kingergarten.campus.bean.CampusFoodBean
import com.privera.kingergarten.campus.databinding.ActivityFoodListBinding
import com.privera.kingergarten.campus.viewmodel.request.RequestFoodListViewModel
import com.privera.kingergarten.campus.viewmodel.state.FoodListViewModel
import com.privera.kingergarten.campus.widget.FoodEditDialog
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.base.activity.BaseActivity
import com.privera.kingergarten.common.base.ext.handleListState
import com.privera.kingergarten.common.base.ext.registerLoadSir
import com.privera.kingergarten.common.base.ext.setRefreshListeners
import com.privera.kingergarten.common.base.ext.setupRecyclerView
import com.privera.kingergarten.common.base.ext.showLoading
import com.privera.kingergarten.common.bean.UserInfo
import com.privera.kingergarten.common.dialog.ConfirmDialog
import com.privera.kingergarten.common.dialog.DialogCallbacks
import com.privera.kingergarten.common.network.statecallback.ListDataUiState
import ui.KeyboardUtils
import com.privera.kingergarten.framework.ext.addLoadingObserve
import com.privera.kingergarten.framework.ext.parseState
import com.privera.kingergarten.framework.ext.util.TouchUtils
import com.privera.kingergarten.framework.utils.ClickUtils
import com.privera.kingergarten.framework.utils.ToastUtils
import com.kingja.loadsir.core.LoadService
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import state.ResultState

/**
 * Description: 菜谱详情
 * 教师端可以增加、删除、修改
 */
@Route(path = "/campus/FoodListActivity")
class FoodListActivity : BaseActivity<FoodListViewModel, ActivityFoodListBinding>() {

   /**
    * Filled from the "recipe_id" route parameter and 0 if none is given; it is the parentId for
    * every add and update and the recipe for every list load.
    */
   @Autowired(name = "recipe_id")
   @JvmField
   var recipeId: Int = 0

   @Autowired(name = "recipe_name")
   @JvmField
   var recipeName: String = ""

   /**
    * School id sent with every list load; it stays empty when the route does not supply it.
    */
   @Autowired(name = "school_id")
   @JvmField
   var schoolId: String = ""

   /**
    * Sends the network requests and exposes their result states; mViewModel, from BaseActivity,
    * holds only the bound UI state.
    */
   private val viewModel by viewModels<RequestFoodListViewModel>()

   private val adapter: CampusFoodAdapter by lazy { CampusFoodAdapter() }

   private lateinit var loadSir: LoadService<Any>

   /**
    * Lazy, so the app view model's user is read once on first access and later changes are not
    * seen; it is null when no user value is set.
    */
   private val userInfo: UserInfo? by lazy { AppContext.getAppViewModel().userInfo.value }

   //记录点击的Item位置
   private var selectedPosition = -1

   /*******************************************************************************************************************/
   override fun getLayoutId(): Int {
      return R.layout.activity_food_list
   }

   override fun initView(savedInstanceState: Bundle?) {
      super.initView(savedInstanceState)
      // The lambda is the retry action for the load/error page: it shows loading, clears the
      // search box so the reload matches the empty keyword it sends, and reloads page one.
      loadSir = registerLoadSir(mDataBind.smartRefresh) {
         loadSir.showLoading()
         mDataBind.searchLayout.searchEt.setText("")
         viewModel.loadFoodList("teacher", recipeId, schoolId, "", true)
      }

      // Both binding variables must be set before the layout can show the title, toggle the edit
      // control and route clicks.
      mDataBind.setViewModel(mViewModel)
      mDataBind.setClick(ClickHandler())

      mViewModel.title.set(recipeName)
      // This comparison is always true, so editing depends only on isGardenLeader.
      val isTeacherApp: Boolean = CampusConfig.role == "teacher"
      val isGardenLeader: Boolean = userInfo?.loginType == "gardenLeader"
      // Rows become editable only when both flags are true; an account without userInfo is never
      // editable.
      adapter.setEditable(isTeacherApp && isGardenLeader)
      // The edit control's visibility follows the adapter's editable state, so rows and control
      // always agree.
      var visibility = View.GONE
      if (adapter.isEditable()) {
         visibility = View.VISIBLE;
      }

      mViewModel.editVisibility.set(visibility)

      //进入这个界面，从这里开始自动开启加载动画并请求数据
      mDataBind.smartRefresh.autoRefresh()
      // Pads the status bar view by the system status bar height.
      applyStatusBarPadding()
      initRefreshLayout()
      initRecyclerView()
   }

   /**
    * 以状态栏高度作为顶部内边距
    */
   private fun applyStatusBarPadding() {
      // A top padding equal to the status bar height makes the view take up exactly the status
      // bar's area.
      mDataBind.statusBarView.setPadding(
         0, com.privera.kingergarten.framework.utils.statusbar.StatusBarUtils.getStatusBarHeight(
            this
         ), 0, 0
      )
   }

   private fun initRecyclerView() {
      // setupRecyclerView returns the list, so the item spacing can be chained onto it.
      mDataBind.recyclerview.setupRecyclerView(
         LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false),
         adapter
      ).addItemDecoration(
         RecyclerItemDecoration()
      )
      // Search fires for IME_NULL or IME_ACTION_SEARCH only when a key event is attached. It
      // sends the typed keyword and reloads from the first page.
      mDataBind.searchLayout.searchEt.setOnEditorActionListener { _, actionId, event ->
         if ((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) && event != null) {
            //点击搜索按钮
            viewModel.loadFoodList(
               "teacher",
               recipeId,
               schoolId,
               EditTextUtils.getText(
                  mDataBind.searchLayout.searchEt
               ),
               true
            )
            //关闭软键盘
            KeyboardUtils.hideKeyboard(this)
         }
         // Returning false leaves the action unconsumed, so the editor's default handling still
         // runs after the search.
         false
      }
      // Handles the update and delete buttons inside a row; other child views fall through the
      // when and do nothing.
      adapter.setOnItemChildClickListener { adapter, view, position ->
         val bean =
            adapter.data[position] as CampusFoodBean
         // Recorded before the dialogs open, because handleDeleteState uses this index to remove
         // the row once the server confirms.
         selectedPosition = position
         when (view.id) {
            R.id.tv_update -> {
               // The row's menu is closed before the edit dialog opens, prefilled with the bean's
               // current values.
               mDataBind.recyclerview.closeMenu()
               //修改
               showFoodDialog(
                  recipeId,
                  bean.id, bean.name, bean.pictureUrl, bean.description, false
               )
            }

            R.id.tv_delete -> {
               // Cancel only closes the row menu, while confirm sends the delete with the id as a
               // string; its result arrives through deleteState.
               ConfirmDialog(
                  this,
                  "提示",
                  "你确定要删除此条数据吗？",
                  "取消",
                  "确定",
                  object : DialogCallbacks.ConfirmCallback{
                     //取消
                     override fun onCancel() {
                        mDataBind.recyclerview.closeMenu()
                     }

                     //确定
                     override fun onConfirm() {
                        //删除
                        viewModel.deleteFood(bean.id.toString())

                     }
                  }).show()
            }
         }

      }
   }

   /**
    * 显示编辑菜谱的弹框
    */
   private fun showFoodDialog(
      parentId: Int,
      foodId: Int,
      foodName: String,
      pictureUrl: String,
      foodDesc: String,
      isAdd: Boolean
   ) {
      // Captured because onConfirm's own pictureUrl parameter shadows this one, and comparing the
      // two is how a newly picked picture is detected.
      val oldPicture = pictureUrl
      FoodEditDialog(
         this, foodName, foodDesc, pictureUrl,
         isAdd,
         object :
            FoodEditDialog.FoodEditCallback {
            override fun onConfirm(textName: String, textContent: String,pictureUrl:String?) {
               // A name alone is rejected. For example, name "Rice", empty content and a null
               // picture give only the toast and send no request.
               if (textContent.isEmpty() && pictureUrl.isNullOrEmpty()
               ) {
                  ToastUtils.show("请输入内容或选择图片")
               } else {
                  // In add mode foodId is ignored; onAddClick passes 0.
                  if (isAdd) {
                     //添加美食
                     viewModel
                        .addFood(
                           parentId, textName, textContent,
                           pictureUrl.orEmpty()
                        )
                  } else if (pictureUrl != oldPicture) {
                     // A newly picked picture is uploaded before the update.
                     viewModel.updateFoodWithImage(foodId, parentId, textName, textContent, pictureUrl.orEmpty())
                  } else {
                     // The picture is unchanged here, so the existing URL is sent as it is.
                     viewModel
                        .updateFood(
                           foodId, parentId, textName,
                           textContent, pictureUrl.orEmpty()
                        )
                  }
               }
            }

         }).show()
   }

   private fun initRefreshLayout() {
      // Pull-to-refresh reloads page one with an empty keyword, and load-more passes false to
      // fetch the next page, so a typed search keyword is not kept while paging.
      setRefreshListeners(mDataBind.smartRefresh,
         {
            //刷新
            viewModel.loadFoodList("teacher", recipeId, schoolId, "", true)
         },
         {
            //加载下一页
            viewModel.loadFoodList(
               "teacher", recipeId, schoolId, "", false
            )
         }
      )
   }

   /*******************************************************************************************************************/
   override fun observeViewModel() {
      super.observeViewModel()
      // Shows and hides the loading indicator while the request view model has a call in flight.
      addLoadingObserve(viewModel)
      viewModel.foodListState.observe(
         this,
         Observer {
            handleListState(it)
         }
      )
      viewModel.addState.observe(
         this,
         Observer {
            handleSaveState(it)
         }
      )
      viewModel.deleteState.observe(
         this,
         Observer {
            handleDeleteState(it)
         }
      )
      viewModel.updateState.observe(
         this,
         Observer {
            handleUpdateState(it)
         }
      )
      // Any screen can post this app-wide event; only a true value reloads the list from page one.
      AppContext.getAppViewModel().refreshEvent
         .observeEvent(
            this,
            {
               if (it) {
                  //刷新
                  viewModel.loadFoodList("teacher", recipeId, schoolId, "", true)
               }
            }
         )
   }

   /**
    * This overload has one parameter, so the five-argument call resolves to the shared extension,
    * which gets this screen's adapter, load service, list and refresh layout.
    */
   private fun handleListState(it: ListDataUiState<CampusFoodBean>) {
      handleListState(
         it,
         adapter,
         loadSir,
         mDataBind.recyclerview,
         mDataBind.smartRefresh
      )
   }

   private fun handleSaveState(it: ResultState<String>) {

      // On success, reloads page one and toasts the message string returned by the server; on
      // failure, toasts errorMsg.
      parseState(
         it, {
            //重新刷新
            viewModel.loadFoodList("teacher", recipeId, schoolId, "", true)
            ToastUtils.show(it)
         },
         {
            ToastUtils.show(it.errorMsg)
         })
   }

   private fun handleDeleteState(it: ResultState<String>) {
      parseState(
         it, {
            //删除的话，从集合中移除数据
            if (selectedPosition < 0) {
               // -1 means no row was clicked; return@parseState leaves only this lambda, so both
               // the removal and the toast are skipped.
               return@parseState
            }
            // The row is removed locally without reloading the list, so the positions of the rows
            // after it shift down by one.
            adapter.removeAt(selectedPosition)
            ToastUtils.show("菜谱删除成功")
         },
         {
            ToastUtils.show(it.errorMsg)
         })
   }

   private fun handleUpdateState(it: ResultState<String>) {
      // Same flow as a successful add: reload page one, then toast the server's message.
      parseState(
         it, {
            //更新成功
            viewModel.loadFoodList("teacher", recipeId, schoolId, "", true)
            ToastUtils.show(it)
         },
         {
            ToastUtils.show(it.errorMsg)
         })
   }

   /**
    * Bound to the layout as its click handler.
    */
   inner class ClickHandler {

      fun onBackClick() {
         finish()
      }

      fun onAddClick() {
         //增加
         showFoodDialog(recipeId, 0, "", "", "", true)
      }
   }

   class RecyclerItemDecoration : RecyclerView.ItemDecoration() {
      override fun getItemOffsets(
         outRect: Rect,
         view: View,
         parent: RecyclerView,
         state: RecyclerView.State
      ) {
         // Returns RecyclerView.NO_POSITION (-1) for a view without an adapter position, and such
         // a view also gets the gap below.
         val position = parent.getChildAdapterPosition(view)

         // The first row has no top gap and every other row gets 10dp converted to pixels; for
         // example, a density of 3.0 gives 30px.
         if (position == 0) {
            outRect.top = 0
         } else {
            // 非首项的上间距
            outRect.top = (10 * view.resources.displayMetrics.density).toInt()
         }
      }
   }

   /**
    * Only ACTION_DOWN runs the keyboard and fast-tap checks; every other action goes straight to
    * the window.
    */
   override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
      if (ev.action == MotionEvent.ACTION_DOWN) {
         //点击的是否是空白位置，不是空白位置则进行下一步判断，否则不进行后续分发处理
         if (TouchUtils.isTouchInViews(this.emptyTouchViews, ev)) {
            return super.dispatchTouchEvent(ev)
         }
         if (this.searchViewIds.isEmpty()) { //没有搜索框则跳过，执行系统分发方法
            return super.dispatchTouchEvent(ev)
         }
         val v = currentFocus //当前获取焦点的View（即EditText）
         // Keyboard handling applies only while focus is inside the search field.
         if (TouchUtils.isFocusInIds(v, *this.searchViewIds)) {
            if (TouchUtils.isTouchInIds(this, this.searchViewIds, ev)) {
               //判断当前触摸的位置是否在搜索框范围内，在则不进行后续分发处理，直接执行原有分发方法，避免在屏幕中点击输入框却收起软件盘
               return super.dispatchTouchEvent(ev)
            }
            //在背景屏幕触摸，判断是否需要隐藏软键盘（即隐藏软键盘的地方为空白背景屏幕）
            if (this.isHideKeyboard) {
               //隐藏软键盘
               KeyboardUtils.hideKeyboard(this)
            }
            //清除当前获取焦点的View，避免再次触摸点击时直接跳过键盘显示，不触发输入框获取焦点
            TouchUtils.clearViewFocus(v, *this.searchViewIds)
         }
         // A fast repeated tap is consumed here by returning true, so no view receives that
         // ACTION_DOWN.
         if (isCheckKeyBoard && ClickUtils.isFastClick()) { //判断是否为快速点击事件
            return true
         }
         return super.dispatchTouchEvent(ev)
      }
      // Repeats Activity's default flow of window first, then onTouchEvent, but catches
      // IllegalArgumentException from the view tree, prints it and falls back to onTouchEvent.
      try {
         if (window.superDispatchTouchEvent(ev)) {
            return true
         }
      } catch (ex: IllegalArgumentException) {
         ex.printStackTrace()
      }
      return onTouchEvent(ev)
   }

   /**
    * 软键盘是否隐藏-控制属性
    */
   private var isHideKeyboard: Boolean = true

   /**
    * 是否拦截快速点击-控制属性
    */
   private val isCheckKeyBoard: Boolean = true


   /**
    * 此方法用于返回不需要拦截隐藏键盘的空白点击区域的View
    *
    * @return emptyTouchViews
    */
   private val emptyTouchViews: Array<out View?>
      get() = arrayOfNulls(0)

   /**
    * 此方法用于返回搜索框的ID
    *
    * @return searchViewIds
    */
   private val searchViewIds: IntArray
      get() = intArrayOf(R.id.search_et)

   companion object {
      private const val TAG = "FoodListActivity"
   }

}
