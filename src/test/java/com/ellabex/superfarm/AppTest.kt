package com.ellabex.superfarm

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.lifecycle.LiveData
import com.ellabex.superfarm.module.main.api.AuthService
import me.dradalin.framework.UserData
import me.dradalin.framework.network.API
import me.dradalin.framework.util.DialogManager
import me.dradalin.framework.network.asResponse
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import stubs.server.StubServer

/** The stand-in server at the manifest's API_URL, one for every test of this JVM. */
object Server {
    /**
     * Started once, on first use, and never stopped, so every test class in the JVM shares it;
     * fresh() resets it.
     */
    val stub = StubServer().apply { start() }
}

/**
 * The app as the program joins it (App → Initiator → the manifest's initializers), against the stand-in
 * server, followed as a user would: the screens it starts, the answers that come back on other threads.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val server: StubServer get() = Server.stub
    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * What an earlier test's app leaves behind: calls in flight (the static UserData hands each new App its last
     * invalidation, so it asks user/info without a token and the 401 signs the test out), LiveData posts dropped
     * with the old looper (a pending post blocks every later one), a popup holding the process-wide DialogManager.
     */
    @Before
    fun fresh() {
        // Settles first, so answers to the last test's calls land before the state is cleared, not
        // during this test.
        settle()
        // mPendingData keeps a posted value whose runnable never ran; until it is NOT_SET again, a
        // later postValue only swaps the value and posts nothing. Every LiveData held in a
        // UserData field is reset, private ones too, and UserData itself.
        val pending = LiveData::class.java.getDeclaredField("mPendingData").apply { isAccessible = true }
        val notSet = LiveData::class.java.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null)
        (UserData::class.java.declaredFields.map { it.isAccessible = true; it.get(null) } + UserData)
            .filterIsInstance<LiveData<*>>().forEach { pending.set(it, notSet) }
        // Clears DialogManager's static current popup and its queue.
        DialogManager::class.java.getDeclaredField("current").apply { isAccessible = true }.set(null, null)
        (DialogManager::class.java.getDeclaredField("queue").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        server.reset()
    }

    @After
    fun settled() = settle()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (an HTTP answer comes back on OkHttp's threads). */
    fun waitUntil(what: String = "condition", done: () -> Boolean) {
        // Ten seconds of wall time, not Robolectric's clock, as the answers come from real
        // threads.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            // Sleeps so OkHttp's threads can post their answers between idles.
            Thread.sleep(5)
        }
    }

    /** The next screen the app starts, of class [type], created and shown. */
    fun <T : Activity> next(type: Class<T>): T {
        var intent = shadowOf(app).peekNextStartedActivity()
        waitUntil("a screen to start") { shadowOf(app).peekNextStartedActivity().also { intent = it } != null }
        // Takes the intent off the queue, so the next call sees the screen started after it.
        shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent!!.component!!.className)
        // setup() takes the screen through create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Starts a screen through the app's router, as its menus and buttons do. */
    fun <T : Activity> open(route: String, type: Class<T>): T {
        ezy.arch.router.Router.of(route).go(app)
        return next(type)
    }

    /** Lets the calls started so far finish and their answers land. */
    fun settle() {
        val retrofit = API::class.java.getDeclaredField("defaultRetrofit\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
        // Before the first API call the lazy Retrofit is not built, so there is nothing to wait
        // for; reading value would build it.
        val calls = { if (retrofit.isInitialized()) ((retrofit.value as Retrofit).callFactory() as OkHttpClient).dispatcher.run { runningCallsCount() + queuedCallsCount() } else 0 }
        // Checked again after one more idle: an answer handled on the main looper may start
        // another call.
        waitUntil("calls to finish") { calls() == 0 && run { idle(); calls() == 0 } }
    }

    /** Signs in with a WeChat code, as the sign-in screen does, and forgets the screens started so far. */
    fun signIn() {
        API.get<AuthService>().loginByWeixin("weixin-test").asResponse { }
        // Waits for the profile, not the call: UserData.value is the DEFAULT user, with an empty
        // id, until it lands.
        waitUntil("the profile") { UserData.value.id.isNotEmpty() }
        settle() // each earlier test's App also asked for the profile: those answers land now, not later
        // Drains every queued start, so next() sees only screens started after sign-in.
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    fun click(activity: Activity, id: Int) {
        val view = activity.findViewById<View>(id)
        assertNotNull(view)
        // The idle runs what the click posted to the main looper.
        view.performClick()
        idle()
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** How many observers [data] holds: a screen or view that is gone holds none. */
    fun observers(data: LiveData<*>): Int =
        LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(data).let { it.javaClass.getMethod("size").invoke(it) as Int }
}
