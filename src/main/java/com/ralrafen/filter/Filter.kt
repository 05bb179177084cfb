package com.ralrafen.filter

/**
 * A rule that may exclude media from a selection (kept in SelectionSpec.filters).
 */
abstract class Filter
