/*
 * Shows invite logs in a ViewPager with three titled pages, each an InviteeFragment built with its
 * page index. The tab argument chooses which page opens first. A reminder text is rendered from a
 * string resource.
 */
package com.ellabex.superfarm.module.user.ui.team

import android.graphics.Color
import android.widget.TextView

import com.google.android.material.tabs.TabLayout
import com.ellabex.superfarm.module.user.R

import ezy.handy.argument.ArgumentInt
import ezy.ui.fragment.SimplePagerAdapter
import ezy.ui.systemui.SystemUI
import ezy.ui.widget.CenteredTitleBar

import me.dradalin.framework.extenstion.logE
import me.dradalin.framework.extenstion.view.navigationAsBackButton
import me.dradalin.framework.extenstion.view.setHtml
import me.dradalin.framework.ui.ArchActivity

import androidx.viewpager.widget.ViewPager

class InviteeActivity : ArchActivity(R.layout.activity_invite_logs) {

    /**
     * Read from the launch arguments and used only as the index of the tab to select at start.
     */
    var tab by ArgumentInt()

    override fun onSetupUI() {
        SystemUI.statusBar(this).apply {
            color(Color.WHITE)
            dark(true)
        }
        findViewById<CenteredTitleBar>(R.id.toolbar).apply {
            navigationAsBackButton(this@InviteeActivity)
        }

        val titles = arrayOf("直邀好友", "扩散好友", "待激活");
        findViewById<ViewPager>(R.id.pager).adapter =
            SimplePagerAdapter(supportFragmentManager, titles) { InviteeFragment().with(it) }

        findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                // This listener only logs the selected position. Paging is driven by
                // setupWithViewPager.
                logE("选中的位置--->" + tab.position)
            }

        });
        // This has to run before getTabAt, because it removes and rebuilds the tabs from the
        // adapter's titles.
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById<ViewPager>(R.id.pager))
        // For example, a tab value of 1 opens "扩散好友". An out-of-range value such as 5 makes
        // getTabAt return null, so the first page stays selected.
        findViewById<TabLayout>(R.id.tabs).getTabAt(tab)?.select()

        findViewById<TextView>(R.id.tv_tips).setHtml(resources.getString(R.string.tips_auth_realname))
    }

}
