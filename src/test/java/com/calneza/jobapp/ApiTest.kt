/*
 * Runs the app's HTTP layer against MockWebServer under Robolectric. Each test queues canned
 * replies with reply, then calls through Action, LoginVM.requestNetApi, toastHttpFail or a
 * Retrofit from NetMgr with BaseNetProvider, and checks the parsed result or the toast.
 * MockWebServer answers queued replies in order, so every reply is queued before its call, and
 * sent() reads the requests back in that same order.
 */
package com.calneza.jobapp

import androidx.lifecycle.LiveData
import com.calneza.jobapp.base.App
import com.calneza.jobapp.service.LoginVM
import com.calneza.jobapp.service.api.Action
import com.calneza.jobapp.service.api.requestNetApi
import com.calneza.jobapp.service.http.ApiException
import com.calneza.jobapp.service.http.HttpException
import com.calneza.jobapp.service.http.action.NetMgr
import com.calneza.jobapp.service.http.bean.BaseBean
import com.calneza.jobapp.service.http.bean.LoginRES
import com.calneza.jobapp.service.http.helper.extens.EmptyException
import com.calneza.jobapp.service.http.livedatacall.ApiResponse
import com.calneza.jobapp.service.http.livedatacall.toastHttpFail
import com.calneza.jobapp.service.http.provider.BaseNetProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
class ApiTest {
    private val server = MockWebServer()
    /**
     * url() starts the server on a free port if it is not yet running, so baseUrl is ready when
     * the test instance is built.
     */
    private val baseUrl = server.url("/api/").toString()

    @After
    fun close() = server.shutdown()

    private fun reply(json: String, code: Int = 200) = server.enqueue(MockResponse().setResponseCode(code).setBody(json))

    /**
     * takeRequest blocks until the next request arrives; a GET has an empty body, so its string
     * ends in a space, as in "GET /api/islogin?from=app&token=t1 ".
     */
    private fun sent(): String = server.takeRequest().let { "${it.method} ${it.path} ${it.body.readUtf8()}" }

    @Test
    fun everyEndpointSendsItsPathAndParametersAndParsesTheReply() = runBlocking {
        val api = Action.get(baseUrl)
        val params = JsonObject().apply { addProperty("mobile", "13800000001") }
        reply("""{"status":1,"data":"sent"}""")
        assertEquals("sent", api.getSms(params).data)
        assertEquals("""POST /api/login/smscode {"mobile":"13800000001"}""", sent())
        reply("""{"status":1,"data":true}""")
        assertEquals(true, api.isLogin(token = "t1").data)
        assertEquals("GET /api/islogin?from=app&token=t1 ", sent())
        reply("""{"status":1,"data":{}}""")
        assertEquals(1, api.login3(params).status)
        assertEquals("""POST /api/login3 {"mobile":"13800000001"}""", sent())
        reply("""{"status":1,"data":{"token":"abc"},"url":"http://m.recruit.example/u"}""")
        val login = api.login(params)
        // The reply's url sits beside data in the BaseBean, and the data object maps to LoginRES
        // by its token.
        assertEquals(LoginRES("abc"), login.data)
        assertEquals("http://m.recruit.example/u", login.url)
        assertEquals("""POST /api/login {"mobile":"13800000001"}""", sent())
        reply("""{"status":1,"data":[{"pic":"a.png"}]}""")
        assertEquals(listOf(AD("a.png")), api.getAds(cid = "c1").data)
        assertEquals("GET /api/getads?from=app&appcid=c1 ", sent())
        reply("""{"status":1,"data":{}}""")
        // Only the request is checked here: scene=0 goes out although the call names only otherId.
        api.getUser(otherId = "7")
        assertEquals("GET /api/member/get?otherId=7&scene=0 ", sent())
    }

    @Test
    fun failedStatusReachesTheErrorCallbackAsHttpException() {
        reply("""{"status":0,"msg":"账号已冻结","url":"http://m.recruit.example/help"}""")
        var caught: Throwable? = null
        var ended = false
        // The status-0 reply is HTTP 200, so BaseNetProvider's handler turns it into
        // HttpException, which reaches error; finally runs afterwards, and waitUntil waits for it.
        LoginVM().requestNetApi(error = { caught = this }, finally = { ended = true }) {
            Action.get(baseUrl).login(JsonObject())
        }
        waitUntil { ended }
        assertEquals("http://m.recruit.example/help", (caught as HttpException).baseBean.url)
        assertEquals("账号已冻结", lastToast())
    }

    @Test
    fun toastHttpFailPicksTheToastPerErrorType() {
        val app = App.instance()
        toastHttpFail(SocketTimeoutException())
        assertEquals(app.getString(R.string.public_net_time_out), lastToast())
        toastHttpFail(UnknownHostException())
        assertEquals(app.getString(R.string.public_net_disconnect), lastToast())
        toastHttpFail(JsonParseException("x"))
        assertEquals(app.getString(R.string.public_data_error), lastToast())
        toastHttpFail(ApiException("Server Error", 500))
        assertEquals("Server Error", lastToast())
        // Clearing the toasts lets the single null check below prove that none of the next four
        // calls showed one.
        ShadowToast.reset()
        toastHttpFail(EmptyException())
        toastHttpFail(ApiException("hidden"), showToast = false)
        toastHttpFail(HttpException(BaseBean(null, 0)))
        toastHttpFail(IllegalStateException("other"))
        assertNull(lastToast())
    }

    interface LiveApi {
        /**
         * A relative path, so it resolves against baseUrl to /api/user.
         */
        @GET("user")
        fun user(): LiveData<ApiResponse<BaseBean<LoginRES>>>
    }

    private fun call(): ApiResponse<BaseBean<LoginRES>> {
        val live = NetMgr.getRetrofit(baseUrl, BaseNetProvider(App.instance())).create(LiveApi::class.java).user()
        // An observer makes the LiveData active, which enqueues the call; waitUntil then runs the
        // main looper until postValue lands.
        live.observeForever { }
        waitUntil { live.value != null }
        return live.value!!
    }

    @Test
    fun liveDataCallsGiveSuccessEmptyOrError() {
        reply("""{"status":1,"data":{"token":"abc"}}""")
        assertEquals(LoginRES("abc"), (call() as ApiResponse.Success).data.data)
        // A 204 has no body, which gives Empty.
        server.enqueue(MockResponse().setResponseCode(204))
        assertTrue(call() is ApiResponse.Empty)
        reply("maintenance", 503)
        // An error status keeps its code, and the body text becomes the message.
        val error = (call() as ApiResponse.Error).exception as ApiException
        assertEquals(503, error.errorCode)
        assertEquals("maintenance", error.message)
        reply("", 404)
        // With an empty body, the message falls back to the reason phrase MockWebServer sends for
        // 404.
        assertEquals("Client Error", ((call() as ApiResponse.Error).exception as ApiException).message)
        reply("""{"status":0,"msg":"请先登录"}""")
        // A 200 with status 0 ends as Error carrying the HttpException from BaseNetProvider's
        // handler.
        assertEquals("请先登录", ((call() as ApiResponse.Error).exception as HttpException).baseBean.msg)
        // Five replies and five requests: each LiveData ran its call exactly once.
        assertEquals(5, server.requestCount)
    }
}
