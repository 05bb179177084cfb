/*
 * A Moshi adapter for values marked @StringToDouble: it reads a JSON string as a Double and writes
 * it back as a string.
 */
package me.dradalin.framework.network

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class StringToDoubleAdapter {
    @FromJson
    @StringToDouble
    fun fromJson(value: String): Double {
        return java.lang.Double.parseDouble(value)
    }

    @ToJson
    fun toJson(@StringToDouble value: Double): String {
        return value.toString()
    }
}
