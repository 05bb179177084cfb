/*
 * Minimal user value: uid, nickname and avatar, all required non-null strings.
 */
package me.dradalin.framework.data

data class User(val uid: String, val nickname: String, val avatar: String)
