/*
 * Shows one homework item, loaded by the id passed through the router, with a retry page on
 * failure and an edit button for teachers. initView registers the load-state page and starts the
 * first load. observeViewModel routes the request view model's results into handleDetailState,
 * which caches the bean for onEdit and binds it. It also reloads on the app-wide refresh event.
 */
package com.privera.kingergarten.campus.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.privera.kingergarten.campus.CampusConfig
import com.privera.kingergarten.campus.R
import com.privera.kingergarten.campus.bean.CampusHomeworkBean
import com.privera.kingergarten.campus.databinding.ActivityHomeworkDetailBinding
import com.privera.kingergarten.campus.viewmodel.request.RequestHomeworkViewModel
import com.privera.kingergarten.campus.viewmodel.state.HomeworkViewModel
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.base.activity.BaseActivity
import com.privera.kingergarten.common.base.ext.registerLoadSir
import com.privera.kingergarten.common.base.ext.showError
import com.privera.kingergarten.framework.ext.addLoadingObserve
import com.privera.kingergarten.framework.ext.parseState
import com.privera.kingergarten.framework.logger.Logger
import com.privera.kingergarten.framework.utils.statusbar.StatusBarUtils
import com.kingja.loadsir.core.LoadService
import state.ResultState

@Route(path = "/campus/HomeworkDetailActivity")
class HomeworkDetailActivity :
    BaseActivity<HomeworkViewModel, ActivityHomeworkDetailBinding>() {

    private val requestViewModel: RequestHomeworkViewModel by viewModels()

    private lateinit var loadService: LoadService<Any>

    private var homework: CampusHomeworkBean? = null

    /**
     * ARouter fills this from the homework_id extra. If nothing injects it, it stays -1, and that
     * -1 is still sent in every load request.
     */
    @JvmField
    @Autowired(name = "homework_id")
    var homeworkId: Int = -1

    inner class ClickHandler {
        fun onBack() {
            finish()
        }

        /**
         * Does nothing until a detail has loaded. After that it opens the create screen in update
         * mode with the cached bean, which must be Serializable to travel in the extras.
         */
        fun onEdit() {
            if (homework == null) {
                return
            }
            ARouter.getInstance().build("/campus/HomeworkCreateActivity")
                .withBoolean("is_update", true)
                .withSerializable("campus_homework", homework!!)
                .navigation()
        }
    }


    /**
     * On success it swaps the load page for the content, keeps the bean for onEdit and binds it.
     * executePendingBindings renders the binding at once instead of on the next frame. Any failure
     * shows the error page, which offers a retry.
     */
    private fun handleDetailState(resultState: ResultState<CampusHomeworkBean?>) {
        parseState(
            resultState,
            {
                loadService.showSuccess()
                homework = it
                mDataBind.homework = it
                mDataBind.executePendingBindings()
            },
            {
                loadService.showError()
            }
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_homework_detail

    override fun observeViewModel() {
        super.observeViewModel()
        addLoadingObserve(requestViewModel)
        requestViewModel.homeworkDetail.observe(this, { handleDetailState(it) })
        // Reloads only when the shared refresh event carries true; false is ignored.
        AppContext.getAppViewModel().refreshEvent.observeEvent(this, { reload ->
            if (reload) {
                requestViewModel.loadHomeworkDetail(
                    "teacher",
                    homeworkId
                )
            }
        })
    }

    override fun initView(saveInstanceState: Bundle?) {
        super.initView(saveInstanceState)

        loadService = registerLoadSir(mDataBind.nested) { requestViewModel.loadHomeworkDetail("teacher", homeworkId) }
        mDataBind.clickProxy = ClickHandler()
        mDataBind.viewmodel = mViewModel
        // The edit button shows only when the campus role is teacher.
        mViewModel.displayRightBtn.set(if (CampusConfig.role == "teacher") View.VISIBLE else View.GONE)
        Logger.d("HomeworkDetailActivity", "id: $homeworkId")
        requestViewModel.loadHomeworkDetail("teacher", homeworkId)
        // Pads the top bar by the status bar height so it sits below the status bar.
        mDataBind.llTopBar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
    }
}
