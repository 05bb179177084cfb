package ezy.ui.systemui

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

object SystemUI {

    /** 状态条 */
    fun statusBar(activity: FragmentActivity): StatusBar = find(activity).statusBar

    /** 底部导航条 */
    fun navigationBar(activity: FragmentActivity): NavigationBar = find(activity).navigationBar

    fun hide(activity: FragmentActivity) {
        find(activity).run {
            statusBar.hide()
            navigationBar.hide()
        }
    }

    fun translucent(activity: FragmentActivity) {
        find(activity).run {
            statusBar.translucent()
            navigationBar.translucent()
        }
    }

    fun color(activity: FragmentActivity, color: Int) {
        find(activity).run {
            statusBar.color(color)
            navigationBar.color(color)
        }
    }

    fun dark(activity: FragmentActivity, enable: Boolean) {
        find(activity).run {
            statusBar.dark(enable)
            navigationBar.dark(enable)
        }
    }

    private fun find(activity: FragmentActivity): BarsFragment {
        val fragmentManager = activity.supportFragmentManager
        // Each activity has one headless fragment, found by this tag, that holds the bar objects.
        var systemUIFragment = fragmentManager.findFragmentByTag("____system_bar_fragment") as BarsFragment?
        if (systemUIFragment == null) {
            systemUIFragment = BarsFragment()
            fragmentManager.beginTransaction()
                    .add(systemUIFragment, "____system_bar_fragment")
                    .commitAllowingStateLoss()
            // Running the commit at once makes the fragment findable by tag on the next call, so a
            // second fragment is not added.
            fragmentManager.executePendingTransactions()
        }
        return systemUIFragment
    }


    internal class BarsFragment : androidx.fragment.app.Fragment() {
        init {
            // Not kept across configuration changes: a recreated activity gets a new fragment, so
            // its bar objects act on the new window and do not hold the old activity.
            retainInstance = false
        }

        /**
         * Created on first access; the fragment must be attached by then, or !! throws.
         */
        val statusBar: StatusBar by lazy { StatusBar(activity!!.window) }

        val navigationBar: NavigationBar by lazy { NavigationBar(activity!!.window) }
    }

    /** 软键盘弹出挡住布局解决方案 */
    class AndroidBug5497Workaround private constructor(activity: Activity) {

        private val mChildOfContent: View
        private var usableHeightPrevious: Int = 0
        private val frameLayoutParams: FrameLayout.LayoutParams
        private var mChildOfContentSize: Int = 0
        private val statusBarHeight: Int
        private var usableHeightNow: Int = 0
        private var mIsFirstResize = true

        init {
            val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            statusBarHeight = activity.resources.getDimensionPixelSize(resourceId)
            // Expects content to be a FrameLayout with at least one child.
            val content = activity.findViewById<View>(android.R.id.content) as FrameLayout
            mChildOfContent = content.getChildAt(0)
            mChildOfContent.viewTreeObserver
                    .addOnGlobalLayoutListener { this.possiblyResizeChildOfContent() }
            frameLayoutParams = mChildOfContent.layoutParams as FrameLayout.LayoutParams
        }

        private fun possiblyResizeChildOfContent() {
            if (mIsFirstResize) {
                // The first measured height is restored whenever the keyboard closes.
                mChildOfContentSize = mChildOfContent.height
                mIsFirstResize = false
            }
            // The window's visible frame shrinks when the keyboard opens; the child's own height
            // does not until it is resized here.
            usableHeightNow = Rect().also { mChildOfContent.getWindowVisibleDisplayFrame(it) }.height()
            // Acts only when the visible height differs from the last one seen.
            if (usableHeightNow != usableHeightPrevious) {
                val rootView = mChildOfContent.rootView //计算根视图和可见视图的差值
                val heightDifference = rootView.height - usableHeightNow //　获取键盘高度
                // A gap of more than a quarter of the root height counts as an open keyboard, e.g.
                // root 2000 and visible height 1100 gives 900 > 500.
                if (heightDifference > rootView.height / 4) { //　键盘弹起
                    frameLayoutParams.height = rootView.height - heightDifference
                } else { //　键盘关闭或收起
                    frameLayoutParams.height = mChildOfContentSize
                }
                mChildOfContent.requestLayout() //　请求重新布局
                usableHeightPrevious = usableHeightNow
            }
        }

        companion object {
            /**
             * The result need not be kept; the layout listener holds a reference to the instance.
             */
            fun assist(activity: Activity) {
                AndroidBug5497Workaround(activity)
            }
        }
    }


}
