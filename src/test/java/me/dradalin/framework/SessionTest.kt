/*
 * Checks the session lifecycle against server. Signing in fills UserData and stores the token and
 * uid in the preferences named after the package. Both the logout route and an unauthorized API
 * answer clear the user and open LoginActivity. Observable values are read through waitUntil,
 * since they settle after the call that changes them.
 */
package me.dradalin.framework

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
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SessionTest : AppTest() {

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

    @Test
    fun unauthorizedAnswerSignsOut() {
        signIn()
        // After the reset, the test relies on server answering info() as unauthorized; the
        // sign-out is expected to follow from that answer alone.
        server.reset()
        API.get<UserService>().info().asResult { }
        assertSignedOutToLogin()
    }
}
