/*
 * Shows a pull-to-refresh, paged list of campus stories: all stories, or only collected ones when
 * isCollect is true. Each row can be liked, collected, deleted or commented on. A row tap goes
 * through handleItemChildClick, which records clickPosition and sends a request through
 * RequestServiceStoryViewModel; the matching LiveData result then edits the row at clickPosition
 * in the adapter's list and notifies it. The comment bar shares that state: the send button posts
 * text for the row at clickPosition, and a global-layout listener measures the soft keyboard and
 * scrolls that row above the bar. initView must wire the listeners before its autoRefresh so the
 * first page load goes through onRefresh.
 */
package com.privera.kingergarten.campus.activity

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.privera.kingergarten.campus.CampusConfig
import com.privera.kingergarten.campus.R
import com.privera.kingergarten.campus.adapter.CampusStoryAdapter
import com.privera.kingergarten.campus.bean.CampusStoryBean
import com.privera.kingergarten.campus.bean.CommentConfig
import com.privera.kingergarten.campus.bean.CommentItem
import com.privera.kingergarten.campus.databinding.ActivityCampusStoryBinding
import com.privera.kingergarten.campus.viewmodel.RequestServiceStoryViewModel
import com.privera.kingergarten.campus.viewmodel.state.StoryViewModel
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.base.activity.BaseActivity
import com.privera.kingergarten.common.base.ext.handleListState
import com.privera.kingergarten.common.base.ext.hideSoftInput
import com.privera.kingergarten.common.base.ext.previewImages
import com.privera.kingergarten.common.base.ext.registerLoadSir
import com.privera.kingergarten.common.base.ext.setRefreshListeners
import com.privera.kingergarten.common.base.ext.setupRecyclerView
import com.privera.kingergarten.common.base.ext.showSoftInput
import com.privera.kingergarten.common.dialog.ConfirmDialog2
import com.privera.kingergarten.common.dialog.DialogCallbacks
import com.privera.kingergarten.common.network.statecallback.ListDataUiState
import com.privera.kingergarten.common.view.DividerItemDecoration
import com.privera.kingergarten.framework.ext.addLoadingObserve
import com.privera.kingergarten.framework.ext.parseState
import com.privera.kingergarten.framework.logger.Logger
import com.privera.kingergarten.framework.utils.ClickUtils
import com.privera.kingergarten.framework.utils.ScreenUtils
import com.privera.kingergarten.framework.utils.ToastUtils
import com.privera.kingergarten.framework.utils.statusbar.StatusBarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kingja.loadsir.core.LoadService
import state.ResultState
import text.EditTextUtils

/**
 * the community for circle of friends
 */

@Route(path = "/campus/CampusStoryActivity")
class CampusStoryActivity : BaseActivity<StoryViewModel, ActivityCampusStoryBinding>(),
    View.OnClickListener {

    /**
     * Set from the "is_collect" intent extra by the generated injector. When true, loading
     * switches to favorites, the publish button is hidden, and a successful collect toggle removes
     * the row instead of updating it.
     */
    @Autowired(name = "is_collect")
    @JvmField
    var isCollect = false

    //屏幕高度
    private var screenHeight = 0

    //评论输入框高度
    private var inputLayoutHeight = 0

    //软件盘弹起后所占高度
    private var keyboardHeight = 0

    //点击的item的高度
    private var clickedItemHeight = 0

    /**
     * 顶部标题栏总高度，单位：px
     */
    private val TITLE_BAR_HEIGHT: Int
        /**
         * Read live from the view, so it is 0 until the title bar has been laid out; only
         * calculateScrollOffset uses it.
         */
        private get() = mDataBind.titleBar.height

    private lateinit var loadService: LoadService<Any>

    /**
     * Request view model whose LiveData results observeViewModel routes back into the adapter. It
     * is separate from mViewModel, which carries bindable page state such as publishVisibility.
     */
    private val viewModel: RequestServiceStoryViewModel by viewModels()
    /**
     * Built on first use and given the same request view model, so the adapter holds the instance
     * whose results this activity observes.
     */
    private val adapter by lazy {
        CampusStoryAdapter(viewModel)
    }

    //点击的item的索引
    private var clickPosition = -1
    /** The story whose delete was confirmed; its result removes this one, wherever it now is. */
    private var deletedStory: CampusStoryBean? = null
    private var commentText = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_campus_story
    }

    /**
     * 重新设置rv的偏移量
     */
    private fun calculateScrollOffset(): Int {
        // A value of -1 means no row is selected, and then no offset is applied.
        if (clickPosition == -1) return 0
        // Offset from the list's top that puts the clicked row's bottom edge just above the
        // comment bar. Example: screen 2000, keyboard 800, row 300, input 120 and title bar 150
        // give 2000-800-300-120-150 = 630. The row then ends at 150+630+300 = 1080, which is where
        // the input bar above the keyboard starts (2000-800-120).
        return screenHeight - keyboardHeight - clickedItemHeight - inputLayoutHeight - TITLE_BAR_HEIGHT
    }

    override fun onClick(v: View?) {
        // initView registers this listener on the send button only.
        if (v == mDataBind.includeLayout.sendBtn) {
            if (ClickUtils.isFastClick()) {
                return
            }
            // No row has been chosen for commenting yet, so there is no story id to post against.
            if (clickPosition == -1) return
            // Empty text is rejected with a toast, and nothing is sent.
            if (EditTextUtils.getText(mDataBind.includeLayout.circleEt).isEmpty()) return ToastUtils.show("评论内容不能为空")

            commentText = EditTextUtils.getText(mDataBind.includeLayout.circleEt)
            // The comment targets the story at clickPosition. When the result arrives,
            // onCommentResult appends the server's CommentItem to the row at clickPosition at that
            // moment.
            viewModel.commentStory(adapter.data[clickPosition].id, commentText)
            //重置编辑内容
            mDataBind.includeLayout.circleEt.setText("")
            //隐藏软键盘
            setCommentVisibility(View.GONE)
        }
    }

    override fun observeViewModel() {
        addLoadingObserve(viewModel)
        // Each request's result LiveData maps to one handler below. Success handlers edit
        // adapter.data in place. The delete, comment, like, collect and comment-removal handlers
        // also show the error message and log its code on failure.
        viewModel.storyListState.observe(this, { onStoryListState(it) })
        viewModel.deleteState.observe(this, { onDeleteResult(it) })
        viewModel.commentItemState.observe(this, { onCommentResult(it) })
        viewModel.likeState.observe(this, { onLikeResult(it) })
        viewModel.collectState.observe(this, { onCollectResult(it) })
        // commentConfigState carries a comment deletion as a row position plus a comment id.
        // replyConfigState carries a request to show or hide the comment bar for a row.
        viewModel.commentConfigState.observe(this, { onCommentRemovedResult(it) })
        viewModel.replyConfigState.observe(this, { onShowCommentResult(it) })

        /**
         * Registration Event Bus
         */
        AppContext.storyEvents().refreshStoryEvent().observeEvent(this) { onStoryLoadEvent(it) }
        // Both event subscriptions reload from page one. onCollectResult publishes to this same
        // collect-changed event.
        AppContext.collectEvents().collectChangedEvent().observeEvent(this) { onFavoriteRefreshEvent(it) }

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        StatusBarUtils.setColor(
            this,
            Color.parseColor("#D9D9D9")
        )
        // The load-state view's retry action triggers the same pull-to-refresh, so a retry also
        // goes through onRefresh.
        loadService = registerLoadSir(mDataBind.smartRefresh) {
            mDataBind.smartRefresh.autoRefresh()
        }
        mDataBind.setViewModel(mViewModel)
        mDataBind.setClick(Navigation())

        // The publish button starts hidden for the "relation" role and on the collect page.
        // setCommentVisibility later toggles it only for teachers who are not in collect mode.
        mViewModel.publishVisibility.set(
            if (CampusConfig.role == "relation" || isCollect) {
                View.GONE
            } else {
                View.VISIBLE
            }
        )
        mDataBind.includeLayout.sendBtn.setOnClickListener(this)
        setupListeners()
        registerKeyboardListener()
        // Runs after setupListeners, so the refresh callback is already installed and loads page
        // one of the right list.
        mDataBind.smartRefresh.autoRefresh();
    }

    /**
     * dealwith delete story result
     */
    private fun onDeleteResult(storyResult: ResultState<String>) {
        parseState(
            storyResult,
            {
                // Looks the confirmed story up by equality. The result is -1 if the list was
                // reloaded without that story or nothing was confirmed; the success is then
                // ignored and no toast is shown.
                val position = adapter.data.indexOf(deletedStory)
                if (position != -1) {
                    ToastUtils.show(it)
                    // The confirmed story is removed, even if another row was tapped meanwhile.
                    adapter.data.removeAt(position)
                    adapter.notifyItemRemoved(position)
                }
            },
            {
                ToastUtils.show(it.errorMsg)
                Logger.info(
                    TAG,
                    "delStory failed, errorCode: ${it.errCode}, errorMsg: ${it.errorMsg}"
                )
            }
        )
    }

    private fun onStoryListState(it: ListDataUiState<*>) {
        handleListState(
            it,
            adapter,
            loadService,
            mDataBind.recyclerView,
            mDataBind.smartRefresh
        )
    }

    /**
     * dealwith Comment Result
     */
    private fun onCommentResult(storyResult: ResultState<CommentItem>) {
        parseState(
            storyResult,
            { comment ->
                val adapterData: CampusStoryBean =
                    adapter.data[clickPosition]
                // A count of 0 becomes 1 for the first comment. A nonzero count is left as it is,
                // and only the item list grows.
                if (adapterData.commentNum == 0) adapterData.commentNum = 1
                adapterData.commentItem.add(comment)
                adapter.notifyItemChanged(clickPosition)
            },
            {
                ToastUtils.show(it.errorMsg)
                Logger.info(
                    TAG,
                    "doComment failed, errorCode: ${it.errCode}, errorMsg: ${it.errorMsg}"
                )
            }
        )
    }

    /**
     * dealwith LIKE result
     */
    private fun onLikeResult(storyResult: ResultState<String>) {
        Logger.info(TAG, "clickPosititon: $clickPosition")
        parseState(
            storyResult,
            {
                // Skips the update when no row is selected. The flip below relies on the request
                // having asked for the opposite of the row's state, since handleItemChildClick
                // sends !ifLike.
                if (clickPosition != -1) {
                    val adapterData: CampusStoryBean =
                        adapter.data[clickPosition]
                    adapterData.ifLike = !adapterData.ifLike
                    // Example: ifLike false with likeNum 4 becomes true and 5; unliking at 5 gives
                    // false and 4.
                    if (adapterData.ifLike) adapterData.likeNum = adapterData.likeNum + 1
                    else adapterData.likeNum = adapterData.likeNum - 1
                    adapter.notifyItemChanged(clickPosition)
                }

            },
            {
                ToastUtils.show(it.errorMsg)
                Logger.info(
                    TAG,
                    "dolike failed, errorCode: ${it.errCode}, errorMsg: ${it.errorMsg}"
                )
            }
        )
    }

    /**
     * dealwith COLLECT result
     */
    private fun onCollectResult(storyResult: ResultState<String>) {
        parseState(
            storyResult,
            {
                if (clickPosition != -1) {
                    // On the collect page the row is dropped rather than updated. Then true is
                    // published on the collect-changed event that onFavoriteRefreshEvent is
                    // subscribed to.
                    if (isCollect) {
                        adapter.data.removeAt(clickPosition)
                        adapter.notifyItemRemoved(clickPosition)
                        AppContext.collectEvents().collectChangedEvent().value = true
                    } else {
                        val adapterData: CampusStoryBean =
                            adapter.data[clickPosition]
                        // Follows the same flip-and-count rule as likes: collecting adds one to
                        // collectNum, and uncollecting subtracts one.
                        adapterData.ifCollect = !adapterData.ifCollect
                        if (adapterData.ifCollect) adapterData.collectNum =
                            adapterData.collectNum + 1
                        else adapterData.collectNum = adapterData.collectNum - 1
                        adapter.notifyItemChanged(clickPosition)
                    }
                }
            },
            {
                ToastUtils.show(it.errorMsg)
                Logger.info(
                    TAG,
                    "doCollect failed, errorCode: ${it.errCode}, errorMsg: ${it.errorMsg}"
                )
            }
        )
    }

    /**
     * dealwith commentRemoved Result
     */
    private fun onCommentRemovedResult(storyResult: ResultState<CommentConfig>) {
        parseState(
            storyResult,
            { bean ->
                val adapterData: CampusStoryBean =
                    adapter.data[bean.adapterPosition]

                // Searches the row given by the result's own adapterPosition, not by
                // clickPosition, for the comment id.
                val itemIterator = adapterData.commentItem.iterator()
                while (itemIterator.hasNext()) {
                    val item = itemIterator.next()
                    if (item.id == bean.commentId) {
                        // The item is removed through the list, not the iterator, and break
                        // follows at once, so the iterator never advances after the change. Only
                        // the first matching id is removed.
                        adapterData.commentItem.remove(item)
                        // When no loaded comments remain, commentNum is set to 0, the reverse of
                        // the 0-to-1 rule in onCommentResult.
                        if (adapterData.commentItem.size == 0) adapterData.commentNum = 0
                        adapter.notifyDataSetChanged()
                        break
                    }
                }

            },
            {
                ToastUtils.show(it.errorMsg)
                Logger.info(
                    TAG,
                    "delComment failed, errorCode: ${it.errCode}, errorMsg: ${it.errorMsg}"
                )
            }
        )
    }

    /**
     * dealwith show commentview Result
     */
    private fun onShowCommentResult(storyResult: ResultState<CommentConfig>) {
        // Only success is handled here. The row named by the config becomes clickPosition before
        // the bar is shown or hidden, so a later send or keyboard scroll targets that row.
        parseState(
            storyResult,
            { config ->
                clickPosition = config.adapterPosition
                setCommentVisibility(config.visibility)
            }
        )
    }

    private fun onStoryLoadEvent(it: Boolean) {
        // Only the main list reacts to story refresh events; the collect page ignores them.
        if (it && !isCollect) viewModel.loadStories(true)
    }

    private fun onFavoriteRefreshEvent(it: Boolean) {
        // A false event is ignored.
        if(it){
            // Reloads from the first page: the collect page lists my collection, the main page all news.
            if (isCollect) viewModel.loadFavoriteStories(true)
            else viewModel.loadStories(true)
        }
    }

    private fun setupListeners() {
        with(mDataBind.smartRefresh) {
            setRefreshListeners(
                this,
                onRefresh = {
                    if (isCollect) viewModel.loadFavoriteStories(true)
                    else viewModel.loadStories(true)
                },
                onLoadMore = {
                    if (isCollect) viewModel.loadFavoriteStories(false)
                    else viewModel.loadStories(false)
                }
            )
        }
        with(mDataBind.recyclerView) {
            setupRecyclerView(
                LinearLayoutManager(this@CampusStoryActivity),
                this@CampusStoryActivity.adapter
            ).addItemDecoration(DividerItemDecoration())
            val itemAnimator = mDataBind.recyclerView.itemAnimator as SimpleItemAnimator
            // With change animations off, notifyItemChanged after a like, collect or comment
            // redraws the row in place instead of cross-fading it.
            itemAnimator.supportsChangeAnimations = false
            // Child clicks on the delete, like, collect and comment views all reach
            // handleItemChildClick with the row's position.
            this@CampusStoryActivity.adapter.setOnItemChildClickListener { quickAdapter, view, position ->
                handleItemChildClick(quickAdapter as BaseQuickAdapter<Any, BaseViewHolder>, view, position)
            }
            this@CampusStoryActivity.adapter.setOnPreviewClickListener(
                object : CampusStoryAdapter.OnPreviewClickListener {
                    override fun onPreviewClick(
                        view: View,
                        position: Int,
                        url: String,
                        urlList: List<String>,
                        adapterPosition: Int
                    ) {
                        // Opens the viewer at the tapped image's index within that story's
                        // urlList; the single url and adapterPosition are not used.
                        previewImages(
                            this@CampusStoryActivity,
                            position,
                            urlList
                        )
                    }
                }
            )
        }
    }

    /**
     * handle the click on an item's child view
     */
    private fun handleItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // clickPosition is set before any fast-click check, so even an ignored tap selects this
        // row for later results and for the comment bar.
        val adapterData: CampusStoryBean =
            adapter.data[position] as CampusStoryBean
        //点击的item的索引
        clickPosition = position
        when (view.id) {
            R.id.deleteBtn -> {
                if (ClickUtils.isFastClick()) {
                    return
                }
                // Nothing is sent until the user confirms; cancelling leaves deletedStory
                // unchanged.
                ConfirmDialog2(this, "删除该朋友圈?", "取消", "确定",
                    true, object : DialogCallbacks.ConfirmCallback {
                        override fun onCancel() {

                        }

                        override fun onConfirm() {
                            // Storing the bean rather than the position lets onDeleteResult find
                            // the row even if positions shift before the result arrives.
                            deletedStory = adapterData
                            viewModel.deleteStory(adapterData.id)
                        }

                    }).show()


            }
            R.id.dolike -> {
                if (ClickUtils.isFastClick()) {
                    return
                }
                // Requests the opposite of the current like state; onLikeResult flips the local
                // flag to match on success.
                viewModel.likeStory(!adapterData.ifLike, adapterData.id)
            }
            R.id.collectBtn -> {
                if (ClickUtils.isFastClick()) {
                    return
                }
                // Collecting follows the same pattern: the request asks for !ifCollect, and
                // onCollectResult applies the flip.
                viewModel.collectStory(!adapterData.ifCollect, adapterData.id)
            }
            R.id.commentBtn -> {
                if (ClickUtils.isFastClick()) {
                    return
                }
                //显示评论布局
                setCommentVisibility(View.VISIBLE)
            }
        }
    }

    private fun registerKeyboardListener() {
        // Runs after every layout pass of the root view. It derives the keyboard height from how
        // much of the window is covered and acts only when that height changes.
        mDataBind.rootLayout.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            //获取当前界面可视部分
            mDataBind.rootLayout.getWindowVisibleDisplayFrame(r)
            val statusBarH: Int = StatusBarUtils.getStatusBarHeight(this)
            //获取屏幕的高度
            val screenHeight = mDataBind.rootLayout.rootView.height
            // Pinning top to the status bar height makes the visible height r.bottom minus
            // statusBarH in every case.
            if (r.top != statusBarH) {
                //统一以状态栏高度作为顶部位置
                r.top = statusBarH
            }
            //软件盘高度
            val keyboardH = screenHeight - (r.bottom - r.top)
            Logger.info(
                TAG,
                "screenH＝ $screenHeight &keyboardH = $keyboardH &r.bottom=${r.bottom} &top=${r.top}" +
                        " &statusBarH=$statusBarH"
            )
            // Example: screen 2000, status bar 60 and bottom 1940 give 2000-1880 = 120, so no
            // keyboard; bottom 1140 gives 2000-1080 = 920, so the keyboard is open. Further passes
            // with the same value stop here.
            if (keyboardH == keyboardHeight) {
                //有变化时才处理
                return@addOnGlobalLayoutListener
            }
            keyboardHeight = keyboardH
            // screenHeight and inputLayoutHeight are stored here for calculateScrollOffset.
            this.screenHeight = screenHeight
            inputLayoutHeight = mDataBind.includeLayout.commentLayout.height
            when {
                // A height under 200px counts as the keyboard being closed (for example the 120
                // above), so the comment bar is hidden too.
                keyboardH < 200 -> {
                    setCommentVisibility(View.GONE)
                }
                // With the keyboard open and a row selected, the row is scrolled so that its
                // bottom rests on the comment bar.
                mDataBind.recyclerView.layoutManager != null && clickPosition != -1 -> {
                    val layoutManager = mDataBind.recyclerView.layoutManager
                    (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        clickPosition,
                        calculateScrollOffset()
                    )
                }
            }
        }
    }

    /**
     * 记录点击的item的高度
     */
    private fun updateCommentTopOffset() {
        if (clickPosition == -1) return
        val layoutManager = mDataBind.recyclerView.layoutManager
        val firstVisiblePosition = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // Layout children are only the visible rows, so the row's child index is its position
        // minus the first visible position. Row 7 with row 5 first visible is child 2.
        val child = layoutManager.getChildAt(clickPosition - firstVisiblePosition)
        // If the row is off screen, the previous height is kept.
        if (child != null) {
            clickedItemHeight = child.height
        }
    }

    /**
     * show the comment view & reset comment layout & keyboard state
     * @param visibility int
     */
    private fun setCommentVisibility(visibility: Int) {
        Logger.d(TAG, "visible: $visibility")
        mDataBind.includeLayout.commentLayout.visibility = visibility
        // Measured on every show and hide, so calculateScrollOffset gets the clicked row's current
        // height when the keyboard listener scrolls.
        updateCommentTopOffset()
        if (visibility == View.VISIBLE) {
            mDataBind.includeLayout.circleEt.requestFocus()
            showSoftInput(
                mDataBind.includeLayout.circleEt.context,
                mDataBind.includeLayout.circleEt
            )
            // Teachers lose the publish button while writing and get it back when the bar closes;
            // other roles keep the state initView set.
            if (CampusConfig.role == "teacher" && !isCollect) {
                mViewModel.publishVisibility.set(View.GONE)
            }
        } else if (View.GONE == visibility) {
            hideSoftInput(
                mDataBind.includeLayout.circleEt.context,
                mDataBind.includeLayout.circleEt
            )
            if (CampusConfig.role == "teacher" && !isCollect) {
                mViewModel.publishVisibility.set(View.VISIBLE)
            }
        }
    }

    /**
     * navigation your activity.
     */
    inner class Navigation {
        /**
         * initView binds this class into the layout through setClick, so these methods are the
         * layout's click targets.
         */
        fun closeActivity() {
            finish()
        }

        /**
         * Opens the create-story screen by its router path.
         */
        fun navigateToCreateStory() {
            ARouter.getInstance().build("/campus/CreateStoryActivity").navigation()
        }
    }

    companion object {
        private const val TAG = "CampusStoryActivity"
    }
}
