/*
 * A ViewPager that advances one page every 2.5 seconds after start() is called, and restarts that
 * wait each time a page is selected. While scrolling, it shows welcomeButton on the last page and
 * fades it in during the second half of the swipe from the page before. At construction it
 * replaces the pager's internal scroller so page changes take 500 ms.
 */
package ezy.ui.widget.welcome

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.Scroller

import androidx.viewpager.widget.ViewPager

class WelcomeViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

	var welcomeButton: View? = null

	private val onPageChangeListener = object : SimpleOnPageChangeListener() {
		override fun onPageSelected(position: Int) {
			adapter?.run {
				// Each selection cancels and re-posts the advance, so a manual swipe restarts the
				// full 2.5 s wait.
				if (position < count) {
					postNext()
				}
			}
		}

		override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
			welcomeButton?.run {
				adapter?.run {
					if (position == count - 1) {
						visibility = View.VISIBLE
					} else if (position == count - 2 && positionOffset > 0.5f) {
						visibility = View.VISIBLE
						// Offset 0.5 to 1.0 maps to alpha 0 to 1, for example 0.75 gives 0.5.
						alpha = (positionOffset - 0.5f) / 0.5f
					} else {
						visibility = View.GONE
					}
				}
			}
		}
	}

	init {
		setDuration(500)
		addOnPageChangeListener(onPageChangeListener)
	}

	fun start() {
		postNext()
	}

	private fun postNext() {
		// Removing first keeps at most one pending advance, even if start() and onPageSelected
		// both fire.
		removeCallbacks(runnable)
		postDelayed(runnable, 2500)
	}

	private val runnable = object : Runnable {
		override fun run() {
			adapter?.run {
				if (currentItem < count) {
					setCurrentItem(currentItem + 1, true)
				}
			}
		}
	}

	private fun setDuration(duration: Int) {
		try {
			val mScroller = FixedSpeedScroller(context, LinearInterpolator(), duration)
			// Writes the private field mScroller by reflection. If the lookup or write fails, the
			// trace is printed and the default scroller stays.
			val mField = ViewPager::class.java.getDeclaredField("mScroller").apply {
				isAccessible = true
			}
			mField.set(this, mScroller)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	private class FixedSpeedScroller(context: Context, interpolator: Interpolator, duration: Int) : Scroller(context, interpolator) {

		private var mDuration = 450

		/**
		 * Ignores the caller's duration, so every scroll, including a finger fling, uses
		 * mDuration.
		 */
		override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
			super.startScroll(startX, startY, dx, dy, mDuration)
		}

		init {
			mDuration = duration
		}
	}
}
