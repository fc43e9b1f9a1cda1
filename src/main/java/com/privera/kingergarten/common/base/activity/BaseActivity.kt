package com.privera.kingergarten.common.base.activity

import android.app.ActionBar
import android.app.ProgressDialog
import android.graphics.Color
import android.os.Bundle
import android.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel
import com.privera.kingergarten.framework.ext.addLoadingObserve
import com.privera.kingergarten.framework.utils.statusbar.StatusBarUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.lang.reflect.ParameterizedType

/**
 * The base of the data-bound screens: binds [getLayoutId] to [mDataBind], creates the state view
 * model [mViewModel] of the first type argument, injects the ARouter extras, then calls [initView]
 * and [observeViewModel].
 */
abstract class BaseActivity<VM : BaseViewModel, DB : ViewDataBinding> : FragmentActivity() {

    lateinit var mViewModel: VM
    lateinit var mDataBind: DB
    private var loadingDialog: ProgressDialog? = null

    abstract fun getLayoutId(): Int

    open fun initView(savedInstanceState: Bundle?) {}

    open fun observeViewModel() {}

    /** Makes [toolbar] the screen's action bar. */
    fun setSupportActionBar(toolbar: Toolbar) = setActionBar(toolbar)

    val supportActionBar: ActionBar? get() = actionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        // An immersive screen (Activity.isImmersive) gets a transparent status bar.
        if (isImmersive) StatusBarUtils.setColor(this, Color.TRANSPARENT)
        mDataBind = DataBindingUtil.setContentView(this, getLayoutId())
        mDataBind.lifecycleOwner = this
        @Suppress("UNCHECKED_CAST")
        val vmClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        mViewModel = ViewModelProvider(this)[vmClass]
        addLoadingObserve(mViewModel)
        initView(savedInstanceState)
        observeViewModel()
    }

    /** A screen with @Subscribe methods gets EventBus events while it shows. */
    private val subscribes by lazy { javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) } }

    override fun onStart() {
        super.onStart()
        if (subscribes) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        if (subscribes) EventBus.getDefault().unregister(this)
        super.onStop()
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
