/*
 * A clickable text span that opens its url through Router, using the tapped view's context.
 */
package me.dradalin.framework.util

import android.text.style.ClickableSpan
import android.view.View
import ezy.arch.router.Router

class LinkStyle(val url: String) : ClickableSpan() {

    override fun onClick(v: View) {
        Router.of(url).go(v.context)
    }

}
