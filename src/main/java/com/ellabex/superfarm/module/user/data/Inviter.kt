/*
 * Holds avatar, nickname and description strings, all non-null, with data-class value equality.
 */
package com.ellabex.superfarm.module.user.data

data class Inviter(
        val avatar: String,
        val nickname: String,
        val desc: String
)
