/*
 * Wraps a single value of any type T, nullable types included.
 */
package me.dradalin.framework.data

data class SimpleData<T>(val data: T)
