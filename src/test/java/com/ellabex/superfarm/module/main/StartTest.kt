package com.ellabex.superfarm.module.main

import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import com.ellabex.superfarm.AppTest
import com.ellabex.superfarm.module.main.ui.MainActivity
import com.ellabex.superfarm.module.main.ui.SplashActivity
import com.ellabex.superfarm.module.main.ui.login.LoginActivity
import com.ellabex.superfarm.module.main.ui.login.LoginPhoneActivity
import com.google.android.material.tabs.TabLayout
import me.dradalin.framework.UserData
import me.dradalin.framework.network.API
import me.dradalin.framework.ui.dialog.AcknowledgeDialog
import me.dradalin.framework.util.DialogManager
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import retrofit2.Retrofit
import java.security.Permission
import java.time.Duration

class StartTest : AppTest() {

    private fun privacyDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList()

    @Before
    fun before() = settle()

    @After
    fun after() = settle()

    @Test
    fun newUserStartsSignsInWithWeixinAndReachesTheMainScreen() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val login = next(LoginActivity::class.java)
        privacyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        click(login, R.id.btn_login)
        val main = next(MainActivity::class.java)
        assertTrue(UserData.isAuthorized)
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("farm", "team", "me"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.tag })
        assertEquals(0, tabs.selectedTabPosition)
    }

    @Test
    fun agreeingToThePrivacyTermsIsKept() {
        open("login", LoginActivity::class.java)
        privacyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val shown = ShadowDialog.getShownDialogs().size
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun refusingThePrivacyTermsExitsTheApp() {
        open("login", LoginActivity::class.java)
        var status: Int? = null
        val before = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
            override fun checkExit(code: Int) {
                status = code
                throw SecurityException("exit $code")
            }
        })
        try {
            runCatching { privacyDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); idle() }
        } finally {
            System.setSecurityManager(before)
        }
        assertEquals(0, status)
    }

    @Test
    fun aRefusedWeixinSignInShowsTheServersMessage() {
        server.state.blocked = "该账号已被封禁"
        val login = open("login", LoginActivity::class.java)
        privacyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        click(login, R.id.btn_login)
        waitUntil("the server's message") { ShadowDialog.getLatestDialog() is AcknowledgeDialog }
        assertEquals("该账号已被封禁", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_message).text.toString())
        assertFalse(UserData.isAuthorized)
        assertFalse(MainActivity::class.java.name in started())
    }

    @Test
    fun signsInWithPhoneNumberAndSmsCode() {
        val screen = open("login/phone", LoginPhoneActivity::class.java)
        screen.findViewById<EditText>(R.id.edt_phone).setText("13800138000")
        click(screen, R.id.btn_send)
        waitUntil("the SMS code") { server.state.smsCodes.isNotEmpty() }
        screen.findViewById<EditText>(R.id.edt_code).setText(server.state.smsCodes.values.single())
        click(screen, R.id.btn_login)
        next(MainActivity::class.java)
        assertTrue(UserData.isAuthorized)
        assertEquals("13800138000", server.state.mobile)
    }

    @Test
    fun anEmptyPhoneNumberIsRefusedBeforeAnythingIsSent() {
        val screen = open("login/phone", LoginPhoneActivity::class.java)
        click(screen, R.id.btn_send)
        assertEquals("请输入手机号", lastToast())
        click(screen, R.id.btn_login)
        waitUntil { true }
        assertTrue(server.state.smsCodes.isEmpty())
        assertFalse(MainActivity::class.java.name in started())
        assertFalse(UserData.isAuthorized)
    }

    @Test
    fun aSavedTokenGoesFromTheSplashStraightToMain() {
        signIn()
        val prefs = app.getSharedPreferences(app.packageName, 0)
        assertEquals(server.state.token, prefs.getString("session.token", null))
        // as a first start leaves them: privacy agreed, the TT splash ad chosen
        prefs.edit().putBoolean("isFirstLaunch", true).putBoolean("isAgreedPrivacy", true).putInt("splashType", 1).commit()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitUntil { true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        next(MainActivity::class.java)
    }
}

/**
 * What an earlier test's app leaves behind: HTTP calls in flight (a late 401 signs the next test out; the static
 * UserData hands each new app its last invalidation, so it asks user/info without a token), LiveData posts left
 * undelivered when its looper was reset (a pending post blocks every later one), a popup holding DialogManager.
 */
fun AppTest.settle() {
    val retrofit = API::class.java.getDeclaredField("defaultRetrofit\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
    if (retrofit.isInitialized()) {
        val calls = ((retrofit.value as Retrofit).callFactory() as OkHttpClient).dispatcher
        waitUntil("the calls in flight") { calls.runningCallsCount() + calls.queuedCallsCount() == 0 }
    }
    shadowOf(Looper.getMainLooper()).idle()
    val pending = LiveData::class.java.getDeclaredField("mPendingData").apply { isAccessible = true }
    val notSet = LiveData::class.java.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null)
    (UserData::class.java.declaredFields.map { it.isAccessible = true; it.get(null) } + UserData)
        .filterIsInstance<LiveData<*>>().forEach { pending.set(it, notSet) }
    DialogManager::class.java.getDeclaredField("current").apply { isAccessible = true }.set(null, null)
    (DialogManager::class.java.getDeclaredField("queue").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
}
