/*
 * Holds the auth code returned by the fengqun auth endpoint.
 */
package com.ellabex.superfarm.module.main.data

class AuthData(val authCode: String)
