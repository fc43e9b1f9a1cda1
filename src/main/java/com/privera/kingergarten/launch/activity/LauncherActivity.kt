/*
 * Runs the app's launch sequence. First it logs the screen metrics, and a launcher instance
 * started on top of an existing task closes itself at once. Otherwise the stored privacy consent
 * decides between the privacy dialog and the splash. Agreeing in the dialog stores both consent
 * flags, so later launches skip it, while disagreeing closes the screen. The splash waits 300 ms,
 * then asks LaunchViewModel for user info, and the LiveData observers registered in onCreate carry
 * the chain through child and city data until the screen ends at the login page or the main page.
 */
package com.privera.kingergarten.launch.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.base.CommonApplication
import com.privera.kingergarten.common.bean.ChildInfo
import com.privera.kingergarten.common.dialog.DialogCallbacks
import com.privera.kingergarten.common.dialog.NetworkPermissionDialog
import com.privera.kingergarten.common.dialog.PrivacyDialog
import com.privera.kingergarten.common.utils.PrivacyUtils
import com.privera.kingergarten.framework.logger.Logger
import com.privera.kingergarten.framework.permission.config.PermissionStr
import com.privera.kingergarten.framework.utils.ScreenUtils
import com.privera.kingergarten.launch.api.ILaunchService
import com.privera.kingergarten.launch.viewmodel.LaunchViewModel
import com.privera.kingergarten.login.api.ILoginService
import com.privera.kingergaten.launch.LaunchBuildConfig
import com.privera.kingergaten.launch.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import me.jessyan.autosize.internal.CancelAdapt
import permission.PermissionHelper
import session.UserSession
import state.ResultState
import storage.KvStoreHelper
import web.H5UrlConfig
import java.util.concurrent.TimeUnit

/**
 * 启动页面
 */
@Route(path = "/launch/LauncherActivity")
class LauncherActivity : FragmentActivity(), CancelAdapt {

    companion object {
        private const val TAG = "LauncherActivity"
        /**
         * A second log tag, TAG prefixed with "Skip-", used only for the task-root message in
         * onCreate.
         */
        private const val SKIP_TAG = "Skip-$TAG"
        /** 隐私协议页面H5标签 */
        const val TAG_PRIVACY = 1

        /** 用户注册协议页面H5标签 */
        const val TAG_AGREEMENT = 2
    }

    /**
     * Created lazily by viewModels() and first touched when observeViewModel registers its
     * observers; the view model's result LiveData drive the whole launch chain.
     */
    val viewModel: LaunchViewModel by viewModels()

    /** The splash wait, disposed with this screen so it asks nothing of a destroyed one. */
    private var splashTimer: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        // Called before super.onCreate, so the status is set even when this instance finishes
        // straight away below.
        CommonApplication.setAppStatus(1)

        super.onCreate(savedInstanceState)

        Logger.info(
            TAG,
            "屏幕宽度：${ScreenUtils.getScreenWidth(this)}, " +
                    "屏幕高度：${ScreenUtils.getScreenHeight(this)}, " +
                    "屏幕真实宽度：${ScreenUtils.getRealScreenWidth(this)}, " +
                    "屏幕真实高度：${ScreenUtils.getRealScreenHeight(this)}"
        )
        Logger.info(
            TAG,
            "屏幕像素密度：${ScreenUtils.getDisplayMetrics(this).densityDpi}, " +
                    "density: ${ScreenUtils.getDisplayMetrics(this).density}"
        )

        Logger.info(TAG, "$TAG onCreate isTaskRoot = $isTaskRoot")
        Logger.info(SKIP_TAG, "onCreate isTaskRoot = $isTaskRoot")

        // A MAIN/LAUNCHER intent reaching an activity that is not the root of its task means other
        // activities already sit below it, so this copy finishes and the existing task stays as it
        // was.
        if (!isTaskRoot) {
            intent?.let {
                val intentAction = it.action
                if (it.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intentAction) {
                    finish()
                    // Returning here skips the privacy check and the observers, so this instance
                    // starts no requests.
                    return
                }
            }
        }

        // The splash asks for user info only after its 300 ms timer, and by then observeViewModel
        // on the next line has registered the observers that receive the result.
        checkPrivacyAgreement()
        observeViewModel()
    }

    override fun onDestroy() {
        // Stops a pending splash timer so requestUserInfo is not called after the screen is gone;
        // the reference is still null if the splash never started.
        splashTimer?.dispose()
        super.onDestroy()
    }

    /**
     * 检查是否需要展示隐私政策弹窗，以此决定下一步的业务逻辑
     */
    private fun checkPrivacyAgreement() {
        // Read from the "launch" store with a default of false, so on a fresh install nothing is
        // stored and the dialog is shown.
        val privacyAgreedStored = KvStoreHelper.getBoolean(
            "launch",
            "is_also_show_cans_privacy_agreement",
            false
        )
        // Both the stored flag and PrivacyUtils must report agreement; if either one is false, the
        // dialog is shown again.
        if (privacyAgreedStored && PrivacyUtils.isPrivacyAgreed()) {
            // 已同意协议、隐私政策且不再弹窗
            startAppSplash()
        } else {
            // 未同意协议，展示隐私政策弹窗
            showPrivacyDialog()
        }
    }

    /**
     * 显示进入app时弹出的隐私政策弹窗
     */
    private fun showPrivacyDialog() {
        Logger.info(TAG, "显示隐私协议弹窗")
        // The message resource must contain both bracketed phrases searched below exactly as
        // written, because the span offsets come from indexOf on this text.
        val msg = resources.getString(R.string.launch_protocol_msg)
        val stringBuilder = StringBuilder(msg)
        val spannableString = SpannableString(stringBuilder)
        //设置可点击内容
        // 用户隐私协议部分
        val privacyHigh = msg.indexOf("《用户个人信息保护政策》")
        // The end offset is exclusive: 《用户个人信息保护政策》 is 12 characters, so a phrase found at index
        // 10 is spanned from 10 up to 22.
        val privacyEnd = privacyHigh + "《用户个人信息保护政策》".length
        // The type field tells the span's onClick which H5 page to open.
        val privacySpan = PrivacySpan().apply { type = TAG_PRIVACY }
        spannableString.setSpan(
            privacySpan
            , privacyHigh // 开始位置
            , privacyEnd//结束位置
            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Colours exactly the same range as the clickable span placed just above.
        spannableString.setSpan(//颜色
            ForegroundColorSpan(Color.parseColor("#45B035"))
            , privacyHigh// 开始位置
            , privacyEnd// 结束位置
            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 用户注册协议部分
        val agreementHigh = msg.indexOf("《用户注册协议》")
        // 《用户注册协议》 is 8 characters, so a phrase found at index 30 gives an end offset of 38.
        val agreementEnd = agreementHigh + "《用户注册协议》".length
        val userAgreementSpan = PrivacySpan().apply { type = TAG_AGREEMENT }
        spannableString.setSpan(
            userAgreementSpan
            , agreementHigh // 开始位置
            , agreementEnd//结束位置
            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(//颜色
            ForegroundColorSpan(Color.parseColor("#45B035"))
            , agreementHigh// 开始位置
            , agreementEnd// 结束位置
            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val title = resources.getString(R.string.launch_protocol_title)
        val confirm = resources.getString(R.string.launch_course_agree)
        val cancel = resources.getString(R.string.launch_course_disagree)
        val listener: PrivacyDialog.PrivacyDialogListener =
            object :
                PrivacyDialog.PrivacyDialogListener {
                // Declining finishes the launcher without storing anything, so the dialog appears
                // again on the next launch.
                override fun onDisagree() {
                    finish()
                }

                override fun onAgree() {
                    // Both values are written here, matching the two that checkPrivacyAgreement
                    // checks, so the next launch goes straight to the splash.
                    PrivacyUtils.setPrivacyAgreed(true)
                    KvStoreHelper.putBoolean(
                        "launch",
                        "is_also_show_cans_privacy_agreement",
                        true
                    )
                    // The splash continues in this same activity instance, whose observers are
                    // already registered.
                    startAppSplash()
                }
            }
        val privacyDialog = PrivacyDialog(this, title, spannableString, confirm, cancel, listener)
        privacyDialog.show()
    }

    /**
     * 检查是否需要进入启动页样式
     */
    private fun checkStartPage() {
        if (!PrivacyUtils.isNetworkPermissionGranted()) {
            // 权限弹窗未勾选不在弹
            showNetworkPermissionDialog()
        } else {
            // 进入启动页样式
            startAppSplash()
        }
    }

    /**
     * 显示联网权限弹窗
     */
    private fun showNetworkPermissionDialog() {
        val dialog = NetworkPermissionDialog(this,
            "kingergarten未获得联网权限",
            "“kingergarten”将申请网络权限，以正常使用App内需要联网的各项功能",
            "禁止",
            "允许",
            object : DialogCallbacks.ConfirmCallback {
                override fun onCancel() {
                    finish()
                }

                override fun onConfirm() {
                    // 勾选不在弹窗
                    PrivacyUtils.setNetworkPermissionGranted(true)
                    // 开始请求权限流程
                    requestStoragePermissions()
                }
            }
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * 动态申请权限
     */
    private fun requestStoragePermissions() {
        PermissionHelper.requestPermissions(
            this, object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    // 权限申请成功
                    startAppSplash()
                }

                override fun onDenied(permissionDeny: List<String>) {
                    // 发生至少一个权限被拒绝，但是都没有点击不再提示
                    startAppSplash()
                }

                override fun onDeniedNeverAsk(permissionDeny: List<String>, permissionNoAsk: List<String>) {
                    // 发生至少一个权限被拒绝，并且有一个点击了不再提示
                    startAppSplash()
                }
            },
            PermissionStr.READ_PHONE_STATE,
            PermissionStr.READ_EXTERNAL_STORAGE,
            PermissionStr.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * 进入app，开始显示启动页样式
     */
    private fun startAppSplash() {
        // Reached from checkPrivacyAgreement and from onAgree only after consent has been
        // confirmed or stored, so delayedInit runs after agreement.
        CommonApplication.delayedInit()

        Logger.info(TAG, "startAppSplash")

        // The 300 ms wait runs on the io scheduler, and the tick is delivered on the main thread,
        // where the view model request below is started.
        splashTimer = Observable.timer(300, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Logger.info(TAG, "startAppSplash1")
                // Starts the request chain; the result arrives on userInfoResult, which is handled
                // in observeViewModel.
                viewModel.requestUserInfo()
            }
    }

    /**
     * 打开H5网页
     */
    private fun openH5Web(type: Int) {
        // TAG_PRIVACY selects a privacy page; every other type, including the span's default of 0,
        // opens the user agreement.
        val h5Url = when (type) {
            TAG_PRIVACY -> {
                //隐私协议页面
                if (LaunchBuildConfig.FLAVOR_TEACHER == "teacher") {
                    // Chosen when the build's FLAVOR_TEACHER constant equals "teacher"; any other
                    // value falls through to the parent privacy URL.
                    H5UrlConfig.getTeacherPrivacyUrl()
                } else {
                    H5UrlConfig.getParentPrivacyUrl()
                }
            }
            else -> {
                //用户注册协议
                H5UrlConfig.getUserAgreementUrl()
            }
        }
        // The URL and a judge_network value of "1" are passed as string extras under these keys to
        // the common H5 page.
        ARouter.getInstance()
            .build("/common/H5WebActivity")
            .withString("h5_url", h5Url)
            .withString("judge_network", "1")
            .navigation()
    }

    /**
     * 请求城市信息
     */
    private fun getCityInfo() {
        // The result arrives on cityDataResult, whose Success branch opens MainActivity and whose
        // Error branch opens the main page through the launch service.
        viewModel.requestCityData()
    }

    /**
     * The chain is user info, then child info for parents only, then city data, then MainActivity.
     * Each step starts from the previous observer's result.
     */
    private fun observeViewModel() {
        //登录信息
        viewModel.userInfoResult
            .observe(
                this
            ) { result ->
                //接受UI状态的改变
                when (result) {
                    //请求成功
                    is ResultState.Success -> {
                        //获取用户信息
                        AppContext.getInstance().getUserInfoLiveData().value = result.data
                        // The stored session is valid: logged in, as after a login.
                        AppContext.getAppViewModel().loginState.value = true
                        // Only a loginType of "relation" fetches the child list; any other value
                        // goes straight to the city data request.
                        if (result.data.loginType == "relation") {
                            //家长账号请求孩子数据
                            viewModel.requestChildInfo()
                        } else {
                            //老师账号直接请求城市信息
                            getCityInfo()
                        }
                    }
                    is ResultState.Error, is ResultState.Loading -> {
                        //跳转登录页面
                        val loginService = ARouter.getInstance()
                            .build("/login/service")
                            .navigation() as ILoginService
                        // "欢迎页" is the source label handed to the login service.
                        loginService.openLoginFromWhere("欢迎页")
                        // Finishing removes the launcher from the back stack, so leaving the login
                        // page does not return to it.
                        finish()
                    }
                }
            }

        // 孩子信息
        viewModel.childInfoResult
            .observe(
                this
            ) { result ->
                when (result) {
                    is ResultState.Success -> {
                        //孩子数据
                        AppContext.getInstance().getChildInfoLiveData().value = result.data
                        // Continues to the city data request with the list that was just
                        // published.
                        onGetAccountSuccess(result.data)
                    }
                    //获取 孩子信息 错误
                    is ResultState.Error -> {
                        // Logged, then the launch goes on as for an account with no children.
                        Logger.error(
                            TAG,
                            "childInfo errorCode : ${result.error.errCode}, errorMsg: ${result.error.errorMsg}"
                        )
                        // A failed child-list request still moves on to city data, so the launch
                        // does not stop at this step.
                        getCityInfo()
                    }
                }
            }

        // 获取城市信息
        viewModel.cityDataResult
            .observe(
                this
            ) { result ->
                when (result) {
                    is ResultState.Success -> {
                        // 更新城市区域信息
                        AppContext.getInstance().getCityDataLiveData().value = result.data
                        // 进入主页成功后关闭启动页
                        ARouter.getInstance()
                            .build("/launch/MainActivity")
                            .navigation(this@LauncherActivity, object : NavCallback() {
                                // The launcher finishes only once navigation reports arrival, so
                                // it stays on screen until MainActivity has been started.
                                override fun onArrival(postcard: Postcard?) {
                                    this@LauncherActivity.finish()
                                }
                            })
                    }
                    is ResultState.Error -> {
                        // The error code and message are logged before the fallback navigation
                        // below.
                        Logger.error(
                            TAG,
                            "requestCityData failed,  errorCode : ${result.error.errCode}, errorMsg: ${result.error.errorMsg}"
                        )
                        // The main page opens without city data, as after a login whose city
                        // request failed.
                        (ARouter.getInstance().build("/launch/service").navigation() as ILaunchService)
                            .toMainPage("欢迎页")
                        // Here the launcher finishes right after the service call, unlike the
                        // success path, which waits for onArrival.
                        finish()
                    }
                }
            }

    }

    /**
     * 获取孩子信息之后
     */
    private fun onGetAccountSuccess(childList: List<ChildInfo>) {
        // A parent with no children goes on to the main page too, with an empty child list.
        if (UserSession.hasChild(childList)) {
            viewModel.requestCityData()
        } else {
            getCityInfo()
        }
    }

    /**
     * 实现点击每段文字进入单独的H5页面
     */
    inner class PrivacySpan : ClickableSpan() {

        /**
         * 1：隐私协议页面
         * 2：用户注册协议
         */
        var type: Int = 0

        override fun onClick(view: View) {
            // Each span opens the page set by its own type, so the two phrases lead to different
            // H5 pages.
            openH5Web(type)
        }

        /**
         * 改变点击的颜色
         */
        override fun updateDrawState(ds: TextPaint) {
            // super applies the default link colour and underline first; the lines below then
            // override the colour, remove the underline and clear any shadow.
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#45a6ff")//颜色
            ds.isUnderlineText = false//去掉下划线
            ds.clearShadowLayer()
        }
    }

}
