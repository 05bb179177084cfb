/*
 * Holds a real-name value, which may be null.
 */
package com.ellabex.superfarm.module.user.data

class RealNameInfo(
    val realname: String?
)
