package com.ellabex.superfarm

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.appcompat.app.AlertDialog
import com.ellabex.superfarm.module.main.R
import com.ellabex.superfarm.module.main.ui.SplashActivity
import com.ellabex.superfarm.module.main.ui.login.LoginActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The README's start command (`mvn -B test -Dtest=Start`): the app from its launcher activity against the
 * stand-in server, as a new user goes (agrees to the privacy terms, signs in with WeChat), following the
 * screens it opens; prints each screen's class and writes its screenshot under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp-xhdpi")
class Start : AppTest() {

    @Test
    fun start() {
        // Only the launcher screen is built directly; later ones come from the intents the app
        // starts.
        var screen: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show(screen, "")
        val shown = mutableSetOf(screen.javaClass.name)
        while (true) {
            // Up to three seconds per screen; a start that doesn't come in that time ends the
            // walk.
            val end = System.currentTimeMillis() + 3000
            // waitUntil { true } is a single idle of the main looper.
            while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) waitUntil { true }
            val intent = shadowOf(app).nextStartedActivity ?: break
            // login and main are singleTask: a second start brings the shown one back
            if (!shown.add(intent.component!!.className)) continue
            // Built from the started intent, so its extras reach the new screen.
            screen = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
            show(screen, "")
            // The privacy dialog's positive button agrees to the terms, then the login button
            // signs in.
            if (screen is LoginActivity) {
                (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                click(screen, R.id.btn_login)
            }
        }
        // Tab 0 is in the main screenshot already; each other tab adds a file suffixed with its
        // tag.
        screen.findViewById<TabLayout>(R.id.tabs)?.let { tabs ->
            for (i in 1 until tabs.tabCount) {
                tabs.getTabAt(i)!!.select()
                waitUntil { true }
                show(screen, "-${tabs.getTabAt(i)!!.tag}")
            }
        }
    }

    private fun show(screen: Activity, suffix: String) {
        // Lets posted layout and loading work run before drawing.
        waitUntil { true }
        val root = screen.window.decorView.rootView
        // The decor view fills the qualifiers' screen: 400x760 dp at xhdpi gives an 800x1520 px
        // bitmap.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/${screen.javaClass.simpleName}$suffix.png")
        // target/screens lies under the working directory; mkdirs makes it on the first run.
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${screen.javaClass.name}$suffix -> $file")
    }
}
