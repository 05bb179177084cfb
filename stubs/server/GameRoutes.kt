// Stands in for the game server's farm, market, roulette and advert-reward endpoints (GameService, AdvertService).
package stubs.server

import java.math.BigDecimal

/** Planting an item this many times unlocks the next one of its kind. */
const val UNLOCK_AFTER = 3

/** Roulette slots 1..8: (itemId, amount); slot 3 pays money instead. */
private val PRIZES = listOf(1 to 5, 1000 to 1, 0 to 0, 1 to 10, 1000 to 2, 1 to 3, 1 to 20, 1000 to 3)
private const val PRIZE_MONEY = 0.05

/** Other farmers on the leaderboard: nickname, produce, balance. */
private val NEIGHBOURS = listOf(Triple("老王", 320, 12.5), Triple("小李", 150, 6.3), Triple("阿强", 80, 2.1), Triple("小美", 20, 0.8)) + (1..8).map { Triple("农友$it", 9 - it, 0.1) }

private fun Plot.json() = mapOf("gridId" to gridId, "state" to state, "itemId" to itemId, "ripeAt" to ripeAt, "eventId" to eventId)

private fun Req.grid(): Plot = st.plot(int("gridId")) ?: fail("土地不存在")

private fun previous(item: Item) = ITEMS.values.find { it.next == item.id }

private fun StubState.produceItem(item: Item) = mapOf(
    "itemId" to item.id, "name" to item.name, "lock" to (if (item.id in unlocked) 0 else 1),
    "reward" to "成熟可得${item.yield}个", "tips" to (previous(item)?.let { "种植${UNLOCK_AFTER}次${it.name}后解锁" } ?: "")
)

private fun StubState.got(itemId: Int, amount: String, scene: Int, tips: String?) = mapOf(
    "product" to product, "itemId" to itemId, "amount" to amount, "scene" to scene, "tips" to tips,
    "buttonText" to (if (scene > 0) "看视频翻倍" else null)
)

/** Adds produce and offers the same again for watching an advert of [scene]. */
private fun StubState.grant(itemId: Int, amount: Int, scene: Int, gridId: Int = 0): Map<String, Any?> {
    addStock(itemId, amount * STEP)
    offers[scene] = Offer(itemId, amount, gridId)
    return got(itemId, "$amount", scene, "恭喜获得 <font color=#FF6A00>${ITEMS[itemId]?.name} x$amount</font>")
}

private fun StubState.roulette(prizeId: Int = 0, tips: Map<String, Any?>? = null) = mapOf(
    "ticketCount" to tickets, "ticketText" to "今日剩余${tickets}张抽奖券",
    "buttonText" to (if (tickets > 0) "<b>立即抽奖</b>" else "看视频领抽奖券"), "scene" to SCENE_ROULETTE,
    "prizeId" to prizeId, "tips" to tips
)

private fun Req.trade(buy: Boolean): Map<String, Any> {
    val item = ITEMS[int("itemId")]?.takeIf { it.id != CLOVER } ?: fail("物品不存在")
    val num = int("num")
    if (num <= 0) fail("数量不正确")
    if (item.id !in st.unlocked) fail("尚未解锁")
    val amount = Math.round(item.price.toDouble() * num / STEP * 100) / 100.0
    if (buy) {
        if (amount > st.balance) fail("余额不足")
        st.changeBalance(-amount, "买入${item.name}")
        st.addStock(item.id, num)
    } else {
        if (num > (st.stock[item.id] ?: 0)) fail("数量不足")
        st.addStock(item.id, -num)
        st.changeBalance(amount, "卖出${item.name}")
    }
    val count = BigDecimal(num).movePointLeft(4).stripTrailingZeros().toPlainString()
    val logId = "t${st.nextId()}"
    st.trades[logId] = mapOf(
        "balance" to st.balance, "product" to st.product, "type" to (if (buy) 0 else 1),
        "itemId" to item.id, "amount" to money(amount), "num" to count
    )
    st.notices.add(0, "${st.nickname} ${if (buy) "买入" else "卖出"} ${item.name} x$count")
    return mapOf("logId" to logId)
}

private fun StubState.handbook(items: List<Item>) =
    items.map { mapOf("id" to "${it.id}", "itemId" to it.id, "name" to it.name, "city" to it.city, "lock" to (if (it.id in unlocked) 0 else 1)) }

val gameRoutes: Map<String, Handler> = mapOf(
    "GET game/land" to { r ->
        val st = r.st
        mapOf(
            "list" to (1..GRID_COUNT).map { st.plot(it)!!.json() },
            "harvestRain" to mapOf("timeSpan" to maxOf(0, st.rainAt - st.now), "reward" to (st.now >= st.rainAt)),
            "goldReward" to mapOf("items" to st.golds.filter { it.showAt <= st.now }.map { mapOf("logId" to it.logId, "itemId" to it.itemId, "amount" to it.amount) })
        )
    },
    "GET game/index" to { r ->
        val st = r.st
        mapOf(
            "quickGrowthUp" to mapOf("timeSpan" to maxOf(0, st.speedAt - st.now), "state" to (if (st.now >= st.speedAt) 1 else 0)),
            "luckyLottery" to mapOf("ticketCount" to st.tickets, "state" to (if (st.tickets > 0) 1 else 0)),
            "farmWiki" to mapOf("dot" to st.handbookDot, "state" to 1),
            "balance" to st.balance, "product" to st.product
        )
    },
    "GET game/grid" to { r -> r.grid().json() },
    "GET game/itemList" to { r ->
        val st = r.st
        mapOf(
            "plant" to PLANTS.map { st.produceItem(it) }, "animal" to ANIMALS.map { st.produceItem(it) },
            "special" to listOf(mapOf("itemId" to CLOVER, "name" to CLOVER_ITEM.name, "lock" to 0, "reward" to "幸运徽章碎片", "tips" to "")),
            "bonusItem" to st.bonusItem, "specialGridId" to (st.plots.firstOrNull { it.itemId == CLOVER } ?: st.plots.firstOrNull { it.state == 1 } ?: st.plots[0]).gridId
        )
    },
    "POST game/breed" to { r ->
        val st = r.st
        val p = r.grid()
        val item = ITEMS[r.int("itemId")] ?: fail("种子不存在")
        if (p.state != 1) fail("这块土地不能播种")
        if (item.id !in st.unlocked && item.id != CLOVER) fail(st.produceItem(item)["tips"] as String)
        if (item.id == CLOVER && st.plots.any { it.itemId == CLOVER }) fail("一次只能种植一颗幸运草")
        st.breeds++
        p.state = 2
        p.itemId = item.id
        p.ripeAt = st.now + item.growSeconds
        // every third planting brings an event: 1 bugs, 2 water, 3 feed, 4 cure, in turn
        p.eventId = if (item.id != CLOVER && st.breeds % 3 == 0) (st.breeds / 3 - 1) % 4 + 1 else 0
        st.planted[item.id] = (st.planted[item.id] ?: 0) + 1
        val next = item.next?.takeIf { it !in st.unlocked && st.planted[item.id]!! >= UNLOCK_AFTER }
        if (next != null) {
            st.unlocked += next
            st.handbookDot = 1
        }
        mapOf("grid" to p.json(), "unlockedItemId" to (next ?: 0), "unlockedItemName" to (next?.let { ITEMS[it]!!.name } ?: ""))
    },
    "POST game/clear" to { r ->
        val p = r.grid()
        if (p.state != 2 || p.eventId == 0) fail("没有需要处理的事件")
        p.eventId = 0
        mapOf("grid" to p.json())
    },
    "POST game/unlockGrid" to { r ->
        val p = r.grid()
        if (p.state != 0) fail("这块土地已解锁")
        // -1: unlocked by inviting friends (share); -2: by watching an advert
        if (p.itemId == -1) mapOf("type" to 1, "scene" to 0) else {
            r.st.offers[SCENE_UNLOCK] = Offer(gridId = p.gridId)
            mapOf("type" to 3, "scene" to SCENE_UNLOCK)
        }
    },
    "POST game/harvest" to { r ->
        val st = r.st
        val p = r.grid()
        if (p.state != 3) fail("还没有成熟")
        val item = ITEMS.getValue(p.itemId)
        p.state = 1
        p.itemId = 0
        p.ripeAt = 0
        p.eventId = 0
        val tips = if (item.id == CLOVER) {
            val k = st.clovers++ % 4
            st.bonusItem[k]++
            st.got(2201 + k, "1", 0, "恭喜获得幸运徽章碎片")
        } else st.grant(item.id, item.yield, SCENE_HARVEST, p.gridId)
        mapOf("grid" to p.json(), "tips" to tips)
    },
    "POST game/speed" to { r ->
        val st = r.st
        if (st.now < st.speedAt) fail("加速冷却中，请稍后再试")
        if (st.plots.none { it.state == 2 }) fail("没有正在生长的作物")
        mapOf("scene" to SCENE_SPEED)
    },
    "POST game/harvestRain" to { r ->
        val st = r.st
        if (st.now < st.rainAt) fail("丰收雨还没准备好")
        st.rainAt = st.now + 1800
        st.grant(PLANTS.last { it.id in st.unlocked }.id, 5, SCENE_RAIN)
    },
    "POST game/goldAward" to { r ->
        val st = r.st
        val gold = st.golds.find { it.logId == r.int("logId") && it.showAt <= st.now } ?: fail("奖励已领取")
        // the same kind of reward shows again 10 minutes later
        st.golds[st.golds.indexOf(gold)] = Gold(st.nextId(), gold.itemId, gold.amount, st.now + 600)
        if (gold.itemId == 0) {
            st.changeBalance(gold.amount / 100.0, "金币奖励")
            st.got(0, "${gold.amount}", 0, null)
        } else st.grant(gold.itemId, gold.amount, SCENE_GOLD)
    },
    "GET game/market/index" to { r ->
        mapOf("list" to (PLANTS + ANIMALS).map {
            mapOf("itemId" to it.id, "name" to it.name, "city" to it.city, "lock" to (if (it.id in r.st.unlocked) 0 else 1),
                "num" to (r.st.stock[it.id] ?: 0) / STEP, "price" to it.price)
        })
    },
    "GET game/market/popup" to { r ->
        val item = ITEMS[r.int("itemId")]?.takeIf { it.id != CLOVER } ?: fail("物品不存在")
        mapOf("itemId" to item.id, "itemName" to item.name, "have" to (r.st.stock[item.id] ?: 0), "price" to item.price)
    },
    "POST game/market/buy" to { r -> r.trade(true) },
    "POST game/market/sell" to { r -> r.trade(false) },
    "GET game/market/pollingState" to { r -> r.st.trades[r.str("logId")] ?: fail("交易不存在") },
    "GET game/market/notice" to { r -> r.st.notices.take(10).ifEmpty { listOf("欢迎来到交易所，今日行情平稳") } },
    "GET game/lottery/turntable" to { r -> r.st.roulette() },
    "POST game/lottery/draw" to { r ->
        val st = r.st
        if (st.tickets <= 0) fail("抽奖券不足")
        st.tickets--
        val prizeId = st.draws++ % 8 + 1
        val (itemId, amount) = PRIZES[prizeId - 1]
        val tips = if (itemId == 0) {
            st.changeBalance(PRIZE_MONEY, "幸运转盘")
            st.got(0, money(PRIZE_MONEY), 0, null)
        } else {
            st.addStock(itemId, amount * STEP)
            st.got(itemId, "$amount", 0, null)
        }
        st.roulette(prizeId, tips)
    },
    "GET game/rankList" to { r ->
        val byBalance = r.str("tab") == "2"
        val rows = (NEIGHBOURS.map { Triple(it.first, it.second.toDouble(), it.third) } + Triple(r.st.nickname, r.st.product.toDouble(), r.st.balance))
            .sortedByDescending { if (byBalance) it.third else it.second }
        page(rows.withIndex().toList(), r.str("next")) { (i, row) ->
            mapOf("rank" to i + 1, "nickname" to row.first, "avatar" to if (row.first == r.st.nickname) r.avatar() else r.face(row.first), "amount" to if (byBalance) money(row.third) else "${row.second.toInt()}")
        }
    },
    "GET game/bonus/handbook" to { r ->
        val st = r.st
        st.handbookDot = 0
        val all = PLANTS + ANIMALS
        mapOf(
            "plant" to st.handbook(PLANTS), "animal" to st.handbook(ANIMALS),
            "progress" to all.count { it.id in st.unlocked } * 100f / all.size, "todayPrice" to "1.88"
        )
    },
    "POST advert/playAdvert" to { r ->
        val scene = r.int("scene")
        if (scene !in SCENE_HARVEST..SCENE_ROULETTE) fail("广告场景不正确")
        if (scene <= SCENE_UNLOCK && scene !in r.st.offers) fail("奖励已失效")
        val ad = AdvertLog("ad${r.st.nextId()}", scene)
        r.st.adverts[ad.logId] = ad
        mapOf("logId" to ad.logId, "positionId" to "stub_reward_$scene", "extra" to "scene=$scene", "type" to 1)
    },
    "POST advert/receive" to { r ->
        val st = r.st
        val ad = st.adverts[r.str("logId")] ?: fail("广告记录不存在")
        if (ad.claimed) fail("奖励已领取")
        ad.claimed = true
        var offer = Offer()
        when (ad.scene) {
            SCENE_SPEED -> {
                st.plots.filter { it.state == 2 }.forEach { it.ripeAt = maxOf(st.now, it.ripeAt - 600) }
                st.speedAt = st.now + 300
            }
            SCENE_ROULETTE -> {
                st.tickets++
                offer = Offer(amount = 1)
            }
            else -> {
                offer = st.offers.remove(ad.scene) ?: fail("奖励已失效")
                if (ad.scene == SCENE_UNLOCK) st.plots[offer.gridId - 1].apply { state = 1; itemId = 0 }
                else st.addStock(offer.itemId, offer.amount * STEP)
            }
        }
        mapOf("product" to st.product, "scene" to ad.scene, "itemId" to offer.itemId, "amount" to offer.amount, "gridId" to offer.gridId)
    },
    "POST advert/event" to { r ->
        r.st.adverts[r.str("logId")] ?: fail("广告记录不存在")
        emptyMap<String, Any>()
    },
    "POST advert/error" to { r ->
        r.st.adverts[r.str("logId")] ?: fail("广告记录不存在")
        emptyMap<String, Any>()
    }
)
