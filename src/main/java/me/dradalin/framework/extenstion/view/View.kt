/*
 * Click handlers that route to a URI as given or with the configured H5 base put in front; a null
 * URI makes the click do nothing.
 */
package me.dradalin.framework.extenstion.view

import android.view.View

import ezy.arch.router.Router
import ezy.ui.extension.click

import me.dradalin.framework.ConfigData

fun View.route(uri: String?) = click {
    uri?.let { Router.of(it).go(context) }
}
//对h5链接做处理，加入host
fun View.routeForH5(uri: String?) = click {
    uri?.let { Router.of(ConfigData.h5Url + it).go(context) }
}


fun View.enable(value: Boolean) {
    isEnabled = value
}
