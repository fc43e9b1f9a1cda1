/*
 * Password-reset screen: ClickHandler checks the phone number, SMS code and password fields held
 * in mViewModel, then calls RequestServiceForgetViewModel to show a captcha or reset the password.
 * observeViewModel reacts to the two request results with toasts, closing the screen or starting
 * the resend countdown. The countdown timer writes its label into mViewModel and re-enables the
 * code button when it ends. onDestroy cancels the timer. dispatchTouchEvent hides the keyboard and
 * clears input focus when a press lands outside the form fields.
 */
package com.privera.kingergarten.login.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import com.privera.kingergarten.common.base.activity.BaseActivity
import com.privera.kingergarten.framework.ext.addLoadingObserve
import com.privera.kingergarten.framework.ext.parseState
import com.privera.kingergarten.framework.ext.util.PhoneUtils
import com.privera.kingergarten.framework.ext.util.TouchUtils
import com.privera.kingergarten.framework.utils.ClickUtils
import com.privera.kingergarten.framework.utils.ToastUtils
import com.privera.kingergarten.framework.utils.UuidUtils
import com.privera.kingergarten.framework.utils.statusbar.StatusBarUtils
import com.privera.kingergarten.login.R
import com.privera.kingergarten.login.databinding.ActivityForgetBinding
import com.privera.kingergarten.login.viewmodel.RequestServiceForgetViewModel
import com.privera.kingergarten.login.viewmodel.state.ForgetViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import ui.KeyboardUtils

/**
 * 找回密码
 */

@Route(path = "/login/forgetActivity")
class ForgetActivity : BaseActivity<ForgetViewModel, ActivityForgetBinding>() {

    /**
     * Two view models are used: this one issues requests, while mViewModel from BaseActivity holds
     * the bound form fields, countdown label and button state.
     */
    val viewModel: RequestServiceForgetViewModel by viewModels()

    /**
     * Returns an empty array; dispatchTouchEvent passes it to TouchUtils as the views whose
     * presses go straight through.
     */
    fun getTouchViews(): Array<View?> {
        return arrayOf()
    }

    /**
     * The four form field IDs; focus and touch checks in dispatchTouchEvent compare against these.
     */
    val inputIds: IntArray
        get() = intArrayOf(
            R.id.input_username,
            R.id.input_msgCode,
            R.id.input_password,
            R.id.input_confirm_password
        )

    //验证码倒计时
    private var countDownTimer: CountDownTimer? = null

    //是否正在倒计时
    private var isCounting = false

    //点击输入框以外区域时是否隐藏软键盘
    private var isHideKeyboard = true

    //是否拦截快速点击
    private val isInterceptFastClick = true

    override fun getLayoutId(): Int {
        return R.layout.activity_forget
    }

    override fun observeViewModel() {
        addLoadingObserve(viewModel)
        viewModel.run {
            //请求结果
            resetPasswordResult.observe(this@ForgetActivity, { resultState ->
                parseState(
                    resultState,
                    {
                        ToastUtils.show("重置密码成功")
                        // Leave the screen only after the server confirms the reset; a failure
                        // shows the server's message and stays.
                        finish()
                    },
                    {
                        ToastUtils.show(it.errorMsg)
                    }
                )
            })

            //请求验证码
            smsCodeResult.observe(this@ForgetActivity, { resultState ->
                parseState(
                    resultState,
                    {
                        // The code button is disabled before the countdown starts, so no second
                        // code can be requested while the timer runs.
                        isCounting = true
                        mViewModel.validateAccountEnable.set(false)
                        startCountDown()
                    },
                    {
                        ToastUtils.show(it.errorMsg)
                    }
                )
            })
        }
    }

    /**
     * 开始验证码倒计时
     */
    private fun startCountDown() {
        // Runs 60000 ms with 1000 ms ticks. Each tick shows whole seconds left by integer
        // division, e.g. 45300 ms becomes "45s后重新获取".
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val time = (millisUntilFinished / 1000).toString()
                mViewModel.countDown.set("" + time + "s后重新获取")
            }

            // Resets the flag and label and re-enables the code button so the user can ask again.
            override fun onFinish() {
                isCounting = false
                mViewModel.countDown.set("重新获取")
                mViewModel.validateAccountEnable.set(true)
            }
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is null until a code request succeeds. Cancelling stops further ticks from
        // writing into the view model after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

    override fun initView(saveInstanceState: Bundle?) {
        super.initView(saveInstanceState)
        StatusBarUtils.setColor(
            this,
            resources.getColor(R.color.colorPrimary)
        )
        initToolbar()
        // The layout needs the view model and click proxy set before its bound fields and handlers
        // can work.
        mDataBind.setViewModel(mViewModel)
        //给Binding绑定代理
        mDataBind.setClickProxy(ClickHandler())

    }

    /**
     * 初始化Title信息
     */
    private fun initToolbar() {
        //设置toolbar，不显示默认的title
        setSupportActionBar(mDataBind.toolbar)
        if (supportActionBar != null) {
            // The default title is hidden because toolbarTitle shows the text instead.
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        val toolbar = mDataBind.toolbar
        toolbar.setBackgroundColor(toolbar.resources.getColor(R.color.colorPrimary))
        toolbar.setNavigationIcon(R.drawable.ic_back)
        //设置title的内容
        val toolbarTitle =
            mDataBind.toolbarTitle
        toolbarTitle.text = "找回密码"
    }


    inner class ClickHandler {

        fun requestVerifyCode() {
            // An empty name is checked before the phone-format check. Only a valid phone number
            // leads to showCaptcha, with a fresh UUID made for each request.
            when {
                mViewModel.username.get().isEmpty() -> {
                    ToastUtils.show("请填写用户名")
                }
                PhoneUtils.isPhone(mViewModel.username.get()) -> {

                    val result = UuidUtils.getUUID()
                    viewModel.showCaptcha(this@ForgetActivity, mViewModel.username.get(), result)
                }
                else -> {
                    ToastUtils.show("请填写有效的手机号")
                }
            }
        }

        fun submit() {

            // Checks run in this order and stop at the first failure, so only one toast is shown.
            // A reset is sent only when all five checks pass, carrying both password fields.
            if (mViewModel.username.get().isEmpty()) {
                ToastUtils.show("请填写用户名")
            } else if (!PhoneUtils.isPhone(mViewModel.username.get())) {
                ToastUtils.show("请填写有效的手机号")
            } else if (mViewModel.msgCode.get().isEmpty()) {
                ToastUtils.show("请输入短信验证码")
            } else if (!isPasswordValid) {
                ToastUtils.show("请输入6～20位密码")
            } else if (mViewModel.password.get() != mViewModel.confirmPassword.get()) {
                ToastUtils.show("两次输入密码不一致，请重新确认")
            } else {
                viewModel.resetPassword(
                    mViewModel.username.get(),
                    mViewModel.msgCode.get(),
                    mViewModel.password.get(),
                    mViewModel.confirmPassword.get()
                )
            }

        }

        /**
         * Inclusive range: a length of 5 fails, 6 and 20 pass, and 21 fails.
         */
        val isPasswordValid: Boolean
            get() {
                val pwdLength = mViewModel.password.get().length
                return pwdLength in 6..20
            }

    }

    /**
     * 点击输入框以外的区域时隐藏软键盘并清除焦点
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN gets the keyboard handling. Other actions go to the window first, then
        // fall back to onTouchEvent.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (TouchUtils.isTouchInViews(getTouchViews(), ev)) {
                return super.dispatchTouchEvent(ev)
            }
            if (inputIds.isEmpty()) {
                return super.dispatchTouchEvent(ev)
            }
            val focusView = currentFocus
            // When a form field has focus and the press lands outside every field, the keyboard is
            // hidden if enabled and focus is cleared. A press inside a field passes straight
            // through.
            if (TouchUtils.isFocusInIds(focusView, *inputIds)) {
                if (TouchUtils.isTouchInIds(this, inputIds, ev)) {
                    return super.dispatchTouchEvent(ev)
                }
                if (isHideKeyboard) {
                    KeyboardUtils.hideKeyboard(this)
                }
                TouchUtils.clearViewFocus(focusView, *inputIds)
            }
            // When ClickUtils.isFastClick returns true, the down event is consumed and never
            // dispatched to the views.
            return if (isInterceptFastClick && ClickUtils.isFastClick()) true else super.dispatchTouchEvent(ev)
        }
        // An IllegalArgumentException from the window dispatch is printed, and the event then goes
        // to onTouchEvent.
        try {
            if (window.superDispatchTouchEvent(ev)) {
                return true
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return onTouchEvent(ev)
    }
}
