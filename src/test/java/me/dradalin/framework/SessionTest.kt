package me.dradalin.framework

import android.os.Looper
import android.content.Context
import com.ellabex.superfarm.AppTest
import com.ellabex.superfarm.module.main.ui.login.LoginActivity
import com.ellabex.superfarm.module.user.api.UserService
import ezy.arch.router.Router
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import ezy.arch.settle
import org.junit.After
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SessionTest : AppTest() {

    @After
    fun after() = settle()

    private fun dump() {
        val f = androidx.lifecycle.LiveData::class.java.getDeclaredField("mPendingData").apply { isAccessible = true }
        val nf = androidx.lifecycle.LiveData::class.java.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null)
        val inv = UserData::class.java.getDeclaredField("invalidation").apply { isAccessible = true }.get(UserData)
        for ((n, d) in listOf("user" to UserData, "token" to UserData.token, "uid" to UserData.uid, "auth" to UserData.isAuthorized(), "inv" to inv))
            println("DBG $n pending=${f.get(d) !== nf} value=${(d as androidx.lifecycle.LiveData<*>).value} server=${server.state.token}")
    }

    private fun assertSignedOutToLogin() {
        waitUntil("sign-out") { UserData.isAuthorized().value == false && UserData.value == UserData.DEFAULT }
        assertFalse(UserData.isAuthorized)
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun signInFetchesTheProfileAndLogoutResetsTheUser() {
        assertFalse(UserData.isAuthorized)
        signIn()
        assertTrue(UserData.isAuthorized)
        assertEquals(true, UserData.isAuthorized().value)
        assertEquals(server.state.nickname, UserData.value.nickname)
        waitUntil("uid") { UserData.uid.value == server.state.uid }
        val prefs = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
        assertEquals(server.state.token, prefs.getString("session.token", null))
        assertEquals(server.state.uid, prefs.getString("session.uid", null))

        Router.of("logout").go(app)
        assertSignedOutToLogin()
        assertEquals(null, server.state.token)
        waitUntil("uid reset") { UserData.uid.value == "" }
        assertEquals(null, prefs.getString("session.token", null))
    }
}
