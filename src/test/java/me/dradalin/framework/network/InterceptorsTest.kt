/*
 * Sends a real request through the OkHttpClient built by RetrofitFactory.createForAPI to a local
 * JDK HttpServer. It checks what the app's interceptors add on the way out: agent, device id,
 * token and sign. It also checks what they read on the way back: a renewed token and the Date
 * header. These answers are applied on the main looper, which is idled before they are checked.
 * The looper is idled again an hour later to show the server time advancing.
 */
package me.dradalin.framework.network

import android.os.Looper
import com.ellabex.superfarm.AppTest
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import me.dradalin.framework.Env
import me.dradalin.framework.UserData
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.security.MessageDigest
import java.time.Duration

class InterceptorsTest : AppTest() {

    /**
     * Lowercase hex MD5, two digits per byte.
     */
    private fun md5(text: ByteArray) = MessageDigest.getInstance("MD5").digest(text).joinToString("") { "%02x".format(it) }

    @Test
    fun requestsCarryAgentDeviceTokenAndSignAndAnswersSyncTokenAndServerTime() {
        signIn()
        val token = server.state.token!!
        lateinit var headers: Headers
        lateinit var body: ByteArray
        // Port 0 takes any free port. The handler keeps the request headers and body for the
        // assertions, and answers with a token header and a 2-byte "{}" body.
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { ex ->
                headers = ex.requestHeaders
                body = ex.requestBody.readBytes()
                ex.responseHeaders.add("token", "renewed")
                ex.sendResponseHeaders(200, 2)
                ex.responseBody.use { it.write("{}".toByteArray()) }
            }
            start()
        }
        val date = try {
            val client = RetrofitFactory.createForAPI(app).callFactory() as OkHttpClient
            val url = "http://${InetAddress.getLoopbackAddress().hostAddress}:${http.address.port}/game/plant?z=9&a=1"
            client.newCall(Request.Builder().url(url).post(FormBody.Builder().add("gridId", "3").build()).build())
                .execute().use { it.headers.getDate("Date")!!.time }
        } finally {
            http.stop(0)
        }

        assertEquals(Env.userAgent, headers.getFirst("User-Agent"))
        assertTrue(Env.userAgent.startsWith("com.ellabex.superfarm/"))
        assertEquals(Env.deviceId, headers.getFirst("Device-Id"))
        assertEquals(token, headers.getFirst("token"))
        assertEquals("gridId=3", String(body))
        // The sign input is traced as follows: the API key, then the lowercased method, then the
        // path, then the query sorted by name (a=1 before z=9), joined with & and appended with no
        // separator. The MD5 of the body comes last, and the whole string is hashed.
        assertEquals(md5((Env.apiKey + "post/game/planta=1&z=9" + md5(body)).toByteArray()), headers.getFirst("sign"))

        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("renewed", UserData.token.value)
        assertEquals(date, Env.serverTime)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1))
        assertEquals(date + 3_600_000, Env.serverTime)
    }

    @Test
    fun signOfUrlWithoutQuery() {
        val sign = API.sign("key", "GET", URI("http://host/app/about"), "")
        // With no query and an empty body, only the key, the lowercase method and the path are
        // hashed; adding ?a=1 must change the sign.
        assertEquals(md5("keyget/app/about".toByteArray()), sign)
        assertNotEquals(sign, API.sign("key", "GET", URI("http://host/app/about?a=1"), ""))
    }
}
