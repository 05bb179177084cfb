/*
 * Drives the main module's screens end to end against the test server and checks what each screen
 * shows and starts. Each test signs in when it needs a session, opens a screen by its router path,
 * and then taps views, posts bus events or changes `server.state`. It waits on the expected result
 * through `waitUntil`. `frame` and `shownTabs` are small helpers for moving the main looper's
 * clock and reading which tab fragments are visible. `after` resets the shared `mode` config so
 * one test's mode does not carry into the next.
 */
package com.ellabex.superfarm.module.main

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.ellabex.superfarm.AppTest
import com.ellabex.superfarm.module.main.ui.AboutActivity
import com.ellabex.superfarm.module.main.ui.AuthActivity
import com.ellabex.superfarm.module.main.ui.ConsultActivity
import com.ellabex.superfarm.module.main.ui.MainActivity
import com.ellabex.superfarm.module.main.ui.MessageListActivity
import com.ellabex.superfarm.module.main.ui.SplashActivity
import com.ellabex.superfarm.module.main.ui.WebActivity
import com.ellabex.superfarm.module.main.ui.dialog.PopupDialog
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.tencent.bugly.beta.Beta
import ezy.arch.livebus.LiveBus
import me.dradalin.framework.ConfigData
import me.dradalin.framework.event.SelectTabEvent
import me.dradalin.framework.webview.BasicJSInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class MainTest : AppTest() {

    /**
     * Advances the main looper's clock by 100 ms, so work posted with a delay up to that runs
     * before the next check.
     */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Tags of the fragments currently visible in the main screen; exactly one tab should be
     * visible at a time, so the expected value is a one-item list.
     */
    private fun shownTabs(main: MainActivity) = main.supportFragmentManager.fragments.filter { it.isVisible }.map { it.tag }

    /**
     * Runs after every test, because the tab test below switches the server to mode 1 and the
     * config must start each test at 0.
     */
    @After
    fun after() = ConfigData.putAll(mapOf("mode" to 0))

    @Test
    fun theServersPopupsShowOnTheMainScreen() {
        signIn()
        open("main", MainActivity::class.java)
        // The server's text popup comes first; the image popup only appears once it is confirmed.
        waitUntil("the message popup") { ShadowDialog.getLatestDialog() is AlertDialog }
        val message = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("欢迎来到超级农场，种下第一颗种子吧！", message.findViewById<TextView>(android.R.id.message)!!.text.toString())
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the image popup") { ShadowDialog.getLatestDialog() is PopupDialog }
        // The started-activity queue still holds the main screen's own start, so it is taken off
        // here before the image's target is read.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.img_guide).performClick()
        assertEquals("com.ellabex.superfarm.module.user.ui.team.InviteCodeActivity", shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun tabsSwitchTheirScreensAndMode1HidesTheTeam() {
        signIn()
        val main = open("main", MainActivity::class.java)
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("farm"), shownTabs(main))
        // Tab positions 0, 1 and 2 map to the farm, team and me fragments in mode 0.
        tabs.getTabAt(2)!!.view.performClick()
        assertEquals(listOf("me"), shownTabs(main))
        tabs.getTabAt(1)!!.view.performClick()
        assertEquals(listOf("team"), shownTabs(main))
        val bus = LiveBus.with(SelectTabEvent::class.java)
        // Selecting by tag through the bus must switch the visible fragment just as a tap does.
        bus.value = SelectTabEvent("farm")
        assertEquals(listOf("farm"), shownTabs(main))
        // Counts the bus's observers so that creating and destroying a second main screen can be
        // shown to leave no observer behind.
        val listening = observers(bus)
        // Stops the second main screen from showing its popups while it is built and destroyed.
        server.state.popupShown = true
        Robolectric.buildActivity(MainActivity::class.java).setup().destroy()
        assertEquals(listening, observers(bus))

        server.state.mode = 1
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val tabs1 = next(MainActivity::class.java).findViewById<TabLayout>(R.id.tabs)
        // In mode 1 the team tab is not built at all, so only two tabs remain.
        assertEquals(listOf("farm", "me"), (0 until tabs1.tabCount).map { tabs1.getTabAt(it)!!.tag })
    }

    @Test
    fun messagesListAndReadingOneMarksItRead() {
        signIn()
        val screen = open("message/list", MessageListActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.list)
        // Calling `frame` inside the condition lets the adapter lay out rows between checks until
        // one row exists per server message.
        waitUntil("the messages") { frame(); list.childCount >= server.state.messages.size }
        val row = list.getChildAt(0) as ViewGroup
        // The row's first child holds the title at index 0 and the unread marker at index 1.
        val unread = (row.getChildAt(0) as ViewGroup).getChildAt(1)
        assertEquals(server.state.messages[0].title, ((row.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text.toString())
        assertEquals(View.VISIBLE, unread.visibility)
        row.performClick()
        waitUntil("the message") { ShadowDialog.getLatestDialog() is AlertDialog }
        val detail = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(server.state.messages[0].content, detail.findViewById<TextView>(android.R.id.message)!!.text.toString())
        frame()
        // Opening the detail must hide the marker after a frame and also mark the message read on
        // the server.
        assertEquals(View.GONE, unread.visibility)
        assertTrue(server.state.messages[0].read)

        settle() // a late page answer would cancel the pull below
        server.state.down = true // a pull that fails closes again
        val refresh = screen.findViewById<SmartRefreshLayout>(R.id.refresh)
        refresh.autoRefresh()
        frame()
        // The pull must actually start before the test waits for it to close after the failed
        // request.
        assertNotEquals(RefreshState.None, refresh.state)
        waitUntil("the pull to close") { frame(); refresh.state == RefreshState.None }
    }

    @Test
    fun anHttpUrlThroughTheRouterOpensTheWebPage() {
        val url = "https://web.sample.example/pages/help.html"
        val screen = open(url, WebActivity::class.java)
        val web = shadowOf(screen.findViewById<WebView>(R.id.web))
        assertEquals(url, web.lastLoadedUrl)
        val host = web.getJavascriptInterface("host") as BasicJSInterface
        // Each value is set in turn ("1" then "0"), so the flag is checked both switched on and
        // switched back off.
        for (dark in listOf("1", "0")) { // the page's script calls on the bridge's own thread
            var failed: Throwable? = null
            // The call runs on its own thread and is joined, and any throwable is kept for the
            // assertion below rather than lost on that thread.
            Thread { runCatching { host.setStatusBarDarkFont(dark) }.onFailure { failed = it } }.apply { start(); join() }
            // Lets the main looper run whatever the bridge posted to it before the flag is read.
            idle()
            assertNull(failed)
            assertEquals(dark == "1", screen.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
        }
    }

    @Test
    fun aboutShowsTheVersionAndTheUserAgreement() {
        val about = open("app/about", AboutActivity::class.java)
        assertEquals("v1.0.0", about.findViewById<TextView>(R.id.btn_version).text.toString())
        click(about, R.id.btn_version)
        waitUntil("Bugly's upgrade check") { lastToast() == Beta.strToastYourAreTheLatestVersion } // offline, it finds none
        click(about, R.id.btn_agreement)
        val web = shadowOf(next(WebActivity::class.java).findViewById<WebView>(R.id.web))
        // Only the prefix is compared because the `t` query value differs on each load; the full
        // URL is the failure message.
        assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.startsWith("${ConfigData.h5Url}pages/protocol.html?t="))
    }

    @Test
    fun aPartnerAppGetsAnAuthorizationCode() {
        signIn()
        val intent = Intent(app, AuthActivity::class.java).putExtra("appId", "partner-app")
        val auth = Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()
        assertEquals(server.state.nickname, auth.findViewById<TextView>(R.id.tv_user_name).text.toString())
        click(auth, R.id.btn_agree)
        waitUntil("the answer to the partner app") { auth.isFinishing }
        val result = shadowOf(auth).resultIntent
        // A code of 1 with non-empty `data` is the success answer returned to the calling app.
        assertEquals(1, result.getIntExtra("code", 0))
        assertTrue(!result.getStringExtra("data").isNullOrEmpty())
    }

    @Test
    fun customerServiceShowsTheServiceScreen() {
        signIn()
        val consult = open("consult", ConsultActivity::class.java)
        // The fragment is added asynchronously, so the wait is for its view rather than for the
        // fragment alone.
        waitUntil("the service screen") { consult.supportFragmentManager.findFragmentByTag("consult")?.view != null }
        assertEquals("会话", (consult.supportFragmentManager.findFragmentByTag("consult")!!.view as TextView).text.toString())
    }
}
