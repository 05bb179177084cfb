/*
 * Shows dialogs one at a time. show queues them and calls next, which shows the head only when
 * none is current. Each dialog's dismiss listener clears current and shows the following one.
 */
package me.dradalin.framework.util

import android.app.Dialog
import java.util.LinkedList

object DialogManager {

    private var current: Dialog? = null
    private val queue = LinkedList<Dialog>()

    val isShown: Boolean
        get() = current != null

    fun show(vararg dialogs: Dialog) {
        dialogs.forEach { queue.offer(it) }
        next()
    }

    internal fun next() {
        if (current == null) {
            queue.poll()?.also {
                this.current = it
                // This replaces any dismiss listener the dialog already had.
                it.setOnDismissListener {
                    current = null
                    next()
                }
                it.show()
            }
        }
    }

}
