package com.privera.kingergarten.common.base.activity

import android.app.ProgressDialog
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel
import java.lang.reflect.ParameterizedType

/**
 * The base of the data-bound screens: binds [getLayoutId] to [mDataBind], creates the state view
 * model [mViewModel] of the first type argument, then calls [initView] and [observeViewModel].
 */
abstract class BaseActivity<VM : BaseViewModel, DB : ViewDataBinding> : FragmentActivity() {

    lateinit var mViewModel: VM
    lateinit var mDataBind: DB
    private var loadingDialog: ProgressDialog? = null

    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun observeViewModel() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBind = DataBindingUtil.setContentView(this, getLayoutId())
        mDataBind.lifecycleOwner = this
        @Suppress("UNCHECKED_CAST")
        val vmClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        mViewModel = ViewModelProvider(this)[vmClass]
        mViewModel.loadingMessage.observe(this) { if (it == null) dismissLoading() else showLoading(it) }
        initView(savedInstanceState)
        observeViewModel()
    }

    fun showLoading(message: String = "请求网络中...") {
        val dialog = loadingDialog ?: ProgressDialog(this).apply { setCancelable(false) }.also { loadingDialog = it }
        dialog.setMessage(message)
        dialog.show()
    }

    fun dismissLoading() {
        loadingDialog?.dismiss()
    }
}
