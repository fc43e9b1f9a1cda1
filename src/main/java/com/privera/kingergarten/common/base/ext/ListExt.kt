package com.privera.kingergarten.common.base.ext

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.privera.kingergarten.common.base.loadcallback.EmptyCallback
import com.privera.kingergarten.common.base.loadcallback.ErrorCallback
import com.privera.kingergarten.common.base.loadcallback.LoadingCallback
import com.privera.kingergarten.common.network.statecallback.ListDataUiState
import com.privera.kingergarten.framework.utils.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** Lays loading, empty and error pages over [view]; a tap on the error page calls [onRetry]. */
fun <T> registerLoadSir(view: View, onRetry: () -> Unit): LoadService<T> =
    LoadSir.getDefault().register(view) { onRetry() }

fun LoadService<*>.showLoading() = showCallback(LoadingCallback::class.java)

fun LoadService<*>.showEmpty() = showCallback(EmptyCallback::class.java)

fun LoadService<*>.showError() = showCallback(ErrorCallback::class.java)

/**
 * Shows a loaded page: the first page replaces the list (or shows the empty page), later pages
 * are appended; the refresh and load-more indicators stop, and load-more ends with the last page.
 * A failed first page shows the error page, a failed later page a toast.
 */
fun handleListState(
    state: ListDataUiState<*>, adapter: BaseQuickAdapter<*, *>, loadService: LoadService<*>,
    recyclerView: RecyclerView, smartRefresh: SmartRefreshLayout
) {
    @Suppress("UNCHECKED_CAST")
    val list = adapter as BaseQuickAdapter<Any?, *>
    smartRefresh.finishRefresh()
    when {
        !state.isSuccess && state.isRefresh -> loadService.showError()
        !state.isSuccess -> {
            smartRefresh.finishLoadMore(false)
            ToastUtils.show(state.errMessage)
        }
        state.isFirstEmpty -> {
            list.setList(null)
            loadService.showEmpty()
        }
        else -> {
            if (state.isRefresh) {
                list.setList(state.listData)
                recyclerView.scrollToPosition(0)
            } else {
                list.addData(state.listData)
            }
            loadService.showSuccess()
        }
    }
    if (state.isSuccess) {
        if (state.hasMore) smartRefresh.finishLoadMore() else smartRefresh.finishLoadMoreWithNoMoreData()
    }
}

/** Pulling down calls [onRefresh], scrolling past the end [onLoadMore]. */
fun setRefreshListeners(layout: SmartRefreshLayout, onRefresh: () -> Unit, onLoadMore: () -> Unit) {
    layout.setOnRefreshListener { onRefresh() }
    layout.setOnLoadMoreListener { onLoadMore() }
}

fun RecyclerView.setupRecyclerView(layoutManager: RecyclerView.LayoutManager, adapter: RecyclerView.Adapter<*>): RecyclerView {
    this.layoutManager = layoutManager
    this.adapter = adapter
    return this
}

fun showSoftInput(context: Context, view: View) {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, 0)
}

fun hideSoftInput(context: Context, view: View) {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}
