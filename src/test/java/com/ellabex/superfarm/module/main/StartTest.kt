package com.ellabex.superfarm.module.main

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.ellabex.superfarm.AppTest
import com.ellabex.superfarm.module.main.ui.MainActivity
import com.ellabex.superfarm.module.main.ui.SplashActivity
import com.ellabex.superfarm.module.main.ui.login.LoginActivity
import com.google.android.material.tabs.TabLayout
import me.dradalin.framework.UserData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class StartTest : AppTest() {

    private fun privacyDialog() = ShadowDialog.getLatestDialog() as AlertDialog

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
}
