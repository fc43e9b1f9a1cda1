/*
 * Runs the login screen. On open, any live session is logged out and its shared state cleared,
 * then the form fields are filled from stored values. The agreement text and a keyboard listener
 * that moves a layout guideline are also set up here. A login tap is checked locally and, only
 * when every check passes, sent through viewModel.login. The observed success updates the shared
 * app view model and UserSession, stores the account, loads provinces when no city data exists,
 * routes onward or sets RESULT_OK, and finishes 300 ms later.
 */
package com.privera.kingergarten.login.activity

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.CycleInterpolator
import androidx.activity.viewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.base.activity.BaseActivity
import com.privera.kingergarten.common.utils.CommonUtils
import com.privera.kingergarten.framework.ext.addLoadingObserve
import com.privera.kingergarten.framework.ext.parseState
import com.privera.kingergarten.framework.ext.util.PhoneUtils
import com.privera.kingergarten.framework.ext.util.TouchUtils
import com.privera.kingergarten.framework.logger.Logger
import com.privera.kingergarten.framework.utils.ClickUtils
import com.privera.kingergarten.framework.utils.ToastUtils
import com.privera.kingergarten.launch.api.ILaunchService
import com.privera.kingergarten.login.R
import com.privera.kingergarten.login.databinding.ActivityLoginBinding
import com.privera.kingergarten.login.viewmodel.RequestServiceLoginViewModel
import com.privera.kingergarten.login.viewmodel.state.LoginViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import keyboard.SoftKeyBoardListener
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import session.UserSession
import storage.KvStoreHelper
import ui.KeyboardUtils
import ui.ProtocolTextHelper
import web.H5UrlConfig

@Route(path = "/login/LoginActivity")
class LoginActivity : BaseActivity<LoginViewModel, ActivityLoginBinding>() {

    override fun getLayoutId() = R.layout.activity_login
    // 是否同意协议
    private var agreed = false

    /**
     * Sends the requests (logout, login, provinces), while mViewModel holds the form fields bound
     * into the layout.
     */
    private val viewModel: RequestServiceLoginViewModel by viewModels()

    /**
     * Read only after a successful login: "欢迎页" and "settings" open the main page through
     * ILaunchService, and any other value, including the empty default, returns RESULT_OK to the
     * caller.
     */
    @Autowired(name = "login_from_where")
    @JvmField
    var loginFromWhere: String = ""

    // 统一管理点击的处理开关， 包括触摸屏蔽、软键盘隐藏
    // 是否可以触摸事件
    private val touchHandlingEnabled: Boolean = true
    // 隐藏软键盘
    private var shouldHideKeyboard = true
    // 触摸这些 View 时不做处理
    fun getInputViews(): Array<View> = arrayOf(mDataBind.etPassword, mDataBind.tvLogin)
    // 不期望被屏蔽的View id (一般不期望被屏蔽的view有键盘)
    fun getIgnoredTouchIds(): IntArray = intArrayOf(R.id.input_username)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A session still marked as logged in is torn down before the form is shown. This clears
        // the user and login state on the app view model and wipes and trims the "app" store, so
        // the screen always starts logged out.
        if (UserSession.isLogin()) {
            Logger.e(TAG, "登录失效时 如果登录状态为正常状态需要手动调用登出")
            viewModel.logout()
            AppContext.getAppViewModel().userInfo.value = null
            AppContext.getAppViewModel().loginState.value = false
            KvStoreHelper.clearAll("app")
            KvStoreHelper.trim("app")
        }

        mDataBind.viewModel = mViewModel
        mDataBind.clickProxy = LoginActions()
        // 初始化用户名密码
        mViewModel.accountField.apply {
            set(KvStoreHelper.getString("account_id", "userName", ""))
        }
        // The success handler writes null to this key, so any password loaded here was stored
        // before that.
        mViewModel.passwordField.apply {
            set(KvStoreHelper.getString("account_id", "password", ""))
        }
        // 设置协议文本链接
        setupProtocolText()
        mViewModel.visibilityField.set(View.GONE)

        val guideline = mDataBind.guideline
        // Moves the guideline to 20% of the height while the keyboard is up and back to 50% when
        // it hides, lifting the login area above the keyboard.
        SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(softKeybardHeight: Int) {
                    Logger.d(TAG, "keyBoardShow: $softKeybardHeight")
                    guideline.setGuidelinePercent(0.2f)
                }
                override fun keyBoardHide(softKeybardHeight: Int) {
                    guideline.setGuidelinePercent(0.5f) // 恢复登录按钮位置
                }
            }
        )
    }
    /**
     * 设置协议文本链接
     */
    private fun setupProtocolText() {
        ProtocolTextHelper.ProtocolTextBuilder().apply {
            setMargin(10f, 15f)
            setClickableText(
                "我已阅读并同意 用户协议 和 隐私政策",
                Color.BLUE,
                { index ->
                    when (index) {
                        // The index follows the order of the link texts passed below: 0 is "用户协议"
                        // and 1 is "隐私政策". Any other index does nothing.
                        0 -> ARouter.getInstance()
                            .build("/common/H5WebActivity")
                            .withString("h5_url", H5UrlConfig.getUserAgreementUrl())
                            .withString("judge_network", "1")
                            .navigation()
                        1 -> ARouter.getInstance()
                            .build("/common/H5WebActivity")
                            .withString("h5_url", H5UrlConfig.getTeacherPrivacyUrl())
                            .withString("judge_network", "1")
                            .navigation()
                    }
                },
                "用户协议", "隐私政策"
            )

            // Keeps agreed in step with the check state of tvProtocol; onLoginClick refuses to log
            // in while it is false.
            setCheckListener(
                this@LoginActivity,
                mDataBind.tvProtocol,
                { agreed = true },
                { agreed = false },
                "用户协议", "隐私政策"
            )

            bindTo(mDataBind.tvProtocol)
        }
    }

    /**
     * Only ACTION_DOWN gets the extra handling. A down on etPassword or tvLogin passes straight
     * through. When input_username has focus and the down lands outside it, the keyboard is hidden
     * and the focus cleared. A down that comes too soon after the last one can then be swallowed.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (TouchUtils.isTouchInViews(getInputViews(), ev)) {
                return super.dispatchTouchEvent(ev)
            }
            if (getIgnoredTouchIds().isEmpty()) {
                return super.dispatchTouchEvent(ev)
            }
            val focusView = currentFocus
            // Hiding the keyboard and clearing focus happen only when the focused view is one of
            // the ignored ids, so taps elsewhere leave other fields alone.
            if (TouchUtils.isFocusInIds(focusView, *getIgnoredTouchIds())) {
                if (TouchUtils.isTouchInIds(this, getIgnoredTouchIds(), ev)) {
                    return super.dispatchTouchEvent(ev)
                }
                if (shouldHideKeyboard) {
                    KeyboardUtils.hideKeyboard(this) // 关闭键盘
                }
                TouchUtils.clearViewFocus(focusView, *getIgnoredTouchIds()) // 清除焦点
            }
            // Returning true consumes the down event, so a repeated tap within ClickUtils's window
            // reaches no view, and the gestures that follow it have no target.
            if (touchHandlingEnabled && ClickUtils.isFastClick()) {
                return true
            }
            return super.dispatchTouchEvent(ev)
        } else {
            // onTouchEvent 在touch事件未被消耗将会被传递给 onTouchEvent，比如 EditTest，TextView 等
            try {
                // Move, up and cancel events skip the checks above and go directly to the window.
                // An IllegalArgumentException is printed, and the event then falls back to
                // onTouchEvent.
                if (window.superDispatchTouchEvent(ev)) {
                    return true
                }
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
            return onTouchEvent(ev)
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Ties the loading indicator to the request view model's calls.
        addLoadingObserve(viewModel)
        viewModel.run {
            userInfoResult.observe(this@LoginActivity) { resultState ->
                parseState(
                    resultState,
                    { userInfo ->
                        AppContext.getAppViewModel().userInfo.value = userInfo
                        AppContext.getAppViewModel().loginState.value = true
                        // Saves under the same store and key that initView reads, so the next
                        // visit starts with this account filled in.
                        KvStoreHelper.putString("account_id", "userName", mViewModel.accountField.get())
                        // Only the account is remembered; a password kept from before is removed.
                        KvStoreHelper.putString("account_id", "password", null)
                        // 登录成功后使用 UserSession 保存userInfo 数据
                        UserSession.saveUserInfo(userInfo)
                        UserSession.setLogin(true)
                        // 拉取城市
                        val cityList = AppContext.getAppViewModel().cityData.value
                        // Provinces are requested only when cityData is null or empty. The reply
                        // arrives through provincesResult below.
                        if (cityList.isNullOrEmpty()) {
                            fetchProvinces()
                        }

                        if (loginFromWhere == "欢迎页" || loginFromWhere == "settings") {
                            (ARouter.getInstance().build("/launch/service")
                                .navigation() as ILaunchService).toMainPage("登录")
                        } else {
                            // Both branches then share the same 300 ms timer, which calls finish
                            // on the main thread.
                            setResult(RESULT_OK)
                        }
                        // 延迟 300ms 关闭页面
                        Observable.timer(300L, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { finish() }
                    },
                    { error ->
                        ToastUtils.show(error.errorMsg)
                    }
                )
            }
            // An empty list is not posted, so any existing cityData is kept, and failures are only
            // logged.
            provincesResult.observe(this@LoginActivity) { resultState ->
                parseState(
                    resultState,
                    { cityList ->
                        if (cityList.isNotEmpty()) {
                            AppContext.getAppViewModel().cityData.postValue(cityList)
                        }
                    },
                    { each ->
                        Logger.e("LoginActivity", "cityData errorCode : ${each.errCode}, errorMsg: ${each.errorMsg}")
                    }
                )
            }
        }
    }

    inner class LoginActions {
        /**
         * Checks run in order and the first failure shows its toast. For example, "12345" is
         * non-empty but fails isPhone, so the password is never checked. Only when every check
         * passes, including agreed, is login called.
         */
        fun onLoginClick() {
            // The password is masked in the log and only the account is printed.
            Logger.d("LoginActivity", "username: ${mViewModel.accountField.get()}, password: ******, isPhone: ${PhoneUtils.isPhone(mViewModel.accountField.get())}")
            when {
                mViewModel.accountField.get().isEmpty() -> ToastUtils.show("请填写用户名")
                !PhoneUtils.isPhone(mViewModel.accountField.get()) -> ToastUtils.show("请输入有效的手机号")
                mViewModel.passwordField.get().isEmpty() -> ToastUtils.show("请填写密码")
                !isPasswordValid() -> ToastUtils.show("请输入6～20位密码")
                !agreed -> {
                    ToastUtils.show("请先阅读并同意协议")
                    // 错误动画
                    mDataBind.tvProtocol.apply {
                        // Shakes the agreement text horizontally so the user notices it still
                        // needs to be accepted.
                        CommonUtils.startAnimator(this, "translationX", floatArrayOf(0f, 30f), 300L, CycleInterpolator(2f))
                    }
                }
                else -> viewModel.login(mViewModel.accountField.get(), mViewModel.passwordField.get())
            }
        }
        /**
         * The bounds are inclusive: a length of 5 fails, while lengths of 6 and 20 pass.
         */
        fun isPasswordValid(): Boolean {
            val len = mViewModel.passwordField.get().length
            return len in 6..20
        }

        fun onDismiss() {

        }

        /**
         * CycleInterpolator(2f) runs two sine cycles over 300 ms, so with the values 0 and 30 the
         * view swings between -30 and 30 px before returning to 0.
         */
        private fun shakeView(view: View) {
            ObjectAnimator.ofFloat(view, "translationX", 0f, 30f).apply {
                duration = 300
                interpolator = CycleInterpolator(2f)
            }.run { start() }
        }

        /**
         * Opens the forgot-password screen through its route and passes no extras.
         */
        fun gotoForgetPassword() {
            ARouter.getInstance().build("/login/forgetActivity").navigation()
        }

    }

    companion object {
        private const val TAG = "LoginActivity"
    }
}
