/*
 * Tests the "me" tab and the user settings screens reached from it: the profile header,
 * server-driven menus, and editing nickname, phone, Alipay, privacy, sound, avatar, contact and
 * real name. Helpers build on each other: `meTab` signs in and waits for menus, `settings` opens
 * the profile screen from that tab, and `tap` finds a menu row by title across the four lists.
 * Edits go through the UI, and results are checked in `server.state`, in `UserData` and on the
 * still-open settings screen. SMS codes are read back from `server.state.smsCodes` under the key
 * "scene:phone".
 */
package com.ellabex.superfarm.module.user

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.ellabex.superfarm.AppTest
import com.ellabex.superfarm.module.main.ui.AboutActivity
import com.ellabex.superfarm.module.main.ui.MainActivity
import com.ellabex.superfarm.module.main.ui.login.LoginActivity
import com.ellabex.superfarm.module.user.data.MenuItem
import com.ellabex.superfarm.module.user.ui.MeFragment
import com.ellabex.superfarm.module.user.ui.alipay.AlipayInfoActivity
import com.ellabex.superfarm.module.user.ui.user.*
import com.google.android.material.tabs.TabLayout
import com.ralrafen.ui.activity.matisse.MatisseActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import ezy.arch.livebus.LiveBus
import ezy.ui.recycleview.adapter.ItemAdapter
import me.dradalin.framework.Env
import me.dradalin.framework.UserData
import me.dradalin.framework.event.RefreshMenuEvent
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowInstrumentation
import stubs.server.AlipayAccount
import java.io.File
import java.time.Duration

class ProfileTest : AppTest() {
    /**
     * An 11-digit number used for binding, changing and the Alipay SMS checks; the input test
     * drops one digit to make it invalid.
     */
    private val phone = "13800138000"

    /** Signs in, opens `main` and taps the `me` tab; the server's menus have loaded. */
    private fun meTab(): MeFragment {
        signIn()
        val main = open("main", MainActivity::class.java)
        main.findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.view.performClick()
        // Exactly one `MeFragment` must exist once the third tab is shown, or `single` fails.
        val me = main.supportFragmentManager.fragments.filterIsInstance<MeFragment>().single()
        waitUntil("the menus") { me.menus().isNotEmpty() }
        settle() // the profile asked for again by each earlier test's App
        return me
    }

    /**
     * The four menu lists in display order; `menus` flattens their items in that same order.
     */
    private fun MeFragment.lists() =
        listOf(R.id.list0, R.id.list1, R.id.list2, R.id.list3).map { requireView().findViewById<RecyclerView>(it) }

    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.items() = (adapter as ItemAdapter<MenuItem, *>).items.toList()
    /**
     * Index 0 of the result is the first list's first item, which the reload check reads for the
     * balance value.
     */
    private fun MeFragment.menus() = lists().flatMap { it.items() }

    /** Taps the menu row titled [title]. */
    private fun MeFragment.tap(title: String) {
        // Gives the lists a frame to lay out, since `findViewByPosition` only returns rows that
        // are already laid out and would give null before that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The first list containing the title is used; the title is then located by position
        // inside that list.
        val rv = lists().first { rv -> rv.items().any { it.title == title } }
        rv.layoutManager!!.findViewByPosition(rv.items().indexOfFirst { it.title == title })!!.performClick()
    }

    private fun settings(): UserInfoActivity {
        // The user header row opens the profile screen, which the tests treat as the settings
        // screen.
        meTab().requireView().findViewById<View>(R.id.lyt_user).performClick()
        return next(UserInfoActivity::class.java)
    }

    /**
     * Matches substrings of every text under the window, so a label like "ID：" followed by the
     * account ID matches inside longer text.
     */
    private fun Activity.shows(text: String) = window.decorView.texts().any { text in it }
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The SMS code the stand-in "sent" for [scene] and [to]. */
    private fun sms(scene: Int, to: String): String {
        // Keys combine scene and number; for example, scene 1 to 13800138000 is "1:13800138000".
        waitUntil("SMS $scene") { server.state.smsCodes["$scene:$to"] != null }
        return server.state.smsCodes["$scene:$to"]!!
    }

    /**
     * Builds a fresh account each call, so its ID can be compared with the server's after a
     * change.
     */
    private fun identified() = AlipayAccount("2088000000000001", "支付宝用户", "", "杭州")

    @Test
    fun meTabShowsProfileAndServerMenusThatOpenTheirRoutesAndReload() {
        val me = meTab()
        val header = me.requireView().findViewById<TextView>(R.id.txt_user)
        // The header shows the nickname, a newline, then "ID:" and the user ID.
        assertEquals("农场主\nID:100001", header.text.toString())
        // Nine menu items in total, matching the nine routes in the map below and the count
        // checked after re-attaching.
        assertEquals(listOf(2, 2, 4, 1), me.lists().map { it.items().size })
        waitUntil("the avatar") { me.requireView().findViewById<ImageView>(R.id.img_avatar).drawable != null }
        val wallet = me.lists()[0].row(0) as TextView // the value stands at the row's right end
        assertTrue(wallet.layout.getLineLeft(0) > wallet.width / 2)
        val opened = me.menus().map { item ->
            me.tap(item.title)
            // Keeps only the simple class name; for example, a started `...ui.WalletActivity`
            // becomes "WalletActivity", and a menu that starts nothing maps to null.
            item.url to shadowOf(app).nextStartedActivity?.component?.className?.substringAfterLast('.')
        }.toMap()
        assertEquals(
            mapOf(
                "balance/cash" to "WalletActivity", "balance/withdraw/logs" to "WithdrawLogsActivity",
                "invite/code" to "InviteCodeActivity", "message/list" to "MessageListActivity",
                "user/realname/auth" to "RealNameAuthActivity", "consult" to "ConsultActivity",
                "user/realname" to "RealNameActivity", "user/edit/alipay" to "EditAlipayActivity", "app/setting" to "UserInfoActivity"
            ), opened
        )

        server.state.balance = 3.5
        server.state.nickname = "新农场主"
        LiveBus.with(RefreshMenuEvent::class.java).postValue(RefreshMenuEvent())
        // The balance 3.5 is formatted with two decimals as "¥3.50".
        waitUntil("menus reloaded") { me.menus()[0].value == "¥3.50" }
        // The menu event reloads only the menus, so the stored profile still has the old nickname
        // until the pull refresh below.
        assertEquals("农场主", UserData.value.nickname)

        me.requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The header starts with the new nickname once the pull refresh has reloaded the profile.
        waitUntil("header reloaded") { header.text.startsWith("新农场主") }

        me.requireView().findViewById<View>(R.id.lyt_user).performClick()
        assertEquals("新农场主", next(UserInfoActivity::class.java).text(R.id.txt_nickname))

        me.parentFragmentManager.run { // a new view of the same tab gets the menus too
            beginTransaction().detach(me).commitNow()
            beginTransaction().attach(me).commitNow()
        }
        // Detaching and attaching rebuilds the fragment's view, so the new lists must get adapters
        // and all nine items again.
        waitUntil("the menus in the new view") { me.lists().all { it.adapter != null } && me.menus().size == 9 }
    }

    @Test
    fun nicknameIsSaved() {
        val s = settings()
        click(s, R.id.txt_nickname)
        val edit = next(EditNicknameActivity::class.java)
        edit.type(R.id.edt_nickname, "种田高手")
        click(edit, R.id.btn_submit)
        waitUntil("saved") { edit.isFinishing }
        assertEquals("修改成功", lastToast())
        assertEquals("种田高手", server.state.nickname)
        // The settings screen that launched the editor must show the new name too, not only the
        // server.
        assertEquals("种田高手", s.text(R.id.txt_nickname))
    }

    @Test
    fun phoneIsBoundWithAnSmsCode() {
        val s = settings()
        click(s, R.id.btn_phone)
        val bind = next(BindPhoneActivity::class.java)
        bind.type(R.id.edt_phone, phone)
        click(bind, R.id.btn_send)
        // No submit tap follows; entering the code alone is expected to finish the bind screen.
        bind.type(R.id.edt_code, sms(1, phone))
        waitUntil("bound") { bind.isFinishing }
        assertEquals("绑定成功", lastToast())
        assertEquals(phone, server.state.mobile)
        assertEquals(phone, s.text(R.id.btn_phone))
    }

    @Test
    fun phoneIsChangedAfterTheOldOneIsVerified() {
        server.state.mobile = phone
        val s = settings()
        click(s, R.id.btn_phone)
        val edit = next(EditPhoneActivity::class.java)
        assertEquals(phone, edit.text(R.id.edt_phone))
        click(edit, R.id.btn_send)
        val old = sms(2, phone)
        // Turns the real code into a different 4-digit one; for example, "0420" becomes "0421" and
        // "9999" wraps to "0000".
        edit.type(R.id.edt_code, ((old.toInt() + 1) % 10000).toString().padStart(4, '0'))
        waitUntil("the refusal") { lastToast() == "验证码错误" }
        edit.type(R.id.edt_code, old)
        // The correct old code opens the bind screen for a result, and the request is kept to
        // answer it later.
        val bind = next(BindPhoneActivity::class.java)
        val request = shadowOf(edit).nextStartedActivityForResult
        val newPhone = "13900139000"
        bind.type(R.id.edt_phone, newPhone)
        click(bind, R.id.btn_send)
        // Scene 3 is the new number's code, separate from the scene 2 code used for the old
        // number.
        bind.type(R.id.edt_code, sms(3, newPhone))
        waitUntil("changed") { bind.isFinishing }
        assertEquals("更换手机号成功", lastToast())
        assertEquals(newPhone, server.state.mobile)
        assertEquals(newPhone, s.text(R.id.btn_phone))
        // Passes the bind screen's result code back to the change screen, which must then finish
        // as well.
        shadowOf(edit).receiveResult(request.intent, shadowOf(bind).resultCode, null)
        assertTrue(edit.isFinishing)
    }

    @Test
    fun alipayIsBoundAndShown() {
        server.state.mobile = phone
        val s = settings()
        click(s, R.id.btn_alipay)
        val info = next(AlipayInfoActivity::class.java)
        // With a phone already bound, opening Alipay binds an account on the server, and the info
        // screen lists its ID.
        waitUntil("the account") { info.shows("ID：" + server.state.alipay!!.id) }
        assertTrue(UserData.value.isIdentified)
        assertEquals("已绑定", s.text(R.id.btn_alipay))
    }

    @Test
    fun alipayIsChangedAfterAnSmsCheck() {
        server.state.mobile = phone
        server.state.alipay = identified()
        val me = meTab()
        me.tap("更换支付宝")
        val edit = next(EditAlipayActivity::class.java)
        edit.type(R.id.edt_phone, phone)
        click(edit, R.id.btn_send)
        // Scene 5 is the Alipay change check; a correct code opens the info screen and closes the
        // editor.
        edit.type(R.id.edt_code, sms(5, phone))
        val info = next(AlipayInfoActivity::class.java)
        assertTrue(edit.isFinishing)
        // The server must now hold a different account than the one set up before the test.
        assertNotEquals(identified().id, server.state.alipay!!.id)
        waitUntil("the new account") { info.shows("ID：" + server.state.alipay!!.id) }
    }

    @Test
    fun aboutShowsTheVersion() {
        click(settings(), R.id.btn_about)
        assertEquals("v" + Env.versionName, next(AboutActivity::class.java).text(R.id.btn_version))
    }

    @Test
    fun logoutSignsOutToLogin() {
        click(settings(), R.id.btn_logout)
        next(LoginActivity::class.java)
        assertFalse(UserData.isAuthorized)
        // Logging out must also clear the token on the server side.
        assertNull(server.state.token)
    }

    @Test
    fun privacySwitchesAreLoadedAndSaved() {
        // The invitee switch is expected to load from this value, and the inviter switch from
        // `showToParent`.
        server.state.showToChild = false
        val s = settings()
        click(s, R.id.btn_privacy)
        val privacy = next(UserPrivacyActivity::class.java)
        val inviter = privacy.findViewById<CompoundButton>(R.id.switch_inviter)
        waitUntil("the switches") { inviter.isChecked }
        assertFalse(privacy.findViewById<CompoundButton>(R.id.switch_invitee).isChecked)
        inviter.performClick()
        // Tapping the inviter switch saves only that flag; the invitee flag must stay false.
        waitUntil("saved") { !server.state.showToParent }
        assertFalse(server.state.showToChild)
        waitUntil("toast") { lastToast() == "设置隐私信息成功" }
    }

    @Test
    fun soundSwitchIsRemembered() {
        val s = settings()
        val sound = s.findViewById<CompoundButton>(R.id.btn_sound)
        assertTrue(sound.isChecked)
        sound.performClick()
        // A newly opened settings screen reads the switch off, so the tap was stored rather than
        // only shown.
        assertFalse(open("app/setting", UserInfoActivity::class.java).findViewById<CompoundButton>(R.id.btn_sound).isChecked)
    }

    @Test
    fun avatarIsTakenWithTheCameraAndUploaded() {
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        // Points the public external directory at external storage, so the camera output path
        // resolves to a writable file.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())   // as on a device
        val s = settings()
        click(s, R.id.lyt_avatar)
        val sheet = ShadowDialog.getLatestDialog().findViewById<ListView>(android.R.id.list)
        sheet.performItemClick(sheet, 1, 1)   // 拍照
        val picker = next(MatisseActivity::class.java)
        // Keeps the settings screen's request to the picker so the picker's result can be
        // delivered back to it later.
        val pick = shadowOf(s).nextStartedActivityForResult
        // The first grid item in the picker starts the camera.
        picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).let { it as GridView }.performItemClick(null, 0, 0)
        val camera = shadowOf(picker).nextStartedActivityForResult
        val photo = byteArrayOf(-1, -40, -1, -32, 0, 16, 74, 70, 73, 70, 0, 1)
        // Takes the part of the output URI's path after "/external/" and rebuilds it under
        // external storage, where the photo is written.
        val out = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!.substringAfter("/external/")
        File(Environment.getExternalStorageDirectory(), out).writeBytes(photo)   // the camera app saves its photo
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null)
        assertTrue(picker.isFinishing)
        // Forwards the picker's own result to the settings screen, which starts the upload.
        shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        waitUntil("the upload") { UserData.value.avatar == server.state.avatar }
        assertEquals("设置成功", lastToast())
        // The server must receive exactly the bytes written as the photo.
        assertArrayEquals(photo, server.state.avatarBytes)
    }

    @Test
    fun contactIsSaved() {
        val s = settings()
        click(s, R.id.btn_privacy)
        click(next(UserPrivacyActivity::class.java), R.id.btn_contact)
        val edit = next(EditContactActivity::class.java)
        // Save stays disabled until a contact is entered.
        assertFalse(edit.findViewById<View>(R.id.btn_save).isEnabled)
        edit.type(R.id.edt_wx, "farmer_wx")
        click(edit, R.id.btn_save)
        waitUntil("saved") { edit.isFinishing }
        assertEquals("设置社交信息成功", lastToast())
        assertEquals("farmer_wx", server.state.wxName)
        assertEquals("farmer_wx", UserData.value.wxName)
    }

    @Test
    fun realNameIsSavedAndIdentityVerifiedWithAlipay() {
        server.state.mobile = phone
        server.state.realname = "张三"
        val me = meTab()
        me.tap("真实姓名")
        val name = next(RealNameActivity::class.java)
        // The field is filled from the server's stored real name, which may arrive after the
        // screen opens.
        waitUntil("the name") { name.text(R.id.edt_nickname) == "张三" }
        name.type(R.id.edt_nickname, "李四")
        click(name, R.id.btn_confirm)
        waitUntil("saved") { name.isFinishing }
        assertEquals("李四", server.state.realname)

        me.tap("实名认证")
        val auth = next(RealNameAuthActivity::class.java)
        // Before authentication the in-progress layout is visible.
        assertEquals(View.VISIBLE, auth.findViewById<View>(R.id.lyt_doing).visibility)
        click(auth, R.id.btn_auth)
        waitUntil("identified") { UserData.value.isIdentified }
        assertNotNull(server.state.alipay)
        // Identity is confirmed without any activity being started.
        assertNull(shadowOf(app).nextStartedActivity)
        // Resuming the screen, as on return from Alipay, switches it to the done layout.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(auth)   // back from Alipay
        assertEquals(View.VISIBLE, auth.findViewById<View>(R.id.lyt_done).visibility)
    }

    @Test
    fun inputChecks() {
        val s = settings()
        click(s, R.id.txt_nickname)
        val nick = next(EditNicknameActivity::class.java)
        nick.type(R.id.edt_nickname, "")
        assertFalse(nick.findViewById<View>(R.id.btn_submit).isEnabled)
        // Tapping the disabled button still shows the empty-name toast, and the screen stays open.
        click(nick, R.id.btn_submit)
        assertEquals("昵称不能为空", lastToast())
        assertFalse(nick.isFinishing)

        // Alipay needs a phone first
        click(s, R.id.btn_alipay)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("为保障账户安全，绑定支付宝需先绑定手机号", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val bind = next(BindPhoneActivity::class.java)
        assertNull(server.state.alipay)

        // Ten digits keep send disabled; the full eleven enable it.
        bind.type(R.id.edt_phone, phone.drop(1))
        assertFalse(bind.findViewById<View>(R.id.btn_send).isEnabled)
        bind.type(R.id.edt_phone, phone)
        assertTrue(bind.findViewById<View>(R.id.btn_send).isEnabled)
        click(bind, R.id.btn_send)
        val code = sms(1, phone)
        bind.type(R.id.edt_code, ((code.toInt() + 1) % 10000).toString().padStart(4, '0'))
        // A wrong 4-digit code is rejected and the field is emptied.
        waitUntil("the wrong code cleared") { bind.text(R.id.edt_code).isEmpty() }
        bind.type(R.id.edt_code, code.take(3))
        settle()
        // A 3-digit code is not submitted, so it stays in the field and the server's mobile
        // remains empty.
        assertEquals(code.take(3), bind.text(R.id.edt_code))
        assertEquals("", server.state.mobile)
        assertFalse(bind.isFinishing)
    }
}
