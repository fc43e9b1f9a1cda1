/*
 * Shows one child's details in a list screen opened through the ARouter path, loading them by an
 * id field marked for ARouter injection under "baby_id". initView wires the bindings, pads the
 * title bar, sets up the list, then requests details if an id is present. observeViewModel passes
 * each successful result to the adapter and keeps its first entry for the edit action. Pause,
 * resume, back presses and destruction are forwarded to the adapter. A teacher-changed event
 * reloads the same id.
 */
package com.privera.kingergarten.campus.activity

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.privera.kingergarten.campus.CampusConfig
import com.privera.kingergarten.campus.R
import com.privera.kingergarten.campus.adapter.CampusBabyDetailAdapter
import com.privera.kingergarten.campus.bean.CampusBabyBean
import com.privera.kingergarten.campus.databinding.ActivityBabyDetailBinding
import com.privera.kingergarten.campus.viewmodel.request.RequestStarBabyViewModel
import com.privera.kingergarten.campus.viewmodel.state.StarBabyViewModel
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.base.activity.BaseActivity
import com.privera.kingergarten.common.base.ext.setupRecyclerView
import com.privera.kingergarten.framework.ext.addLoadingObserve
import com.privera.kingergarten.framework.ext.parseState
import com.privera.kingergarten.framework.utils.ScreenUtils
import com.privera.kingergarten.framework.utils.statusbar.StatusBarUtils

@Route(path = "/campus/BabyDetailActivity")
class BabyDetailActivity :
    BaseActivity<StarBabyViewModel, ActivityBabyDetailBinding>() {
    companion object {
        private const val TAG = "BabyDetailActivity"
    }

    private val requestViewModel: RequestStarBabyViewModel by viewModels()

    /**
     * Holds the first entry of the latest successful result and stays null until one arrives, so
     * onCreateClick does nothing before a load succeeds.
     */
    private var baby: CampusBabyBean? = null

    /**
     * -1 means no id was supplied, and both load paths skip the request in that case.
     */
    @JvmField
    @Autowired(name = "baby_id")
    var babyId : Int = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_baby_detail
    }

    override fun onBackPressed() {
        // The adapter gets the back press first; only when it returns false does the activity
        // handle it and close.
        if(!adapter.onBackPressed()){
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release runs after super.onDestroy, on the same lazily created adapter the other
        // callbacks use.
        adapter.release()
    }

    override fun onPause() {
        super.onPause()
        adapter.onPause()
    }

    override fun onResume() {
        super.onResume()
        adapter.onResume()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        addLoadingObserve(requestViewModel)
        requestViewModel.babyListResult.observe(this) {
            parseState(it, {
                // The whole list goes to the adapter, while only its first element is kept as the
                // child the edit screen opens.
                baby = it[0]
                adapter.setDataItem(it)
            }, {
                // Failures are only logged, so the list keeps whatever it showed before.
                Log.e(TAG, it.toString())
            })
        }

        // Reload the details when the teacher changes
        AppContext.getAppViewModel().teacherChanged.observeEvent(this) {
            // Reloads only for a true event and only when an id was supplied.
            if(it && babyId != -1) {
                requestViewModel.loadBabyDetails("teacher", babyId)
            }
        }
    }

    /**
     * Created on first access, so initRecyclerView, the observers and the lifecycle callbacks all
     * share one instance.
     */
    private val adapter by lazy {
        CampusBabyDetailAdapter()
    }

    override fun initView(saveInstanceState: Bundle?) {
        super.initView(saveInstanceState)
        mDataBind.click = ClickHandler()
        mDataBind.vm = mViewModel
        // The teacher-only section is VISIBLE only when the role string equals "teacher"; any
        // other role hides it with GONE.
        mViewModel.teacherVisibility.set(if (CampusConfig.role == "teacher") View.VISIBLE else View.GONE)
        initStatusBarPadding()
        initRecyclerView()

        if(babyId != -1) {
            requestViewModel.loadBabyDetails("teacher", babyId)
        }
    }

    inner class ClickHandler{
        fun onBack(){
            finish()
        }
        fun onCreateClick(){
            // Opens the create screen in update mode with the loaded bean passed as a serializable
            // extra.
            baby?.let { campus_baby->
                ARouter.getInstance().build("/campus/BabyCreateActivity")
                    .withBoolean("is_update", true)
                    .withSerializable("campus_baby", campus_baby)
                    .navigation()
            }
        }
    }

    private fun initStatusBarPadding(){
        // Top padding equals the status bar height, so the title sits below the status bar.
        mDataBind.titleLayout.setPadding(0,StatusBarUtils.getStatusBarHeight(this),0,0)
    }

    private fun initRecyclerView(){
        mDataBind.recyclerView.setupRecyclerView(LinearLayoutManager(this), adapter).apply {
            addItemDecoration(object : RecyclerView.ItemDecoration(){
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Only the first three positions get extra top spacing (10, 15 and 14 dp
                    // converted to pixels); for example, position 1 gets dp2px(15). Later items
                    // keep the offsets from super.
                    if(parent.getChildAdapterPosition(view) == 0){
                        outRect.top = ScreenUtils.dp2px(this@BabyDetailActivity,10F)
                    }else if(parent.getChildAdapterPosition(view) == 1){
                        outRect.top = ScreenUtils.dp2px(this@BabyDetailActivity,15F)
                    }else if(parent.getChildAdapterPosition(view) == 2){
                        outRect.top = ScreenUtils.dp2px(this@BabyDetailActivity,14F)
                    }
                }
            })
            addOnScrollListener(object : RecyclerView.OnScrollListener() {})
        }
    }
}
