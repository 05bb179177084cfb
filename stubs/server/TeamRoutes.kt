// Stands in for the game server's team, invite and agent endpoints (TeamService).
package stubs.server

private fun Member.info(r: Req) = mapOf(
    "isInvite" to true, "wx" to wx, "qq" to qq, "avatar" to r.face(id), "nickname" to nickname,
    "isIdentified" to isIdentified, "date" to date
)

/** Progress towards the next speed-up stage: one stage per 10 team members. */
private fun StubState.stage(): Map<String, Any> {
    val members = invitees.size
    val target = (members / 10 + 1) * 10
    val percent = members * 100f / target
    return mapOf(
        "percent" to percent, "percentText" to "${percent.toInt()}%", "rate" to "${1 + members / 10}",
        "rateText" to "当前加速倍数", "profit" to "$members", "target" to "$target", "targetText" to "再邀请${target - members}人升级"
    )
}

private fun StubState.agent() = mapOf(
    "isAgent" to isAgent, "todayProfit" to money(profit("${java.time.LocalDate.now()}")), "memberCount" to invitees.size,
    "contactUs" to "superfarm_kf", "rate" to stage()["rate"]!!, "desc" to "团队满100人可申请成为合伙人"
)

private fun StubState.profit(date: String) = incomeLogs.filter { it["date"] == date }.sumOf { (it["profit"] as String).toDouble() }

/** The app never collects a reward: each is credited and handed out in one answer only. */
private fun StubState.handOut() = rewards.toList().onEach {
    rewards.remove(it)
    changeBalance(it["amount"]!!.toDouble(), "团队奖励")
}

val teamRoutes: Map<String, Handler> = mapOf(
    "GET team/index" to { r ->
        val st = r.st
        val today = "${java.time.LocalDate.now()}"
        val active = st.invitees.count { it.active }
        mapOf(
            "ruleUrl" to "https://superfarm.example/pages/team-rule.html", "memberCount" to st.invitees.size,
            "newMemberAvatars" to st.invitees.take(3).map { r.face(it.id) },
            "todayProfit" to money(st.profit(today)), "todayInvitee1Profit" to money(0.0), "todayInvitee2Profit" to money(0.0),
            "activeText" to "已激活好友 <font color=#FF6A00>$active</font> 人",
            "inactivateText" to "待激活好友 <font color=#FF6A00>${st.invitees.size - active}</font> 人",
            "stage" to st.stage(), "agent" to st.agent(),
            "inviter" to st.inviter?.let { mapOf("avatar" to r.face(it.id), "nickname" to it.nickname, "desc" to "邀请于 ${it.date}") },
            "upperAgent" to st.upperAgent?.let { mapOf("avatar" to r.face(it.id), "nickname" to it.nickname, "desc" to "星级代理") },
            "rewards" to st.handOut()
        )
    },
    "GET team/getInvite" to { r ->
        val code = r.str("inviteCode").trim()
        if (code.equals(r.st.inviteCode, true)) fail("不能绑定自己的邀请码")
        (r.st.directory.find { it.inviteCode.equals(code, true) } ?: fail("邀请码不存在")).info(r)
    },
    "POST team/bindInvite" to { r ->
        val code = r.str("inviteCode").trim()
        if (r.st.inviter != null) fail("已绑定邀请人")
        if (code.equals(r.st.inviteCode, true)) fail("不能绑定自己的邀请码")
        r.st.inviter = r.st.directory.find { it.inviteCode.equals(code, true) } ?: fail("邀请码不存在")
        emptyMap<String, Any>()
    },
    "GET team/invitees" to { r ->
        // type 1: my inviter; type 2: the star inviter, the nearest agent up the chain
        val inviter = if (r.str("type") == "2") r.st.upperAgent else r.st.inviter
        inviter?.info(r) ?: mapOf("isInvite" to false)
    },
    "GET team/inviteList" to { r ->
        // type 0: direct invitees, 1: their invitees, 2: not yet active
        val list = when (r.str("type")) {
            "1" -> r.st.invitees.filter { it.level == 2 }
            "2" -> r.st.invitees.filter { !it.active }
            else -> r.st.invitees.filter { it.level == 1 }
        }
        page(list, r.str("next")) { it.info(r) }
    },
    "GET team/earnings" to { r -> page(r.st.incomeLogs, r.str("next")) { it } },
    "GET agent/index" to { r ->
        val st = r.st
        val month = "${java.time.YearMonth.now()}"
        mapOf(
            "todayProfit" to money(st.profit("${java.time.LocalDate.now()}")),
            "todayNewMemberCount" to st.invitees.count { it.date == "${java.time.LocalDate.now()}" },
            "monthProfit" to money(st.incomeLogs.filter { (it["date"] as String).startsWith(month) }.sumOf { (it["profit"] as String).toDouble() }),
            "monthNewMemberCount" to st.invitees.count { it.date.startsWith(month) },
            "historyProfit" to money(st.incomeLogs.sumOf { (it["profit"] as String).toDouble() }),
            "memberCount" to st.invitees.size, "stage" to st.stage(), "rewards" to st.handOut()
        )
    },
    "GET user/inviteCode" to { r ->
        mapOf(
            "inviteCode" to r.st.inviteCode, "directNum" to "${r.st.invitees.count { it.level == 1 }}",
            "indirectNum" to "${r.st.invitees.count { it.level == 2 }}",
            "ruleText" to "好友通过你的邀请码注册后，你可获得好友收益的<font color=#FF6A00>10%</font>"
        )
    },
    "GET share/info" to { r ->
        mapOf(
            "qrCode" to "https://superfarm.example/invite?code=${r.st.inviteCode}", "title" to r.st.nickname,
            "desc" to "邀请你一起来超级农场种田", "desc2" to "邀请码：${r.st.inviteCode}", "avatar" to r.avatar()
        )
    }
)
