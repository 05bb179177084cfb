/*
 * Delegates a Set<String> property to SharedPreferences under the given key or the property name;
 * an unset key reads back the default, an empty HashSet unless one is given.
 */
package ezy.handy.preference

import android.content.SharedPreferences

import java.util.HashSet

class PreferenceStringSet(default: Set<String> = HashSet(), key: String? = null, commit: Boolean = false) : PreferenceField<Set<String>>(default, key, commit) {

    override fun get(field: String, preference: SharedPreferences): Set<String> =
            preference.getStringSet(field, default)

    override fun set(field: String, value: Set<String>, editor: SharedPreferences.Editor) {
        editor.putStringSet(field, value)
    }
}
