package ezy.arch

import android.os.Looper
import android.content.Intent
import androidx.fragment.app.Fragment
import com.ellabex.superfarm.AppTest
import com.ellabex.superfarm.module.game.ui.FarmFragment
import com.ellabex.superfarm.module.main.api.AppService
import com.ellabex.superfarm.module.main.ui.AboutActivity
import com.ellabex.superfarm.module.main.ui.WebActivity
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
import org.junit.After
import okhttp3.OkHttpClient
import org.junit.Test
import retrofit2.Retrofit
import org.robolectric.Shadows.shadowOf

/**
 * Lets the calls a test started finish and their answers land: a LiveData post still queued when the test ends
 * is dropped, which jams the shared UserData, and a late answer would sign the next test out.
 */
fun AppTest.settle() {
    val retrofit = API::class.java.getDeclaredField("defaultRetrofit\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
    val calls = { if (retrofit.isInitialized()) ((retrofit.value as Retrofit).callFactory() as OkHttpClient).dispatcher.runningCallsCount() else 0 }
    waitUntil("calls to finish") { calls() == 0 && run { shadowOf(Looper.getMainLooper()).idle(); calls() == 0 } }
}

class RouterTest : AppTest() {

    @After
    fun after() = settle()

    private fun started(): Intent? = shadowOf(app).nextStartedActivity
    private fun drain() { while (started() != null) Unit }

    @Test
    fun initializersRunInTheManifestOrder() {
        // SessionInit (after RouterInit) asked the router for login when it found no session
        assertEquals(LoginActivity::class.java.name, started()!!.component!!.className)
        assertTrue(ServiceLocator.resolve(Fragment::class.java, "farm") is FarmFragment)
        assertTrue(ServiceLocator.resolve(Fragment::class.java, "team") is TeamFragment)
        assertTrue(ServiceLocator.resolve(Fragment::class.java, "me") is MeFragment)
        var about: Map<String, String>? = null
        API.get<AppService>().about().asResult { about = it }
        waitUntil("app/about") { about != null }
        assertEquals("超级农场", about!!["name"])
    }

    @Test
    fun httpUriGoesToTheWebRoute() {
        drain()
        val url = "https://superfarm.example/pages/rule.html?a=1"
        Router.of(url).go(app)
        val intent = started()!!
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        assertEquals(url, intent.getStringExtra("url"))
    }

    @Test
    fun loginRoutesOpenLoginWhenSignedOutAndHandlersRunWhenSignedIn() {
        drain()
        for (route in listOf("balance/logs", "user/phone")) {
            Router.of(route).go(app)
            val intent = started()!!
            assertEquals(LoginActivity::class.java.name, intent.component!!.className)
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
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
        Router.of("ftp://host/app/about").go(app)
        assertNull(started())
    }
}
