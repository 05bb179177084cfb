/*
 * A withdrawal channel whose image resource depends on its id and the mutable isSelected flag.
 */
package com.ellabex.superfarm.module.user.data

import com.squareup.moshi.Json
import com.ellabex.superfarm.module.user.R

/**
 * The JSON key logo is read into icon.
 */
data class CashChannel(val id: Int, val status: Int, val name: String, @Json(name = "logo") val icon: String, var isSelected: Boolean = false) {
    val imageResId: Int
        get() = if (id == 1) {
            if (isSelected) R.mipmap.cash_alipay_selected else R.mipmap.cash_alipay_normal
        } else if (id == 2) {
            if (isSelected) R.mipmap.cash_weixin_selected else R.mipmap.cash_weixin_normal
        } else 0
}
