/*
 * Popup entry from the app popup endpoint; every field except id and bodyType may be null.
 */
package com.ellabex.superfarm.module.main.data

class UserPopup(
    /** 弹框ID */
    val id: Int,
    /** 主体类型 */
    val bodyType: Int,
    val content: String?,
    val title: String?,
    val route: String?,
    val image: String?
)
