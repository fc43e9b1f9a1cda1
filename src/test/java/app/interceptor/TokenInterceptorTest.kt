/*
 * Sends requests through an OkHttp client that carries TokenInterceptor to a MockWebServer, then
 * checks the headers that arrive. The expected headers are a JSON Content-Type, plus the
 * parentToken header only when the stored token is not blank and either the user is logged in or
 * the path is the login-user-info call.
 */
package app.interceptor

import com.privera.kingergarten.common.network.config.NetworkConfig
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import session.UserSession

@RunWith(RobolectricTestRunner::class)
class TokenInterceptorTest {
    private val server = MockWebServer()
    private val client = OkHttpClient.Builder().addInterceptor(TokenInterceptor()).build()

    @Before
    fun start() {
        server.start()
        // send builds its URLs from this base, so every request reaches the mock server.
        NetworkConfig.baseUrl = server.url("/").toString()
    }

    @After
    fun stop() = server.shutdown()

    private fun send(path: String): RecordedRequest {
        // Queuing one response per call keeps takeRequest paired with the request that was just
        // sent.
        server.enqueue(MockResponse().setBody("{}"))
        client.newCall(Request.Builder().url(NetworkConfig.baseUrl + path).build()).execute().close()
        return server.takeRequest()
    }

    @Test
    fun jsonContentTypeAndNoTokenWithoutOne() {
        val request = send("teacher/user/getLoginUserInfo")
        assertEquals("application/json;charset=UTF-8", request.getHeader("Content-Type"))
        assertNull(request.getHeader("parentToken"))
    }

    @Test
    fun tokenGoesToTheUserInfoCallBeforeLoginAndEverywhereAfter() {
        UserSession.saveToken("t-1")
        // Before login, a stored token stays off every path except the user-info call.
        assertNull(send("teacher/schoolNews/page").getHeader("parentToken"))
        assertEquals("t-1", send("teacher/user/getLoginUserInfo").getHeader("parentToken"))
        UserSession.setLogin(true)
        assertEquals("t-1", send("teacher/schoolNews/page").getHeader("parentToken"))
    }

    @Test
    fun blankTokenIsNotSent() {
        UserSession.saveToken("  ")
        UserSession.setLogin(true)
        assertNull(send("teacher/schoolNews/page").getHeader("parentToken"))
    }
}
