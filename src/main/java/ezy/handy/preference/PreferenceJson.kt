/*
 * Keeps an object as a JSON string through one converter that all instances share and that init
 * sets; reads fall back to the default when no converter is registered.
 */
package ezy.handy.preference

import android.content.SharedPreferences

/**
 * Preference class which stores value as json string
 */
class PreferenceJson<T : Any>(val type: Class<T>, value: T? = null, key: String? = null, commit: Boolean = false)
: PreferenceField<T>(value!!, key, commit) {

    companion object {
        private var jsonConverter: JsonConverter? = null

        fun init(converter: JsonConverter) {
            jsonConverter = converter
        }
    }

    /**
     * With nothing stored, the converter receives an empty string, so it must return null there
     * for the default to be used.
     */
    override fun get(field: String, preference: SharedPreferences): T =
            jsonConverter?.fromJson(preference.getString(field, ""), type) ?: default

    override fun set(field: String, value: T, editor: SharedPreferences.Editor) {
        editor.putString(field, jsonConverter?.toJson(value))
    }

    interface JsonConverter {
        fun <T> fromJson(json: String, classOfT: Class<T>): T?
        fun <T : Any> toJson(obj: T): String
    }
}
