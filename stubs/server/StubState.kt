// Stands in for the game server's storage: the in-memory state of one signed-in user.
package stubs.server

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** Market and stock counts are kept in 1/STEP of an item, as MarketTradeDialog sends them. */
const val STEP = 10000
const val GRID_COUNT = 9
const val CLOVER = 2000

// advert scenes: what a watched advert rewards
const val SCENE_HARVEST = 1   // doubles the last harvest
const val SCENE_RAIN = 2      // doubles the last harvest rain
const val SCENE_GOLD = 3      // doubles the last gold reward
const val SCENE_UNLOCK = 4    // unlocks the plot asked for in game/unlockGrid
const val SCENE_SPEED = 5     // speeds up every growing plot
const val SCENE_ROULETTE = 6  // one more roulette ticket

class Item(val id: Int, val name: String, val city: String, val growSeconds: Int, val yield: Int, val price: String, val next: Int? = null)

val PLANTS = listOf(
    Item(1, "小麦", "河南", 60, 10, "0.02", 2), Item(2, "玉米", "吉林", 120, 8, "0.03", 3),
    Item(3, "胡萝卜", "山东", 180, 6, "0.05", 4), Item(4, "番茄", "新疆", 300, 5, "0.08", 5),
    Item(5, "草莓", "辽宁", 600, 4, "0.12", 6), Item(6, "西瓜", "海南", 900, 3, "0.20")
)
val ANIMALS = listOf(
    Item(1000, "鸡", "广东", 600, 2, "0.30", 1001), Item(1001, "猪", "四川", 1200, 1, "0.80", 1002),
    Item(1002, "牛", "内蒙古", 1800, 1, "1.20", 1003), Item(1003, "羊", "宁夏", 2400, 1, "1.50")
)
val CLOVER_ITEM = Item(CLOVER, "幸运草", "", 3600, 1, "0")
val ITEMS = (PLANTS + ANIMALS + CLOVER_ITEM).associateBy { it.id }

class Plot(val gridId: Int, var state: Int, var itemId: Int = 0, var ripeAt: Int = 0, var eventId: Int = 0)

/** A reward that a watched advert (of the offer's scene) will pay out. */
class Offer(val itemId: Int = 0, val amount: Int = 0, val gridId: Int = 0)

class AdvertLog(val logId: String, val scene: Int, var claimed: Boolean = false)

class Gold(val logId: Int, val itemId: Int, val amount: Int, val showAt: Int = 0)

class InboxMessage(val id: Long, val title: String, val startTime: String, val content: String, var read: Boolean = false)

class Member(
    val id: String, val nickname: String, val wx: String, val qq: String, val isIdentified: Boolean, val date: String,
    val level: Int = 1, val active: Boolean = true, val inviteCode: String = "", val inviterId: String = "", val isAgent: Boolean = false
)

class AlipayAccount(val id: String, val nickname: String, val avatar: String, val city: String)

class StubState {
    /** Seconds since the epoch: the real clock (which the JDK server sends as Date, the app's server time) moved on by [clock]. */
    val now: Int get() = (System.currentTimeMillis() / 1000).toInt() + clock
    var clock = 0

    var token: String? = null
    /** While set, every call fails with a 503, as a server that is down answers. */
    var down = false
    /** The app's mode sent by app/initialize (1 hides the team tab). */
    var mode = 0
    /** Why WeChat sign-in is refused (a blocked account); null lets it in. */
    var blocked: String? = null
    private var seq = 0
    fun nextId(): Int = ++seq

    // profile
    val uid = "100001"
    var nickname = "农场主"
    var avatar = ""
    var avatarBytes: ByteArray? = null
    var mobile = ""
    var wxName = ""
    var qqName = ""
    var realname: String? = null
    var showToParent = true
    var showToChild = true
    var alipay: AlipayAccount? = null
    val isIdentified get() = alipay != null
    val inviteCode = "SF" + uid.takeLast(4)

    /** SMS codes by "scene:phone"; the stand-in prints each code it "sends". */
    val smsCodes = mutableMapOf<String, String>()
    val credentials = mutableSetOf<String>()

    // farm
    val plots = (1..GRID_COUNT).map {
        when (it) {
            in 1..6 -> Plot(it, 1)
            GRID_COUNT -> Plot(it, 0, -1)   // unlocked by inviting
            else -> Plot(it, 0, -2)         // unlocked by watching an advert
        }
    }
    val unlocked = mutableSetOf(1, 1000)
    val stock = mutableMapOf<Int, Int>()
    var balance = 1.0
    var breeds = 0
    val planted = mutableMapOf<Int, Int>()
    var clovers = 0
    val bonusItem = mutableListOf(0, 0, 0, 0)
    var handbookDot = 0
    var tickets = 3
    var draws = 0
    var speedAt = 0       // quick growth is available again from this time
    var rainAt = 0        // harvest rain is available from this time
    /** Floating gold rewards: itemId 0 is a coin (amount in cents of balance), others are produce. */
    val golds = mutableListOf(Gold(nextId(), 1, 3), Gold(nextId(), 0, 20))
    val offers = mutableMapOf<Int, Offer>()
    val adverts = mutableMapOf<String, AdvertLog>()
    val trades = mutableMapOf<String, Map<String, Any>>()
    val notices = mutableListOf<String>()

    // wallet
    val balanceLogs = mutableListOf(log("新手红包", "+1.00"))
    val withdrawLogs = mutableListOf<Map<String, Any?>>()
    var cashedOut = false

    // messages and popups
    val messages = mutableListOf(
        InboxMessage(1, "欢迎来到超级农场", "${LocalDate.now()} 08:00", "种下第一颗种子，收获后可以在交易所卖出换取零钱。"),
        InboxMessage(2, "丰收雨玩法上线", "${LocalDate.now()} 09:00", "每隔30分钟可以召唤一次丰收雨，获得额外的农作物。"),
        InboxMessage(3, "提现说明", "${LocalDate.now()} 10:00", "首次提现0.3元需要先完成实名认证（绑定支付宝）。")
    )
    var popupShown = false

    // team
    val directory = listOf(
        Member("200001", "老王", "laowang_farm", "10086001", true, "2023-12-01", inviteCode = "FARM01", inviterId = "200003"),
        Member("200002", "小李", "", "10086002", false, "2024-01-15", inviteCode = "FARM02"),
        Member("200003", "陈总", "chen_farm", "", true, "2023-06-01", inviteCode = "FARM03", isAgent = true)
    )
    var inviter: Member? = null
    /** The star inviter: the nearest agent up the inviter chain. */
    val upperAgent: Member? get() = generateSequence(inviter) { m -> directory.find { it.id == m.inviterId } }.firstOrNull { it.isAgent }
    var isAgent = false
    val invitees = mutableListOf(
        Member("300001", "阿强", "aqiang", "", true, "${LocalDate.now()}"),
        Member("300002", "小美", "", "20086002", false, "${LocalDate.now().minusDays(1)}"),
        Member("300003", "大刘", "", "", false, "${LocalDate.now().minusDays(2)}", active = false),
        Member("300004", "阿花", "ahua", "", true, "${LocalDate.now().minusDays(3)}", level = 2),
        Member("300005", "老张", "", "", false, "${LocalDate.now().minusDays(4)}", level = 2)
    )
    val rewards = mutableListOf<Map<String, String>>()
    val incomeLogs = listOf(
        mapOf("date" to "${LocalDate.now().minusDays(1)}", "profit" to "0.12", "directProfit" to "0.10", "spreadProfit" to "0.02", "newMemberCount" to 1, "rate" to "1.0"),
        mapOf("date" to "${LocalDate.now().minusDays(2)}", "profit" to "0.05", "directProfit" to "0.05", "spreadProfit" to "0.00", "newMemberCount" to 1, "rate" to "1.0")
    )

    /** The plot, ripened if its time has come; null for an unknown id. */
    fun plot(gridId: Int): Plot? = plots.getOrNull(gridId - 1)?.also {
        if (it.state == 2 && it.ripeAt <= now) it.state = 3
    }

    /** Total produce in whole items, as the farm counter shows it. */
    val product: Int get() = stock.values.sum() / STEP

    fun addStock(itemId: Int, units: Int) {
        stock[itemId] = (stock[itemId] ?: 0) + units
    }

    fun changeBalance(delta: Double, title: String) {
        balance = Math.round((balance + delta) * 100) / 100.0
        balanceLogs.add(0, log(title, (if (delta >= 0) "+" else "-") + money(Math.abs(delta))))
    }

    fun log(title: String, value: String): Map<String, Any?> =
        mapOf("id" to nextId(), "title" to title, "value" to value, "time" to LocalDateTime.now().format(TIME))

    companion object {
        val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
    }
}

fun money(value: Double): String = String.format(java.util.Locale.ROOT, "%.2f", value)
