/*
 * User profile read by Moshi; the Json annotations map the uid and mobile keys to id and phone.
 */
package me.dradalin.framework.data

import com.squareup.moshi.Json

data class UserInfo(
        @Json(name = "uid") val id: String, val nickname: String, val avatar: String = "",
        @Json(name = "mobile") val phone: String? = "",
        // 实名认证
        val isIdentified: Boolean = false,
        val wxName: String? = "",
        val qqName: String? = ""
)
