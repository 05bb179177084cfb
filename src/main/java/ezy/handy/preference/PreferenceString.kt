/*
 * Delegates a String property to SharedPreferences, stored under the given key or else the
 * property name.
 */
package ezy.handy.preference

import android.content.SharedPreferences

class PreferenceString(default: String = "", key: String? = null, commit: Boolean = false) : PreferenceField<String>(default, key, commit) {

    /**
     * The elvis keeps the result non-null, because getString's return type is nullable.
     */
    override fun get(field: String, preference: SharedPreferences): String =
            preference.getString(field, default) ?: default

    override fun set(field: String, value: String, editor: SharedPreferences.Editor) {
        editor.putString(field, value)
    }
}
