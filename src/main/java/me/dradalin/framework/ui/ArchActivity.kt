/*
 * Base activity whose onCreate sets the given layout, then runs onSetupUI before onLoadData(true).
 */
package me.dradalin.framework.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class ArchActivity(val contentLayoutId: Int) : AppCompatActivity(), ArchView {

    private var mIsInitialized: Boolean = false

    override val isInitialized: Boolean
        get() = mIsInitialized

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(contentLayoutId)
        onSetupUI()
        onLoadData(true)
        // Set last, so isInitialized reads false while setup and the first load run.
        mIsInitialized = true
    }

    override fun onLoadData(isRefresh: Boolean) {}
}
