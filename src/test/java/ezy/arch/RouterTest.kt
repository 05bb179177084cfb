/*
 * Robolectric tests check the router and app startup. They cover routes that resolve to activities
 * with query values and extras, flags that depend on how a route is started, login gating for
 * signed-out users, ignored unknown routes, and initializers that register the tab fragments and
 * the API. started() pops Robolectric's record of started activities one at a time, and drain()
 * empties that record so later assertions see only new starts.
 */
package ezy.arch

import android.content.Intent
import androidx.fragment.app.Fragment
import com.ellabex.superfarm.AppTest
import com.ellabex.superfarm.module.game.ui.FarmFragment
import com.ellabex.superfarm.module.main.api.AppService
import com.ellabex.superfarm.module.main.ui.AboutActivity
import com.ellabex.superfarm.module.main.ui.login.LoginActivity
import com.ellabex.superfarm.module.user.ui.MeFragment
import com.ellabex.superfarm.module.user.ui.team.InviteeActivity
import com.ellabex.superfarm.module.user.ui.team.TeamFragment
import com.ellabex.superfarm.module.user.ui.user.BindPhoneActivity
import ezy.arch.router.Router
import ezy.handy.utility.ServiceLocator
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class RouterTest : AppTest() {

    private fun started(): Intent? = shadowOf(app).nextStartedActivity
    /**
     * Each nextStartedActivity call removes one recorded start, so looping until null clears them
     * all, including the login screen opened at startup.
     */
    private fun drain() { while (started() != null) Unit }

    @Test
    fun initializersRunInTheManifestOrder() {
        // SessionInit (after RouterInit) asked the router for login when it found no session
        assertEquals(LoginActivity::class.java.name, started()!!.component!!.className)
        assertTrue(ServiceLocator.resolve(Fragment::class.java, "farm") is FarmFragment)
        assertTrue(ServiceLocator.resolve(Fragment::class.java, "team") is TeamFragment)
        assertTrue(ServiceLocator.resolve(Fragment::class.java, "me") is MeFragment)
        var about: Map<String, String>? = null
        // The request completes asynchronously, so the callback's result is polled for below.
        API.get<AppService>().about().asResult { about = it }
        waitUntil("app/about") { about != null }
        assertEquals("超级农场", about!!["name"])
    }

    @Test
    fun routeOpensItsActivityWithQueryExtrasAndFlags() {
        signIn()
        Router.of("sjtc://invite/logs?tab=2").flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).extras { putString("from", "menu") }.go(app)
        val invitee = next(InviteeActivity::class.java)
        // The tab=2 query value reaches the activity as its tab property.
        assertEquals(2, invitee.tab)
        assertEquals("menu", invitee.intent.getStringExtra("from"))
        val flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        // Masking with the two expected flags ignores any others. NEW_TASK is expected because the
        // route is started from the application context.
        assertEquals(flags, invitee.intent.flags and flags)

        // A request code makes the router start the activity for a result from the given activity,
        // so NEW_TASK is not added.
        Router.of("app/about").requestCode(7).go(invitee)
        val forResult = shadowOf(invitee).nextStartedActivityForResult
        assertEquals(AboutActivity::class.java.name, forResult.intent.component!!.className)
        assertEquals(7, forResult.requestCode)
        assertEquals(0, forResult.intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    fun loginRoutesOpenLoginWhenSignedOutAndHandlersRunWhenSignedIn() {
        // Without the drain, the login start recorded at startup would be read as this route's.
        drain()
        for (route in listOf("balance/logs", "user/phone")) {
            Router.of(route).go(app)
            val intent = started()!!
            assertEquals(LoginActivity::class.java.name, intent.component!!.className)
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Each gated route records exactly one start, the login screen.
            assertNull(started())
        }
        signIn()
        Router.of("user/phone").go(app)
        assertEquals(BindPhoneActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun unknownRouteDoesNothing() {
        drain()
        Router.of("no/such/route").go(app)
        // The path is a known route, but a non-matching scheme makes the router ignore it.
        Router.of("ftp://host/app/about").go(app)
        assertNull(started())
    }
}
