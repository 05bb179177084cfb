package ezy.ui.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Shows one fragment per name in the container, creating it on first use and keeping it under
 * its name as tag, so fragments restored after recreation are found again.
 */
class FragmentSwitcher(private val activity: FragmentActivity, private val containerId: Int, private val provider: Provider) {

    fun interface Provider {
        fun create(name: String): Fragment
    }

    var currentName: String? = null
        private set

    fun show(name: String) {
        val fm = activity.supportFragmentManager
        val transaction = fm.beginTransaction()
        // Every fragment in this container except the target is hidden in the same transaction.
        fm.fragments.filter { it.id == containerId && it.tag != name }.forEach { transaction.hide(it) }
        val fragment = fm.findFragmentByTag(name)
        if (fragment == null) {
            // The provider is asked only once per name; afterwards the tag finds the fragment.
            transaction.add(containerId, provider.create(name), name)
        } else {
            transaction.show(fragment)
        }
        // now, so a second show finds the fragment by tag; state loss is allowed because
        // onNewIntent may switch tabs after the state was saved
        transaction.commitNowAllowingStateLoss()
        // Set after the commit, so a commit that throws leaves the old name.
        currentName = name
    }
}
