// Stands in for the game's HTTP server (the API_URL the app's Retrofit services call): one handler per endpoint,
// answering from the in-memory StubState of one user. Success is a 2xx with the bare JSON of the declared type;
// failure is a non-2xx with {"code":…,"message":…}; 401 means signed out.
package stubs.server

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/** The request header that carries the token issued at sign-in (also sent back on sign-in answers). */
const val TOKEN_HEADER = "token"

class ApiError(val status: Int, override val message: String) : RuntimeException(message)

fun fail(message: String, status: Int = 400): Nothing = throw ApiError(status, message)

/** An answer that is not JSON (an image). */
class Raw(val bytes: ByteArray, val contentType: String)

class Req(
    val method: String,
    val path: String,
    val params: Map<String, String>,
    val parts: Map<String, ByteArray>,
    val st: StubState,
    val baseUrl: String
) {
    val outHeaders = mutableMapOf<String, String>()

    fun str(name: String): String = params[name] ?: ""
    fun int(name: String): Int = params[name]?.toIntOrNull() ?: fail("参数错误：$name")
}

typealias Handler = (Req) -> Any

class StubServer(val port: Int = 18080) {

    @Volatile
    var state = StubState()
        private set

    private val routes: Map<String, Handler> = appRoutes + userRoutes + teamRoutes + gameRoutes

    /** Paths that answer without a signed-in token. */
    private val open = setOf("app/initialize", "app/about", "auth/smsCode", "auth/login", "auth/login3rd", "auth/logout", "files/avatar", "files/popup.png", "files/face")

    fun start() {
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { serve(it) }
            start()
        }
    }

    /** Forgets everything: a fresh, signed-out user. */
    fun reset() = synchronized(this) { state = StubState() }

    private fun serve(ex: HttpExchange) {
        var status = 200
        var contentType = "application/json; charset=utf-8"
        val out: ByteArray = try {
            val req = request(ex)
            val result = synchronized(this) {
                if (state.down) fail("服务暂不可用", 503)
                val handler = routes["${req.method} ${req.path}"] ?: fail("没有这个接口：${req.method} ${req.path}", 404)
                val token = ex.requestHeaders.getFirst(TOKEN_HEADER)
                if (req.path !in open && (token == null || token != state.token)) fail("请先登录", 401)
                handler(req)
            }
            req.outHeaders.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
            if (result is Raw) {
                contentType = result.contentType
                result.bytes
            } else {
                json.toJson(result).toByteArray()
            }
        } catch (e: ApiError) {
            status = e.status
            json.toJson(mapOf("code" to e.status, "message" to e.message)).toByteArray()
        } catch (e: Exception) {
            status = 500
            json.toJson(mapOf("code" to 500, "message" to e.toString())).toByteArray()
        }
        ex.responseHeaders.add("Content-Type", contentType)
        ex.responseHeaders.add("Cache-Control", "no-store")
        ex.sendResponseHeaders(status, out.size.toLong())
        ex.responseBody.use { it.write(out) }
    }

    private fun request(ex: HttpExchange): Req {
        val body = ex.requestBody.readBytes()
        val params = decode(ex.requestURI.rawQuery).toMutableMap()
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        if (type.startsWith("application/x-www-form-urlencoded")) params += decode(String(body))
        val parts = if (type.startsWith("multipart/")) multipart(body, type.substringAfter("boundary=")) else emptyMap()
        val host = ex.requestHeaders.getFirst("Host") ?: "${ex.localAddress.hostString}:${ex.localAddress.port}"
        return Req(ex.requestMethod, ex.requestURI.path.trimStart('/'), params, parts, state, "http://$host/")
    }

    private fun decode(s: String?): Map<String, String> = if (s.isNullOrEmpty()) emptyMap() else
        s.split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

    /** Multipart parts by field name (the text before any ';' in name="…"). */
    private fun multipart(body: ByteArray, boundary: String): Map<String, ByteArray> {
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\";]*)").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }.toMap()
    }

    companion object {
        private val json = Moshi.Builder().build().adapter(Any::class.java)
    }
}

/** One page of a list: "next" is the offset of the following page, "" when there is none. */
fun <T> page(items: List<T>, next: String, size: Int = 10, map: (T) -> Any): Map<String, Any> {
    val from = next.toIntOrNull() ?: 0
    val more = from + size < items.size
    return mapOf("next" to (if (more) "${from + size}" else ""), "hasMore" to more, "items" to items.drop(from).take(size).map(map))
}
