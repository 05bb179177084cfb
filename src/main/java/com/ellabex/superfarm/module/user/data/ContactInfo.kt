/*
 * Two visibility flags, toward parent and toward child, both false unless supplied.
 */
package com.ellabex.superfarm.module.user.data

class ContactInfo(
    val showToParent: Boolean = false,
    val showToChild: Boolean = false
)
