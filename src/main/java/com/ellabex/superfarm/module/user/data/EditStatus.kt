/*
 * Holds one mutable, nullable status string that callers may reassign in place.
 */
package com.ellabex.superfarm.module.user.data

class EditStatus(
    var editStatus: String?
)
