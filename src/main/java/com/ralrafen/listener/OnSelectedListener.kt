package com.ralrafen.listener

/**
 * Told of a changed selection (kept in SelectionSpec.onSelectedListener).
 */
interface OnSelectedListener
