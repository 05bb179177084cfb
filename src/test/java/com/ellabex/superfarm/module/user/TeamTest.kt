/*
 * Robolectric tests drive the team tab, invitee lists, income log, agent dashboard, invite-code
 * binding and share poster against the stub server, and also define top-level helpers that the
 * other test files reuse. tab() resets the static DialogManager state, signs in, opens the main
 * screen, dismisses its queued popups and selects a tab by tag. The tests then seed server.state,
 * tap views and call settle() before checking views, the clipboard, toasts and shown dialogs.
 * Order matters: state seeded before tab() is seen by the first load, while later changes need a
 * refresh or onLoadData.
 */
package com.ellabex.superfarm.module.user

import android.app.Dialog
import android.content.ClipboardManager
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ellabex.superfarm.AppTest
import com.ellabex.superfarm.module.main.ui.MainActivity
import com.ellabex.superfarm.module.user.data.Agent
import com.ellabex.superfarm.module.user.ui.dialog.AgentRuleDialog
import com.ellabex.superfarm.module.user.ui.dialog.BindInviterDialog
import com.ellabex.superfarm.module.user.ui.dialog.InviterInfoDialog
import com.ellabex.superfarm.module.user.ui.dialog.QueryInviterDialog
import com.ellabex.superfarm.module.user.ui.dialog.StageRewardDialog
import com.ellabex.superfarm.module.user.ui.dialog.UpgradeAgentDialog
import com.ellabex.superfarm.module.user.ui.team.AgentActivity
import com.ellabex.superfarm.module.user.ui.team.IncomeLogsActivity
import com.ellabex.superfarm.module.user.ui.team.InviteCodeActivity
import com.ellabex.superfarm.module.user.ui.team.InviteeActivity
import com.ellabex.superfarm.module.user.ui.team.InviteeFragment
import com.ellabex.superfarm.module.user.ui.team.TeamFragment
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import ezy.ui.recycleview.adapter.ItemAdapter
import ezy.ui.widget.poster.PosterView
import me.dradalin.framework.UserData
import me.dradalin.framework.ui.dialog.WXSharePosterDialog
import me.dradalin.framework.util.DialogManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.Member
import java.time.Duration

/** Signs in, opens `main`, dismisses its server popups and selects the tab [tag], its data loaded. */
fun AppTest.tab(tag: String): Fragment {
    // DialogManager is process-wide: a screen of an earlier test may still hold its queue
    val current = DialogManager::class.java.getDeclaredField("current").apply { isAccessible = true }
    // Both fields are read and written with a null receiver, so they are static. Clearing the
    // current dialog and then the queue drops anything left behind by an earlier test before this
    // one signs in.
    current.set(null, null)
    (DialogManager::class.java.getDeclaredField("queue").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
    settle() // a fresh App replays the last session's user/info: its 401 must land before signing in
    signIn()
    val main = open("main", MainActivity::class.java)
    settle()
    // Each pass dismisses the dialog DialogManager holds and then idles, so a queued popup can
    // come up before isShown is checked again. The cast assumes current holds a Dialog whenever
    // isShown is true.
    while (DialogManager.isShown) (current.get(null) as Dialog).dismiss().also { idle() }
    // Tabs are matched by tag, not by position. first throws if no tab carries the tag, and the
    // fragment lookup below uses the same string, so a tab's tag must equal its fragment's tag.
    main.findViewById<TabLayout>(R.id.tabs).run { (0 until tabCount).map { getTabAt(it)!! }.first { it.tag == tag }.select() }
    settle()
    // The !! fails the test here if selecting the tab added no fragment under that tag.
    return main.supportFragmentManager.findFragmentByTag(tag)!!
}

/**
 * Walks the tree depth-first in child order and keeps the text of every TextView, which includes
 * its subclasses such as EditText and Button. Other leaf views add nothing. For example, a layout
 * holding TextView "5" and a nested group with TextView "50%" gives ["5", "50%"].
 */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/**
 * Returns the first TextView, depth-first, whose whole text equals the argument. A non-matching
 * leaf fails the ViewGroup cast, and a group with no match makes firstNotNullOf throw. The
 * parent's runCatching turns both into null so the search moves on, and only the outermost call
 * throws when the text is nowhere in the tree.
 */
fun View.withText(text: String): View = if (this is TextView && this.text.toString() == text) this else
    (this as ViewGroup).let { g -> (0 until g.childCount).firstNotNullOf { runCatching { g.getChildAt(it).withText(text) }.getOrNull() } }

/** Clicks the view or the nearest ancestor that listens, as a finger on it would. */
fun View.tap() {
    var v = this
    // If no ancestor has a click listener, the climb reaches a parent that is not a View and the
    // cast throws.
    while (!v.hasOnClickListeners()) v = v.parent as View
    v.performClick()
    // Idling runs whatever the click posted to the main looper before the caller checks the
    // result.
    shadowOf(Looper.getMainLooper()).idle()
}

fun RecyclerView.row(position: Int): View {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // a frame: the rows get laid out
    // Only laid-out rows have a view holder, so the !! fails for a position that is off screen.
    // Callers scroll to the position first.
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** Taps [view] again once its click throttle (ezy `click`, a second of wall-clock time) lets it. */
fun AppTest.again(view: View) {
    // The tag holds the wall-clock time of the last accepted click, so the view must already have
    // been clicked once. A null tag fails the Long cast. The next click is sent only after more
    // than 1000 ms have passed.
    waitUntil("the tap throttle") { System.currentTimeMillis() - (view.getTag(R.id.tag_last_click_time) as Long) > 1000 }
    view.performClick()
}

/**
 * getDeclaredField looks only at the object's own runtime class, so an inherited field throws
 * NoSuchFieldException.
 */
fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

/**
 * T is reified, so the cast is checked here and a dialog of another type fails at this line.
 */
inline fun <reified T> latest(): T = ShadowDialog.getLatestDialog() as T

class TeamTest : AppTest() {

    /**
     * Picks the added InviteeFragment whose type matches and returns its list. requireView throws
     * if that fragment has no view yet.
     */
    private fun InviteeActivity.list(type: String) = supportFragmentManager.fragments.filterIsInstance<InviteeFragment>()
        .first { it.type == type }.requireView().findViewById<RecyclerView>(R.id.list)
    private fun team() = tab("team") as TeamFragment
    /**
     * Reads the text of the first clip item; the !! fails when nothing has been copied.
     */
    private fun clip() = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
    /**
     * These values come back in StageRewardDialog as "0.50", "20" and "x2": the amount, the next
     * target, and the next rate with an x prefix.
     */
    private fun reward(id: String) = server.state.rewards.add(mapOf("id" to id, "amount" to "0.50", "nextRate" to "2", "nextTarget" to "20"))

    @Test
    fun teamTabShowsTheTeamQueuesEachRewardOnceAndRefreshes() {
        reward("r1")
        val team = team()
        val view = team.requireView()
        // With the stub's default team, the texts below include 5 members and a stage of 10, and
        // the bar shows 5 / 10 = 50.
        assertEquals(50, view.findViewById<ProgressBar>(R.id.progressbar).progress)
        assertTrue(view.texts().containsAll(listOf("5", "50%", "1倍加速", "当前加速倍数", "10")))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.img_avatar2).visibility)
        // getShownDialogs keeps every dialog shown during the test, closed ones included. A count
        // of one therefore means reward r1 was queued once across all loads of the tab.
        val rewards = ShadowDialog.getShownDialogs().filterIsInstance<StageRewardDialog>()
        assertEquals(1, rewards.size)
        rewards[0].run {
            assertEquals(listOf("0.50", "20", "x2"), listOf(R.id.txt_amount, R.id.txt_next_target, R.id.txt_next_rate).map { findViewById<TextView>(it).text.toString() })
            assertEquals(View.VISIBLE, findViewById<View>(R.id.btn_profit).visibility)
            findViewById<View>(R.id.btn_ok).performClick()
            assertFalse(isShowing)
        }
        // team/index loads three times as the tab first shows, and again on a pull: still one dialog
        server.state.inviter = server.state.directory[0]
        view.findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
        // Advances the looper clock two seconds so the refresh started by autoRefresh gets to fire
        // its load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        settle()
        assertTrue(view.texts().contains("老王"))
        // The refresh returns the same reward r1, and it must not be queued a second time.
        assertEquals(1, ShadowDialog.getShownDialogs().filterIsInstance<StageRewardDialog>().size)

        val listening = observers(UserData.isAuthorized()) // a new view of the tab observes in place of the old
        team.parentFragmentManager.run {
            beginTransaction().detach(team).commitNow()
            // Detach destroys the fragment's view and attach builds a new one. commitNow applies
            // each transaction at once, so the observer count below is taken after both.
            beginTransaction().attach(team).commitNow()
        }
        settle()
        assertEquals(listening, observers(UserData.isAuthorized()))
    }

    @Test
    fun myInviterAndStarInviterOpenTheirDialogs() {
        // Set before team() so the first load already carries the inviter.
        server.state.inviter = server.state.directory[0]
        val view = team().requireView()
        view.findViewById<View>(R.id.btn_inviter).performClick()
        settle()
        latest<InviterInfoDialog>().run {
            assertEquals("我的邀请人", title)
            assertEquals("老王", findViewById<TextView>(R.id.txt_nickname).text.toString())
            findViewById<View>(R.id.btn_copy_wx).performClick()
            // The copy button puts the inviter's WeChat id on the clipboard.
            assertEquals("laowang_farm", clip())
            dismiss()
        }
        assertTrue(view.findViewById<View>(R.id.btn_upper_agent).isShown) // 老王's inviter is an agent
        view.findViewById<View>(R.id.btn_upper_agent).performClick()
        settle()
        latest<InviterInfoDialog>().run {
            assertEquals("星级邀请人", title)
            assertEquals("陈总", findViewById<TextView>(R.id.txt_nickname).text.toString())
            // The avatar image loads asynchronously, so this polls until a drawable is set instead
            // of reading it at once.
            waitUntil("the avatar") { findViewById<ImageView>(R.id.img_avatar).drawable != null }
            assertEquals("未设置", findViewById<TextView>(R.id.txt_qq).text.toString())
            // With no QQ on record, the field shows a placeholder and its copy button is disabled.
            assertFalse(findViewById<View>(R.id.btn_copy_qq).isEnabled)
        }
    }

    @Test
    fun agentContactCopiesAndAgentRulesShow() {
        val view = team().requireView()
        // The upgrade dialog opens straight from the click, with no server round trip, so no
        // settle() is needed before latest().
        view.findViewById<View>(R.id.agent_contact).performClick()
        latest<UpgradeAgentDialog>().run {
            assertEquals("superfarm_kf", findViewById<TextView>(R.id.txt_contact).text.toString())
            findViewById<View>(R.id.btn_copy).performClick()
            dismiss()
        }
        assertEquals("superfarm_kf", clip())
        assertEquals("复制成功", lastToast())
        view.findViewById<View>(R.id.txt_agent_rule).performClick()
        latest<AgentRuleDialog>().run {
            // Only the first four characters are compared, which checks that the dialog shows the
            // agent_rule1 resource without matching its full text.
            assertEquals(app.getString(R.string.agent_rule1).substring(0, 4), findViewById<TextView>(R.id.txt_rule).text.substring(0, 4))
            findViewById<View>(R.id.btn_known).performClick()
            assertFalse(isShowing)
        }
    }

    @Test
    fun inviteeListsPageByTabAndRowsOpenTheirInviter() {
        // Nine more invitees are added to the stub so the direct list runs past its first page of
        // 10.
        repeat(9) { server.state.invitees += Member("40000$it", "好友$it", "", "", false, "2024-02-0${it + 1}") }
        val view = team().requireView()
        view.withText("我的好友").tap()
        val all = next(InviteeActivity::class.java)
        settle()
        val direct = all.list("0")
        assertEquals(10, (direct.adapter as ItemAdapter<*, *>).items.size)
        direct.scrollToPosition(10)
        settle()
        // Scrolling to the end of the first page fetches the next one, and the adapter grows from
        // 10 to 12 items.
        assertEquals(12, (direct.adapter as ItemAdapter<*, *>).items.size)
        direct.scrollToPosition(0)
        // After scrolling back, idling lets row 0 be laid out again so row(0) can find its holder.
        idle()
        direct.row(0).performClick()
        // The Pair compares the dialog title, which depends on the tab the row came from, together
        // with the member's nickname.
        latest<InviterInfoDialog>().run { assertEquals("我的直邀好友" to "阿强", title to data.nickname) }

        view.withText(">").tap()
        val inactive = next(InviteeActivity::class.java)
        settle()
        // The ">" entry opens the same activity preselected on its third tab, which is position 2.
        assertEquals(2, inactive.findViewById<TabLayout>(R.id.tabs).selectedTabPosition)
        inactive.list("2").row(0).performClick()
        latest<InviterInfoDialog>().run { assertEquals("我的好友" to "大刘", title to data.nickname) }
    }

    @Test
    fun earningsListTheDailyTeamProfit() {
        team().requireView().withText("今日收益").tap()
        val logs = next(IncomeLogsActivity::class.java)
        settle()
        val list = logs.findViewById<RecyclerView>(R.id.list)
        // The stub returns three daily income rows; only the first row's amounts are checked.
        assertEquals(3, list.adapter!!.itemCount)
        assertTrue(list.row(0).texts().containsAll(listOf("0.12", "0.10", "0.02")))
    }

    @Test
    fun agentDashboardShowsTheAgentTeamAndItsRewards() {
        // Set before the tab loads so the first load already shows the agent panel.
        server.state.isAgent = true
        val view = team().requireView()
        // The reward is added after the team tab has loaded, so it is queued by AgentActivity's
        // own load.
        reward("a1")
        view.findViewById<View>(R.id.lyt_agent).performClick()
        val agent = next(AgentActivity::class.java)
        settle()
        assertEquals(50, agent.findViewById<ProgressBar>(R.id.progressbar).progress)
        assertTrue(agent.window.decorView.texts().containsAll(listOf("0.17", "5", "再邀请5人升级")))
        val dialogs = ShadowDialog.getShownDialogs().filterIsInstance<StageRewardDialog>()
        assertEquals(1, dialogs.size)
        // On the agent screen the reward dialog hides btn_profit, whereas the team tab shows it.
        assertEquals(View.GONE, dialogs[0].findViewById<View>(R.id.btn_profit).visibility)
    }

    @Test
    fun inviteCodeCopiesAndBindsAnInviterByCode() {
        // The invite-code screen is opened by route after signIn(), not through the team tab.
        signIn()
        val screen = open("invite/code", InviteCodeActivity::class.java)
        settle()
        assertEquals("SF0001", screen.findViewById<TextView>(R.id.txt_invite_code).text.toString())
        screen.findViewById<View>(R.id.btn_copy).performClick()
        assertEquals("SF0001", clip())
        screen.findViewById<View>(R.id.btn_inviter).performClick()
        settle()
        val query = latest<QueryInviterDialog>()
        val code = query.findViewById<EditText>(R.id.edt_code)
        code.setText("NOPE")
        query.findViewById<View>(R.id.btn_action).performClick()
        settle()
        // After a refused code, the query dialog must still be showing and be the newest dialog,
        // so no other dialog was opened.
        assertTrue(query.isShowing && latest<Any>() === query) // refused: the dialog stays for another code
        code.setText("FARM01")
        // again() waits out the one-second click throttle; an immediate second tap on btn_action
        // would be dropped.
        again(query.findViewById(R.id.btn_action))
        settle()
        latest<BindInviterDialog>().run {
            assertEquals("老王", findViewById<TextView>(R.id.txt_nickname).text.toString())
            findViewById<View>(R.id.btn_action).performClick()
        }
        settle()
        assertEquals("绑定成功", lastToast())
        // Confirming the bind closes the query dialog as well as the bind dialog.
        assertFalse(query.isShowing)
        assertEquals("老王", server.state.inviter?.nickname)
        // Once an inviter is bound, the same button opens the inviter's info instead of the code
        // query; again() is used because this button was already tapped above.
        again(screen.findViewById(R.id.btn_inviter))
        settle()
        assertEquals("老王", latest<InviterInfoDialog>().data.nickname)
    }

    @Test
    fun sharePosterCarriesTheInviteQrCodeAndShares() {
        team().requireView().findViewById<View>(R.id.btn_share).performClick()
        settle()
        val dialog = latest<WXSharePosterDialog>()
        // PosterView keeps the poster in a private field. Its own "poster" field is filled only
        // after asynchronous rendering, hence the wait below.
        val poster = dialog.findViewById<PosterView>(R.id.poster).field("poster")!!
        waitUntil("the poster") { poster.field("poster") != null }
        // Elements without a BitmapDrawable in their "drawable" field are skipped through
        // runCatching. single fails unless exactly one bitmap is 265 px wide.
        val qr = (poster.field("elements") as List<*>).mapNotNull { runCatching { it!!.field("drawable") as BitmapDrawable }.getOrNull()?.bitmap }.single { it.width == 265 } // beside the avatar
        // zxing wants a quiet zone: a white margin around the code
        val pixels = IntArray(305 * 305) { -1 }
        // The 265-pixel code goes in at offset 20, 20 with a row stride of 305, which leaves a 20
        // px white border on each side: 20 + 265 + 20 = 305.
        qr.getPixels(pixels, 20 * 305 + 20, 305, 0, 0, 265, 265)
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(305, 305, pixels)))).text
        // The decoded text must be the invite link carrying SF0001, the same code shown on the
        // invite-code screen.
        assertEquals("https://superfarm.example/invite?code=SF0001", text)
        dialog.findViewById<View>(R.id.btn_friend).performClick()
        // Sharing reports back through a toast, so this polls for it before checking that the
        // dialog closed.
        waitUntil("the share") { lastToast() == "分享成功" }
        assertFalse(dialog.isShowing)
    }

    @Test
    fun agentPanelFollowsTheAgentStateAndProgressTruncatesTheStage() {
        val team = team()
        val view = team.requireView()
        val panels = listOf(R.id.lyt_not_agent, R.id.lyt_agent, R.id.agent_contact, R.id.agent_contact_not, R.id.btn_agent_rule)
        fun shown() = panels.map { view.findViewById<View>(it).visibility == View.VISIBLE }
        // For a non-agent, only the not-agent panel and the agent contact are visible.
        assertEquals(listOf(true, false, true, false, false), shown())
        server.state.isAgent = true
        // The 18 new members plus the default 5 make the 23 counted below.
        repeat(18) { server.state.invitees += Member("5000$it", "新人$it", "", "", false, "2024-03-01") }
        // The server changed after the first load, so the data is reloaded directly instead of
        // through a pull.
        team.onLoadData(true)
        settle()
        assertEquals(listOf(false, true, false, true, true), shown())
        // 23 of the 30 members of the next stage: 76.7 %
        assertEquals(76, view.findViewById<ProgressBar>(R.id.progressbar).progress)
        assertTrue(view.texts().containsAll(listOf("76%", "3倍加速", "30")))
        // An Agent whose fourth argument is blank reports canApply as false.
        assertFalse(Agent(false, null, null, " ", null, null, null).canApply)
    }
}
