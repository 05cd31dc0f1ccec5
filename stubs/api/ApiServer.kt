// Stand-in for the recruitment site's API server: a small working replacement of the endpoints the login
// screen calls (login/smscode and login), on this machine, with the accounts of stubs/api/accounts.json.
// Replies are BaseBean JSON: status 1 is success; a failure carries a msg, and a url where the site sends the user on.
package api

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ApiServer(accounts: File = File("stubs/api/accounts.json")) {

    class Account(val username: String?, val email: String?, val mobile: String?, val password: String?,
                  val qq: String? = null, val wx: String? = null)

    private val gson = Gson()
    private val accounts = CopyOnWriteArrayList(gson.fromJson(accounts.readText(), Array<Account>::class.java))
    private val smsCodes = ConcurrentHashMap<String, String>()
    private val random = SecureRandom()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val webUrl: String
        get() = "http://${server.address.hostString}:${server.address.port}/"
    val baseUrl: String
        get() = webUrl + "api/"

    fun start(): ApiServer {
        server.createContext("/api/") { handle(it) }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    /** The code last texted to this phone number, as its owner would read it. */
    fun smsSent(mobile: String): String? = smsCodes[mobile]

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.reader().readText()
        val params = runCatching { gson.fromJson(body, JsonObject::class.java) }.getOrNull() ?: JsonObject()
        val reply = when (exchange.requestURI.path.removePrefix("/api/")) {
            "login/smscode" -> smsCode(params)
            "login" -> login(params)
            else -> null
        }
        val bytes = gson.toJson(reply ?: fail("not found")).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (reply == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun smsCode(params: JsonObject): Map<String, Any?> {
        val mobile = params.text("mobile")
        if (mobile.isEmpty()) return fail("请输入手机号")
        if (accounts.none { it.mobile == mobile }) return fail("该手机号尚未注册，请先注册", webUrl + "register?mobile=$mobile")
        val code = "%06d".format(random.nextInt(1_000_000))
        smsCodes[mobile] = code
        println("SMS to $mobile: 您的验证码是 $code")
        return mapOf("status" to 1, "msg" to "验证码已发送", "data" to "")
    }

    private fun login(params: JsonObject): Map<String, Any?> {
        val account = when {
            params.has("logintype") -> thirdParty(params.text("logintype"), params.text("data")) ?: return fail("授权信息无效")
            params.text("do") == "mobile" -> {
                val mobile = params.text("mobile")
                if (smsCodes[mobile] != params.text("mobileauth")) return fail("验证码错误")
                smsCodes.remove(mobile)
                accounts.first { it.mobile == mobile }
            }
            params.text("do") == "login" -> {
                val name = params.text("username")
                accounts.firstOrNull { name in listOf(it.username, it.email, it.mobile) && it.password == params.text("password") }
                    ?: return fail("用户名或密码错误")
            }
            else -> return fail("不支持的登录方式")
        }
        val token = UUID.randomUUID().toString().replace("-", "")
        return mapOf("status" to 1, "msg" to "登录成功", "data" to mapOf("token" to token),
            "url" to webUrl + "member?user=${account.username}")
    }

    /** QQ signs in by its uid, WeChat by its openid; the first sign-in of one makes it an account. */
    private fun thirdParty(type: String, data: String): Account? {
        val auth = runCatching { gson.fromJson(data, JsonObject::class.java) }.getOrNull() ?: return null
        val id = auth.text(if (type == "wx") "openid" else "uid")
        if (id.isEmpty() || type !in listOf("qq", "wx")) return null
        return accounts.firstOrNull { (if (type == "wx") it.wx else it.qq) == id }
            ?: Account("${type}_${id.take(8)}", null, null, null, id.takeIf { type == "qq" }, id.takeIf { type == "wx" })
                .also { accounts.add(it) }
    }

    private fun fail(msg: String, url: String? = null) = mapOf("status" to 0, "msg" to msg, "url" to url)

    private fun JsonObject.text(key: String): String = get(key)?.takeIf { it.isJsonPrimitive }?.asString?.trim() ?: ""
}
