// Stands in for the game server's app, sign-in and message endpoints (AppService, AuthService).
package stubs.server

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import java.util.UUID
import javax.imageio.ImageIO
import kotlin.random.Random

fun StubState.sendSms(scene: Int, phone: String) {
    val code = Random.nextInt(10000).toString().padStart(4, '0')
    smsCodes["$scene:$phone"] = code
    println("[stand-in server] SMS to +86 $phone: $code")
}

/** Takes a code sent for this scene and phone; a wrong or missing code is a 400. */
fun StubState.checkSms(scene: Int, phone: String, code: String) {
    if (code.isEmpty() || smsCodes["$scene:$phone"] != code) fail("验证码错误")
    smsCodes.remove("$scene:$phone")
}

/** A plain image of one colour. */
private fun plainPng(width: Int, height: Int, color: Color): ByteArray {
    val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
    image.createGraphics().apply { this.color = color; fillRect(0, 0, width, height); dispose() }
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

/** The image of the picture popup: a plain 600x800 poster colour. */
private val popupImage: ByteArray by lazy { plainPng(600, 800, Color(0xFF, 0xB7, 0x4D)) }

/** The avatar of a user the stand-in knows: a plain image on this server, its colour from the id. */
fun Req.face(id: String) = baseUrl + "files/face?id=" + URLEncoder.encode(id, "UTF-8")

/** The signed-in user's avatar: the uploaded one, else a plain one. */
fun Req.avatar() = st.avatar.ifEmpty { face(st.uid) }

private fun Req.signIn(): Map<String, Any> {
    val token = UUID.randomUUID().toString()
    st.token = token
    outHeaders[TOKEN_HEADER] = token
    return mapOf("token" to token)
}

val appRoutes: Map<String, Handler> = mapOf(
    "GET app/initialize" to { r ->
        mapOf("useRobot" to false, "privacySwitch" to 1, "mode" to r.st.mode, "splashAdvertType" to 1, "resUrl" to "", "howToPlayUrl" to "")
    },
    "GET app/about" to { _ -> mapOf("name" to "超级农场", "desc" to "种田、收获、交易的休闲农场游戏") },
    "GET app/popup" to { r ->
        // the welcome notice shows once
        if (r.st.popupShown) emptyList<Any>() else {
            r.st.popupShown = true
            listOf(
                mapOf("id" to 1, "bodyType" to 1, "title" to "欢迎", "content" to "欢迎来到超级农场，种下第一颗种子吧！", "route" to "main"),
                mapOf("id" to 2, "bodyType" to 2, "image" to r.baseUrl + "files/popup.png", "route" to "invite/code")
            )
        }
    },
    "GET files/popup.png" to { _ -> Raw(popupImage, "image/png") },
    "GET files/face" to { r -> Raw(plainPng(64, 64, Color(Random(r.str("id").hashCode()).nextInt() or 0x404040)), "image/png") },
    "GET fengqun/auth/code" to { r ->
        if (r.str("appid").isBlank()) fail("缺少appid")
        mapOf("authCode" to UUID.randomUUID().toString().replace("-", ""))
    },
    "GET user/message" to { r ->
        page(r.st.messages, r.str("next")) { mapOf("id" to it.id, "title" to it.title, "startTime" to it.startTime, "read" to it.read) }
    },
    "GET user/messageDetail" to { r ->
        val m = r.st.messages.find { "${it.id}" == r.str("id") } ?: fail("消息不存在")
        m.read = true
        mapOf("id" to m.id, "title" to m.title, "content" to m.content)
    },
    "POST auth/smsCode" to { r ->
        if (r.str("phone").isBlank()) fail("请输入手机号")
        r.st.sendSms(4, r.str("phone"))
        emptyMap<String, Any>()
    },
    "POST auth/login" to { r ->
        val phone = r.str("account")
        if (phone.isBlank()) fail("请输入手机号")
        r.st.checkSms(4, phone, r.str("code"))
        if (r.st.mobile.isEmpty()) r.st.mobile = phone
        r.signIn()
    },
    "POST auth/login3rd" to { r ->
        if (r.params["code"].isNullOrBlank()) fail("授权失败，请重试")
        r.st.blocked?.let { fail(it) }
        r.signIn()
    },
    "POST auth/logout" to { r ->
        r.st.token = null
        emptyMap<String, Any>()
    }
)
