/*
 * Shows the school introduction as a banner of slideshow images with a title and description, and
 * lets a garden-leader teacher publish or edit it through a dialog. Loads go through
 * RequestIntroductionViewModel by school id. handleSaveResult rebuilds the banner and image list
 * and chooses between the publish and edit buttons by whether an introduction exists. Publishing
 * and editing report through addResult and modifyResult, whose handlers toast the reply and
 * reload. The app-wide refresh event and the load page's retry also trigger a reload, and the
 * banner auto-plays only between onResume and onPause.
 */
package com.privera.kingergarten.campus.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.privera.kingergarten.campus.CampusConfig
import com.privera.kingergarten.campus.R
import com.privera.kingergarten.campus.bean.CampusBannerBean
import com.privera.kingergarten.campus.bean.IntroductionBean
import com.privera.kingergarten.campus.databinding.ActivityIntroductionBinding
import com.privera.kingergarten.campus.viewmodel.request.RequestIntroductionViewModel
import com.privera.kingergarten.campus.viewmodel.state.IntroductionViewModel
import com.privera.kingergarten.campus.widget.IntroEditDialog
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.base.activity.BaseActivity
import com.privera.kingergarten.common.base.ext.isPermissionDenied
import com.privera.kingergarten.common.base.ext.registerLoadSir
import com.privera.kingergarten.common.base.ext.showEmpty
import com.privera.kingergarten.common.base.ext.showError
import com.privera.kingergarten.common.base.ext.showLoading
import com.privera.kingergarten.common.bean.ChildInfo
import com.privera.kingergarten.common.bean.UserInfo
import com.privera.kingergarten.framework.ext.parseState
import com.privera.kingergarten.framework.utils.ToastUtils
import com.privera.kingergarten.framework.utils.statusbar.StatusBarUtils
import com.kingja.loadsir.core.LoadService
import state.ResultState

@Route(path = "/campus/IntroductionAcitivty")
class IntroductionActivity : BaseActivity<IntroductionViewModel, ActivityIntroductionBinding>() {

    private val requestViewModel: RequestIntroductionViewModel by viewModels()

    /**
     * These are lazy, so the user and child are read from the app view model once, on first use;
     * later changes there are not seen here.
     */
    private val userInfo: UserInfo? by lazy { AppContext.getAppViewModel().userInfo.value }

    private val childInfo: ChildInfo? by lazy { AppContext.getAppViewModel().childInfo.value }

    private lateinit var loadSir: LoadService<Any>

    /**
     * Both lists are cleared and refilled together on every successful load, and imagePaths is
     * handed to the edit dialog.
     */
    private val banners: MutableList<CampusBannerBean> = mutableListOf()
    private val imagePaths: MutableList<String> = mutableListOf()


    private var introduction: IntroductionBean? = null

    private var introDialog: IntroEditDialog? = null


    inner class ActionHandler {

        fun onPublish() {
            showIntroEditDialog(true, "发布简介")
        }

        fun onBack() {
            finish()
        }

        fun onEdit() {
            showIntroEditDialog(false, "编辑简介")
        }

    }

    /**
     * Opens the dialog filled with the current title and description, or with empty text if
     * nothing has loaded. On confirm it stops if the permission check fails. Otherwise it takes
     * the dialog's photo list and either adds a new introduction or modifies the loaded one by its
     * id, which is null when none has loaded.
     */
    private fun showIntroEditDialog(isRelease: Boolean, title: String) {
        val introText = introduction?.title ?: ""
        val desc = introduction?.description ?: ""
        introDialog = IntroEditDialog(this, title, introText, desc, imagePaths){ content, desc->
            if (isPermissionDenied(
                    this@IntroductionActivity,
                    "学校简介"
                )
            ) {
                return@IntroEditDialog
            }
            val files = introDialog?.photoLayout?.data
            if (isRelease) {
                requestViewModel.addIntroduction(content, desc, files)
            } else {
                requestViewModel.modifyIntroduction(introduction?.id, content, desc, files)
            }
        }
        introDialog!!.show()
    }

    /**
     * On success with data, a garden-leader teacher gets the edit button in place of publish. The
     * banner is rebuilt from the comma-separated slideshow, skipping empty pieces, so
     * "a.jpg,,b.jpg" gives two slides. On success with null, the empty page shows and publish
     * replaces edit. Failures show the error page, and the loading state shows the load page.
     */
    private fun handleSaveResult(resultState: ResultState<IntroductionBean?>) {
        parseState(
            resultState,
            {
                loadSir.showSuccess()
                if (it != null) {
                    if (CampusConfig.role == "teacher") {
                        if (userInfo?.loginType == "gardenLeader") {
                            //园长
                            mViewModel.publishBtnVisibility.set(View.GONE)
                            mViewModel.editBtnVisibility.set(View.VISIBLE)
                        }
                    }
                    introduction = it
                    banners.clear()
                    imagePaths.clear()
                    val images = it.slideshow.split(",")
                    for (s in images) {
                        if (s.isNotEmpty()) {
                            banners.add(
                                CampusBannerBean(
                                    it.createTime,
                                    1,
                                    "",
                                    it.schoolId,
                                    it.title,
                                    s
                                )
                            )
                            imagePaths.add(s)
                        }
                    }
                    mDataBind.banner.setBannerData(banners)
                    mViewModel.title.set(it.title)
                    mViewModel.description.set(it.description)
                } else {
                    loadSir.showEmpty()
                    if (CampusConfig.role == "teacher") {
                        if (userInfo?.loginType == "gardenLeader") {
                            //园长
                            mViewModel.publishBtnVisibility.set(View.VISIBLE)
                            mViewModel.editBtnVisibility.set(View.GONE)
                        }
                    }
                }
            },
            {
                loadSir.showError()
            },
            {
                loadSir.showLoading()
            }
        )
    }

    /**
     * Observed on addResult: on success it toasts the server's message and reloads the
     * introduction; errors are ignored.
     */
    private fun handleDeleteResult(resultState: ResultState<String>) {
        parseState(
            resultState,
            {
                ToastUtils.show(it)
                requestViewModel.loadIntroduction("teacher", childInfo?.schoolId)
            },
            { }
        )
    }

    /**
     * Observed on modifyResult: on success it toasts and reloads, the same as handleDeleteResult,
     * and errors are ignored.
     */
    private fun handleLoadResult(resultState: ResultState<String>) {
        parseState(
            resultState,
            {
                ToastUtils.show(it)
                requestViewModel.loadIntroduction("teacher", childInfo?.schoolId)
            },
            { }
        )
    }

    /**
     * Reloads only when the refresh event is true.
     */
    private fun onSchoolInfoReady(isUpdate: Boolean) {
        if (isUpdate) {
            requestViewModel.loadIntroduction("teacher", childInfo?.schoolId)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_introduction

    override fun onDestroy() {
        super.onDestroy()
        mDataBind.banner.stopAutoPlay()
    }

    /**
     * Auto-play stops whenever the screen leaves the foreground and restarts in onResume, so the
     * banner does not cycle while hidden.
     */
    override fun onPause() {
        super.onPause()
        mDataBind.banner.stopAutoPlay()
    }

    override fun onResume() {
        super.onResume()
        mDataBind.banner.startAutoPlay()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        requestViewModel.apply {
            introductionResult.observe(this@IntroductionActivity, ::handleSaveResult)
            addResult.observe(this@IntroductionActivity, ::handleDeleteResult)
            modifyResult.observe(this@IntroductionActivity, ::handleLoadResult)
        }
        AppContext.getAppViewModel().refreshEvent.observeEvent(this, ::onSchoolInfoReady)
    }

    override fun initView(saveInstanceState: Bundle?) {
        super.initView(saveInstanceState)
        // The load page's retry repeats the same load by the child's school id.
        loadSir = registerLoadSir(mDataBind.nest) { requestViewModel.loadIntroduction("teacher", childInfo?.schoolId) }
        mDataBind.viewmodel = mViewModel
        mDataBind.clickhandler = ActionHandler()
        mDataBind.topbar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        // The publish button starts visible only for a garden-leader teacher; handleSaveResult
        // then sets both buttons once the load finishes.
        mViewModel.publishBtnVisibility
            .set(if (CampusConfig.role == "teacher" && userInfo?.loginType == "gardenLeader") View.VISIBLE else View.GONE)
        requestViewModel.loadIntroduction("teacher", childInfo?.schoolId)
    }


    companion object {
        private const val TAG = "IntroductionActivity"
    }


}
