/*
 * Checks the sign-in paths: splash to login, the privacy terms dialog, Weixin and SMS sign-in,
 * refusals and the saved-token shortcut. `started` drains the application's started-activity queue
 * into class names, and `before` calls it so each test sees only the screens it caused. Most tests
 * accept the privacy dialog first, because login buttons only act after that.
 * `refusingThePrivacyTermsExitsTheApp` swaps in a security manager to catch `System.exit` without
 * ending the test JVM.
 */
package com.ellabex.superfarm.module.main

import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ellabex.superfarm.AppTest
import com.ellabex.superfarm.module.main.ui.MainActivity
import com.ellabex.superfarm.module.main.ui.SplashActivity
import com.ellabex.superfarm.module.main.ui.login.LoginActivity
import com.ellabex.superfarm.module.main.ui.login.LoginPhoneActivity
import com.google.android.material.tabs.TabLayout
import me.dradalin.framework.UserData
import me.dradalin.framework.ui.dialog.AcknowledgeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.security.Permission
import java.time.Duration

class StartTest : AppTest() {

    /**
     * Casts the newest dialog; callers rely on the privacy dialog being the latest one shown when
     * the login screen opens.
     */
    private fun privacyDialog() = ShadowDialog.getLatestDialog() as AlertDialog


    /**
     * Pulls entries until the queue returns null, so every call empties it; a second call right
     * after returns an empty list.
     */
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList()

    /** Forgets the screens that the App's own start asked for (signed out, the session sends to login). */
    @Before
    fun before() { started() }

    @Test
    fun newUserStartsSignsInWithWeixinAndReachesTheMainScreen() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val login = next(LoginActivity::class.java)
        privacyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        click(login, R.id.btn_login)
        val main = next(MainActivity::class.java)
        // Tapping the login button completes the whole sign-in, which leaves the session
        // authorized and opens the main screen.
        assertTrue(UserData.isAuthorized)
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        // A fresh sign-in in the default mode shows all three tabs with the first selected.
        assertEquals(listOf("farm", "team", "me"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.tag })
        assertEquals(0, tabs.selectedTabPosition)
    }

    @Test
    fun agreeingToThePrivacyTermsIsKept() {
        open("login", LoginActivity::class.java)
        privacyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Counts dialogs after agreeing; if a second login screen showed the dialog again, the
        // count would grow by one.
        val shown = ShadowDialog.getShownDialogs().size
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun refusingThePrivacyTermsExitsTheApp() {
        open("login", LoginActivity::class.java)
        var status: Int? = null
        val before = System.getSecurityManager()
        // Allows every permission check so the test keeps running, but turns `System.exit` into a
        // recorded status and an exception.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
            override fun checkExit(code: Int) {
                status = code
                throw SecurityException("exit $code")
            }
        })
        try {
            // `runCatching` swallows the `SecurityException` thrown from the exit check, so the
            // test can assert on the recorded status.
            runCatching { privacyDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); idle() }
        } finally {
            // Restores the previous manager even if the click throws something else, so later
            // tests run without the interception.
            System.setSecurityManager(before)
        }
        // A refusal must exit with status 0; `status` stays null if no exit was attempted.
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
        // `started` drains the queue here, so the check covers every screen opened since `before`.
        assertFalse(MainActivity::class.java.name in started())
    }

    @Test
    fun signsInWithPhoneNumberAndSmsCode() {
        val screen = open("login/phone", LoginPhoneActivity::class.java)
        screen.findViewById<EditText>(R.id.edt_phone).setText("13800138000")
        click(screen, R.id.btn_send)
        waitUntil("the SMS code") { server.state.smsCodes.isNotEmpty() }
        // Only one code has been sent, so `single` finds it; more than one would fail here.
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
        // The empty number is refused locally with a toast, before any request is made.
        assertEquals("请输入手机号", lastToast())
        click(screen, R.id.btn_login)
        // The condition holds at once; afterwards the test confirms that no code was sent and no
        // session exists.
        waitUntil { true }
        assertTrue(server.state.smsCodes.isEmpty())
        assertFalse(MainActivity::class.java.name in started())
        assertFalse(UserData.isAuthorized)
    }

    @Test
    fun aSavedTokenGoesFromTheSplashStraightToMain() {
        signIn()
        val prefs = app.getSharedPreferences(app.packageName, 0)
        // Signing in stored the server's token in the package-named preferences under
        // `session.token`.
        assertEquals(server.state.token, prefs.getString("session.token", null))
        // as a first start leaves them: privacy agreed, the TT splash ad chosen
        prefs.edit().putBoolean("isFirstLaunch", true).putBoolean("isAgreedPrivacy", true).putInt("splashType", 1).commit()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitUntil { true }
        // Moves the main looper three seconds ahead so the splash's delayed step runs and it goes
        // on to the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        next(MainActivity::class.java)
    }
}

