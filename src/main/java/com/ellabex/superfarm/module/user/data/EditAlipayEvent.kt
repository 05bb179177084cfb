/*
 * Carries no data, so only its type tells a receiver anything.
 */
package com.ellabex.superfarm.module.user.data

class EditAlipayEvent
