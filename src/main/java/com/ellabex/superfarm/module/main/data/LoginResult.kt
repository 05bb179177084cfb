/*
 * Login response carrying the token from the phone login call.
 */
package com.ellabex.superfarm.module.main.data

data class LoginResult(
    val token: String
)
