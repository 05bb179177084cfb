/*
 * A tab listener that applies the selected text appearance to a tab's label when the tab is
 * chosen, and the normal one when it is left; reselecting does nothing.
 */
package me.dradalin.framework.util

import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.google.android.material.tabs.TabLayout

class TextAppearanceOnTabSelectedListener(private val normal: Int, private val selected: Int) : TabLayout.OnTabSelectedListener {

    private fun setTextAppearance(tab: TabLayout.Tab, styleId: Int) {
        // A custom tab view is searched for android.R.id.text1. Otherwise the tab view's second
        // child is used if it is a TextView, and nothing changes when neither is found.
        var tv: TextView? = tab.customView?.findViewById(android.R.id.text1)
        if (tv == null) {
            tv = tab.view.getChildAt(1) as? TextView
        }
        tv?.also {
            TextViewCompat.setTextAppearance(it, styleId)
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        setTextAppearance(tab, selected)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        setTextAppearance(tab, normal)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

}
