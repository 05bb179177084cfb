/*
 * Alipay account details decoded from the bind, edit and info calls.
 */
package com.ellabex.superfarm.module.user.data

data class AlipayUser(val id: String, val nickname: String, val avatar: String, val city: String)
