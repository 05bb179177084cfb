/*
 * Declares the chainable bar contract: every call returns the implementing bar type.
 */
package ezy.ui.systemui

interface Bar<T : Bar<T>> {

    /** 隐藏 */
    fun hide(): T

    /** 设置颜色，带透明通道 */
    fun color(color: Int): T

    /** 透明效果，可以传0 */
    fun translucent(color: Int = 0): T

    /** 暗色图标模式 */
    fun dark(dark: Boolean): T

}
