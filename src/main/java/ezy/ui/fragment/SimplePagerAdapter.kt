/*
 * A pager adapter over a fixed array of titles; a factory builds the fragment for each position.
 */
package ezy.ui.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Uses the user-visible-hint behaviour, which ArchFragment's lazy loading relies on.
 */
@Suppress("DEPRECATION")
class SimplePagerAdapter(fm: FragmentManager, private val titles: Array<String>, private val factory: (position: Int) -> Fragment)
    : FragmentPagerAdapter(fm) {

    override fun getCount(): Int = titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position.
     */
    override fun getItem(position: Int): Fragment = factory(position)
}
