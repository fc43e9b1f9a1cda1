/*
 * Change-password screen. The bound UpdatePwdClickHandler checks the three fields held in
 * mViewModel, and only input that passes reaches requestViewModel.changePassword. The result comes
 * back through pwdResult. Success hides the loading view and closes the screen, while an error
 * shows its message as a toast and keeps the input.
 */
package com.privera.kingergarten.login.activity

import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import com.privera.kingergarten.common.base.activity.BaseActivity
import com.privera.kingergarten.framework.ext.parseState
import com.privera.kingergarten.framework.utils.ClickUtils
import com.privera.kingergarten.framework.utils.ToastUtils
import com.privera.kingergarten.framework.utils.statusbar.StatusBarUtils
import com.privera.kingergarten.login.R
import com.privera.kingergarten.login.databinding.ActivityUpdatePwdBinding
import com.privera.kingergarten.login.viewmodel.RequestServiceUpdatePwdViewModel
import com.privera.kingergarten.login.viewmodel.state.UpdatePwdViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import state.ResultState

/**
 * 修改密码页面
 *
 */
@Route(path = "/login/UpdatePwdActivity")
class UpdatePwdActivity : BaseActivity<UpdatePwdViewModel, ActivityUpdatePwdBinding>() {

    /**
     * Separate from mViewModel, which holds the form fields; this one only sends the request and
     * exposes pwdResult.
     */
    private val requestViewModel: RequestServiceUpdatePwdViewModel by viewModels()

    override fun getLayoutId(): Int {
        return R.layout.activity_update_pwd
    }

    override fun observeViewModel() {
        requestViewModel.pwdResult.observe(this) { resultState ->
            observeUpdatePwdResult(resultState)
        }
    }

    private fun observeUpdatePwdResult(resultState: ResultState<String>) {
        parseState(
            resultState,
            onSuccess = {
                dismissLoading()
                finish()
            },
            onError = {
                ToastUtils.show(it.errorMsg)
            }
        )
    }

    override fun initView(saveInstanceState: Bundle?) {
        super.initView(saveInstanceState)
        StatusBarUtils.setColor(this, Color.parseColor("#D9D9D9"))
        mDataBind.setClickProxy(UpdatePwdClickHandler())
        mDataBind.setViewModel(mViewModel)
    }

    inner class UpdatePwdClickHandler {
        fun back() {
            finish()
        }

        /**
         * Checks run in order: the old and new passwords must be non-empty, the new one must have
         * at least 6 characters, and it must equal the confirmation. For example, new 12345 fails
         * the length check. New 123456 with confirm 123465 fails the match. An empty confirm field
         * passes the first check and is rejected by the match check.
         */
        fun confirm() {
            if (ClickUtils.isFastClick()) return
            if (mViewModel.oldPwdField.get()
                    .isNotEmpty() && mViewModel.newPwdField.get().isNotEmpty()
            ) {
                if (mViewModel.newPwdField.get().length < 6) {
                    ToastUtils.show("密码长度不应小于6位")
                    return
                }
                if (mViewModel.newPwdField.get() != mViewModel.confirmPwdField.get()) {
                    ToastUtils.show("两次密码输入不一致")
                    return
                }
                requestViewModel.changePassword(
                    mViewModel.oldPwdField.get(),
                    mViewModel.newPwdField.get(),
                    mViewModel.confirmPwdField.get()
                )
            } else {
                ToastUtils.show("输入密码（至少6位）")
            }
        }
    }
}
