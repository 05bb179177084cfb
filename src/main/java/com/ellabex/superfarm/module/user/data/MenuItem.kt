/*
 * Holds one menu entry; MeFragment groups entries into sections by sort divided by ten.
 */
package com.ellabex.superfarm.module.user.data

data class MenuItem(val upm: String? = null, val title: String, val value: String? = null, val image: String? = null, val url: String? = null, val sort: Int)
