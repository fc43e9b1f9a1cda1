/*
 * Robolectric tests check that BaseViewModel.launchRequest turns what a suspend request returns or
 * throws into a ResultState posted on result. run starts the request and idles the main looper so
 * the result has been posted before it is read. One test observes loadingMessage to follow the
 * loading dialog's text.
 */
package com.privera.kingergarten.framework

import androidx.lifecycle.MutableLiveData
import com.privera.kingergarten.common.network.statecallback.ApiResponse
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel
import com.privera.kingergarten.framework.ext.launchRequest
import exception.ApiException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import state.ResultState
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class RequestHelperTest {
    private val viewModel = BaseViewModel()
    private val result = MutableLiveData<ResultState<String>>()

    /**
     * Returns the value result holds after the main looper has been idled, so the request must
     * finish on that looper.
     */
    private fun run(block: suspend () -> ApiResponse<String>, showDialog: Boolean = false): ResultState<String>? {
        viewModel.launchRequest(block, result, showDialog, "加载中")
        ShadowLooper.idleMainLooper()
        return result.value
    }

    @Test
    fun successPostsTheData() {
        assertEquals(ResultState.Success("ok"), run({ ApiResponse("200", "success", "ok") }))
    }

    @Test
    fun refusalPostsTheServersCodeAndMessage() {
        // A non-200 response becomes an Error that keeps the server's code and message.
        val error = (run({ ApiResponse<String>("401", "请先登录", null) }) as ResultState.Error).error
        assertEquals("401" to "请先登录", error.errCode to error.errorMsg)
    }

    @Test
    fun thrownErrorsBecomeApiExceptions() {
        val network = (run({ throw IOException("timeout") }) as ResultState.Error).error
        // An IOException becomes an ApiException with CODE_NETWORK and the exception's message.
        assertEquals(ApiException.CODE_NETWORK to "timeout", network.errCode to network.errorMsg)
        val own = (run({ throw ApiException("300", "上传图片失败") }) as ResultState.Error).error
        // An ApiException thrown by the request keeps its own code and message.
        assertEquals("300" to "上传图片失败", own.errCode to own.errorMsg)
    }

    @Test
    fun loadingDialogOpensAndCloses() {
        val shown = mutableListOf<String?>()
        viewModel.loadingMessage.observeForever { shown += it }
        run({ ApiResponse("200", "success", "ok") }, showDialog = true)
        // With showDialog true, loadingMessage first takes the given text and then null once the
        // request ends.
        assertEquals(listOf("加载中", null), shown)
        assertNull(viewModel.loadingMessage.value)
    }
}
