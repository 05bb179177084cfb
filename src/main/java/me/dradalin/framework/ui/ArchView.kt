/*
 * A contract with an initialized flag, a UI set-up hook, and a data load that says whether it is a
 * refresh.
 */
package me.dradalin.framework.ui

interface ArchView {
    val isInitialized: Boolean

    fun onSetupUI()

    fun onLoadData(isRefresh: Boolean)
}
