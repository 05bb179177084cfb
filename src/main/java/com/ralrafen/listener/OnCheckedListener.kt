package com.ralrafen.listener

/**
 * Told of the "original image" check (kept in SelectionSpec.onCheckedListener).
 */
interface OnCheckedListener
