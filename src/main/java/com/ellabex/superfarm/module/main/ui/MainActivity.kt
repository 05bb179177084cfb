/*
 * Hosts the bottom-tab home screen. Tabs come from TABS or TABS_Z depending on ConfigData.mode.
 * Each tab's tag names a Fragment that ServiceLocator resolves and FragmentSwitcher shows. The
 * first tab comes from the intent's tab argument, then saved state, then TAB_DEFAULT. Later
 * switches come from new intents or a SelectTabEvent on LiveBus, and all of them go through
 * select(). Setup also fetches popups from AppService and hands them to DialogManager. Back exits
 * the app only when pressed twice within four seconds.
 */
package com.ellabex.superfarm.module.main.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.ellabex.superfarm.module.main.R
import com.ellabex.superfarm.module.main.api.AppService
import com.ellabex.superfarm.module.main.ui.dialog.PopupDialog

import ezy.arch.livebus.LiveBus
import ezy.arch.router.Router
import ezy.handy.argument.ArgumentString
import ezy.handy.extension.dialog
import ezy.handy.extension.dp
import ezy.handy.extension.toast
import ezy.handy.utility.ServiceLocator
import ezy.ui.badge.BadgeManager
import ezy.ui.extension.setCompoundDrawable
import ezy.ui.fragment.FragmentSwitcher
import ezy.ui.systemui.SystemUI

import me.dradalin.framework.ConfigData
import me.dradalin.framework.advert.TTAd
import me.dradalin.framework.event.SelectTabEvent
import me.dradalin.framework.extenstion.exitApp
import me.dradalin.framework.extenstion.logE
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.ui.ArchActivity
import me.dradalin.framework.util.DialogManager

class MainActivity : ArchActivity(R.layout.activity_main) {

    /**
     * name is the tab tag, the fragment name and the badge key. text is the label shown under the
     * icon.
     */
    data class TabItem(val name: String, val text: String, @DrawableRes val icon: Int)

    /**
     * Starts at 0, so the first back press always takes the toast branch, because the time
     * difference is huge.
     */
    private var mLastClickTime = 0L

    //界面切换
    private val switcher =  FragmentSwitcher(this, R.id.container, FragmentSwitcher.Provider { name ->
        ServiceLocator.resolve(Fragment::class.java, name)!!
    })

    //调用前必须前端优先setIntent
    private var tab: String? by ArgumentString()

    /**
     * Set in onCreate before super.onCreate runs, then applied once by onSetupUI.
     */
    private var initTab: String? = ""

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // tab is read from the activity's current intent, so the intent must be replaced before
        // select reads it.
        setIntent(intent)
        select(tab) // 重新选择底部标签
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A non-blank intent argument wins. Otherwise the name saved by onSaveInstanceState is
        // used, then TAB_DEFAULT. For example, a restored activity with no argument and a saved
        // "me" reopens on "me".
        if (tab.isNullOrBlank()) {
            initTab = savedInstanceState?.getString("tab") ?: TAB_DEFAULT
        } else {
            initTab = tab
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Uses the same "tab" key that onCreate reads back.
        outState.putString("tab", switcher.currentName)
    }

    override fun onSetupUI() {
        //状态栏
        SystemUI.statusBar(this).dark(true).translucent()

        //tab
        findViewById<TabLayout>(R.id.tabs)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Reselecting only logs; the fragment is not switched again.
            override fun onTabReselected(tab: TabLayout.Tab) {
                "tab reselected ===> ${tab.tag}".logE()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                "tab selected ===> ${tab.tag}".logE()
                // The tag is TabItem.name. A name with no registered Fragment makes the switcher's
                // provider throw through !!.
                switcher.show("${tab.tag}")
                //根据标签位置决定颜色
                var color = Color.TRANSPARENT
                // Position 0 is "farm" in both arrays and keeps a transparent status bar. Every
                // other tab uses colorPrimary.
                if (tab.position != 0) {
                    color = ResourcesCompat.getColor(resources, R.color.colorPrimary, theme)
                }
                SystemUI.statusBar(this@MainActivity).translucent(color)
            }
        })

        // Mode 1 drops the "team" tab. Both lists start with "farm", so TAB_DEFAULT exists in
        // either one.
        if(ConfigData.mode == 1){
            //添加tabs
            for (tab in TABS_Z) {
                addTab(tab)
            }
        }else{
            //添加tabs
            for (tab in TABS) {
                addTab(tab)
            }
        }

        // The listener was registered before any tabs were added, so TabLayout's auto-selection of
        // the first added tab has already shown its fragment. This call then moves to initTab if
        // it matches a tag, and otherwise does nothing.
        select(initTab)

        "select tab: $initTab".logE()
        //主屏弹窗
        popup()
        TTAd.requestPermission(this)
        //选择底部导航
        LiveBus.with(SelectTabEvent::class.java).observe(this) {
            // Tied to this activity, so the observer is removed when it is destroyed.
            select(it!!.tab)
        }
    }

    /**
     * Null or empty names are ignored, and a name with no matching tag changes nothing. Selecting
     * the current tab triggers onTabReselected, which only logs.
     */
    private fun select(name: String?) {
        if (name.isNullOrEmpty()) return

        for (i in 0 until findViewById<TabLayout>(R.id.tabs).tabCount) {
            findViewById<TabLayout>(R.id.tabs).getTabAt(i)?.let {
                if (it.tag == name) {
                    it.select()
                }
            }
        }
    }

    private fun addTab(tab: TabItem) {
        //内容
        val textView = AppCompatTextView(this)
            .apply {
                // TabLayout finds android.R.id.text1 inside a custom view, which lets setText
                // below reach this TextView.
                id = android.R.id.text1
                gravity = Gravity.CENTER
                textSize = 10f
                setTextColor(
                    ResourcesCompat.getColorStateList(resources, R.color.main_tab_text, theme)
                )
                // The color state list and icon follow the tab's selected state through the parent
                // view.
                isDuplicateParentStateEnabled = true
                setPadding(0, dp(1f), 0, dp(4f))
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                setCompoundDrawable(
                    1,
                    ResourcesCompat.getDrawable(resources, tab.icon, theme)
                )
            }

        // The badge is keyed by tab name, so badge updates for that name show on this view.
        BadgeManager.observe(tab.name, textView)

        //标签
        findViewById<TabLayout>(R.id.tabs)
            .addTab(
            findViewById<TabLayout>(R.id.tabs).newTab()
                .setTag(tab.name)
                .setCustomView(textView)
                .setText(tab.text)
        )
    }

    override fun onBackPressed() {
        // For example, a press at 10000 ms shows the toast. A press at 13000 ms (3000 < 4000) then
        // exits. A press at 15000 ms instead (5000) shows the toast again and restarts the window.
        if (isFastClick()) {
            exitApp()
        } else {
            toast("再按一次退出程序！")
        }
    }

    private fun isFastClick(): Boolean {
        val nowTime = System.currentTimeMillis()
        if (nowTime - mLastClickTime < 4 * 1000) {
            return true
        } else {
            mLastClickTime = nowTime
        }
        return false
    }

    // 主屏弹窗
    private fun popup() {

        // Items are handled in list order, and each resulting dialog goes to DialogManager.
        API.get<AppService>().userPopup()
            .asResult(this) {
                for (item in it) {
                    when (item.bodyType) {
                        // A message popup is skipped unless both content and title are non-empty.
                        // Confirming it routes to item.route.
                        1 -> { //消息弹框
                            if (!item.content.isNullOrEmpty() && !item.title.isNullOrEmpty()) {
                                DialogManager.show(
                                    dialog(item.content, item.title)
                                        .setPositiveButton("确定") { _, _ ->
                                            Router.of("${item.route}").go(this)
                                        }
                                        .setNegativeButton("取消", null)
                                        .show()
                                )
                            }
                        }
                        // An image popup is shown without any checks on its fields. Any bodyType
                        // other than 1 or 2 is ignored.
                        2 -> { //图片弹框
                            DialogManager.show(
                                PopupDialog(this, item.image, item.route)
                            )
                        }
                    }
                }
            }
    }


    companion object {

        /**
         * Must match a tab name present in both TABS and TABS_Z.
         */
        const val TAB_DEFAULT = "farm"

        @JvmField
        val TABS = arrayOf(
            TabItem("farm", "农场", R.drawable.ic_tab_farm),
            TabItem("team", "种植团", R.drawable.ic_tab_team),
            TabItem("me", "我的", R.drawable.ic_tab_me)
        )

        @JvmField
        val TABS_Z = arrayOf(
            TabItem("farm", "农场", R.drawable.ic_tab_farm),
            TabItem("me", "我的", R.drawable.ic_tab_me)
        )
    }
}
