// Stands in for the game server's profile, phone, Alipay and wallet endpoints (UserService, SmsService,
// AlipayService, BalanceService).
package stubs.server

import java.util.UUID

private fun StubState.userInfo() = mapOf(
    "uid" to uid, "nickname" to nickname, "avatar" to avatar, "mobile" to mobile,
    "isIdentified" to isIdentified, "wxName" to wxName, "qqName" to qqName
)

private fun AlipayAccount.json() = mapOf("id" to id, "nickname" to nickname, "avatar" to avatar, "city" to city)

private fun StubState.alipayAccount(authCode: String) =
    AlipayAccount("2088" + Math.floorMod(authCode.hashCode(), 100000000).toString().padStart(12, '0'), "支付宝用户", "", "杭州")

private fun StubState.credential(): Map<String, Any> {
    val c = UUID.randomUUID().toString()
    credentials += c
    return mapOf("data" to c)
}

private fun StubState.amounts() = if (cashedOut) listOf("1", "5", "10", "20") else listOf("0.3", "1", "5", "10")

private fun StubState.channels() = listOf(
    mapOf("id" to 1, "status" to (if (isIdentified) 1 else 2), "name" to "支付宝", "logo" to ""),
    mapOf("id" to 2, "status" to 1, "name" to "微信", "logo" to "")
)

private val ok = emptyMap<String, Any>()

val userRoutes: Map<String, Handler> = mapOf(
    "GET user/info" to { r -> r.st.userInfo() + ("avatar" to r.avatar()) },
    "GET user/menus" to { r ->
        val unread = r.st.messages.count { !it.read }
        listOf(
            mapOf("upm" to "wallet", "title" to "我的钱包", "value" to "¥" + money(r.st.balance), "url" to "balance/cash", "sort" to 1),
            mapOf("upm" to "withdraw", "title" to "提现记录", "url" to "balance/withdraw/logs", "sort" to 2),
            mapOf("upm" to "invite", "title" to "我的邀请码", "value" to r.st.inviteCode, "url" to "invite/code", "sort" to 11),
            mapOf("upm" to "message", "title" to "我的消息", "value" to (if (unread > 0) "$unread" else ""), "url" to "message/list", "sort" to 12),
            mapOf("upm" to "realname", "title" to "实名认证", "value" to (if (r.st.isIdentified) "已认证" else "未认证"), "url" to "user/realname/auth", "sort" to 21),
            mapOf("upm" to "consult", "title" to "联系客服", "url" to "consult", "sort" to 22),
            mapOf("upm" to "name", "title" to "真实姓名", "value" to r.st.realname, "url" to "user/realname", "sort" to 23),
            mapOf("upm" to "alipayEdit", "title" to "更换支付宝", "url" to "user/edit/alipay", "sort" to 24),
            mapOf("upm" to "setting", "title" to "设置", "url" to "app/setting", "sort" to 31)
        )
    },
    "GET user/realname" to { r -> mapOf("realname" to r.st.realname) },
    "POST user/realname" to { r ->
        if (r.str("realname").isBlank()) fail("请输入真实姓名")
        r.st.realname = r.str("realname").trim()
        ok
    },
    "GET user/privacy" to { r -> mapOf("showToParent" to r.st.showToParent, "showToChild" to r.st.showToChild) },
    "POST user/privacySave" to { r ->
        r.st.showToParent = r.str("showToParent") == "1"
        r.st.showToChild = r.str("showToChild") == "1"
        ok
    },
    "POST user/saveNickName" to { r ->
        if (r.str("nickname").isBlank()) fail("昵称不能为空")
        r.st.nickname = r.str("nickname").trim()
        ok
    },
    "POST user/avatar" to { r ->
        val bytes = r.parts["avatar"]?.takeIf { it.isNotEmpty() } ?: fail("请选择头像")
        r.st.avatarBytes = bytes
        r.st.avatar = r.baseUrl + "files/avatar?v=" + r.st.nextId()
        mapOf("data" to r.st.avatar)
    },
    "GET files/avatar" to { r -> Raw(r.st.avatarBytes ?: fail("没有头像", 404), "image/jpeg") },
    "POST user/editContact" to { r ->
        if (r.str("wxName").isBlank() && r.str("qqName").isBlank()) fail("请填写微信或QQ")
        r.st.wxName = r.str("wxName").trim()
        r.st.qqName = r.str("qqName").trim()
        ok
    },
    "GET user/smsCode" to { r ->
        val st = r.st
        val scene = r.params["scene"]?.toIntOrNull() ?: 0
        val phone = when (scene) {
            2 -> st.mobile.ifEmpty { fail("未绑定手机号") }
            5 -> r.str("phone").ifEmpty { st.mobile }
            else -> r.str("phone")
        }
        if (phone.length != 11 || !phone.all { it.isDigit() }) fail("手机号格式不正确")
        if (scene == 3 && r.str("credential") !in st.credentials) fail("身份验证已失效，请重新验证")
        st.sendSms(scene, phone)
        ok
    },
    "POST user/phoneVerify" to { r ->
        r.st.checkSms(2, r.st.mobile, r.str("code"))
        r.st.credential()
    },
    "POST user/phoneBind" to { r ->
        r.st.checkSms(1, r.str("phone"), r.str("code"))
        r.st.mobile = r.str("phone")
        ok
    },
    "POST user/phoneModify" to { r ->
        r.st.checkSms(3, r.str("phone"), r.str("code"))
        r.st.mobile = r.str("phone")
        ok
    },
    "POST alipay/check" to { r ->
        r.st.checkSms(5, r.st.mobile, r.str("code"))
        r.st.credential()
    },
    "POST alipay/bind" to { r ->
        val st = r.st
        if (r.str("authCode").isBlank()) fail("支付宝授权失败")
        if (st.mobile.isEmpty()) fail("请先绑定手机号")
        if (st.isIdentified) fail("已绑定支付宝")
        st.alipay = st.alipayAccount(r.str("authCode"))
        st.alipay!!.json()
    },
    "POST alipay/modify" to { r ->
        val st = r.st
        if (r.str("authCode").isBlank()) fail("支付宝授权失败")
        if (!st.credentials.remove(r.str("credential"))) fail("身份验证已失效，请重新验证")
        st.alipay = st.alipayAccount(r.str("authCode"))
        st.alipay!!.json()
    },
    "GET alipay/info" to { r -> (r.st.alipay ?: fail("未绑定支付宝")).json() },
    "GET balance/logs" to { r -> page(r.st.balanceLogs, r.str("next")) { it } },
    "GET wallet/withdraw/logs" to { r -> page(r.st.withdrawLogs, r.str("next")) { it } },
    "GET balance/cashConfig" to { r ->
        mapOf(
            "desc" to "提现手续费5%", "feeExplain" to listOf("1. 每次提现收取5%手续费", "2. 首次提现0.3元需先完成实名认证", "3. 提现1-3个工作日内到账"),
            "balance" to money(r.st.balance), "channels" to r.st.channels(), "amountArr" to r.st.amounts()
        )
    },
    "POST balance/applyCash" to { r ->
        val st = r.st
        val amount = r.str("amount")
        if (amount !in st.amounts()) fail("提现金额不正确")
        val channel = st.channels().find { "${it["id"]}" == r.str("channel") } ?: fail("请选择提现方式")
        if (channel["status"] == 2) fail("请先绑定支付宝")
        if (amount == "0.3" && !st.isIdentified) fail("首次提现前需要先进行实名认证")
        val value = amount.toDouble()
        if (st.balance < value) fail("余额不足")
        st.changeBalance(-value, "提现")
        st.cashedOut = true
        st.withdrawLogs.add(0, st.log("提现到" + channel["name"], "-" + money(value)))
        mapOf("amount" to money(value), "fee" to money(value * 0.05), "channel" to "${channel["name"]}", "desc" to "提现申请已提交，预计1-3个工作日到账")
    }
)
