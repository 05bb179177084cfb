/*
 * Delegates a Long property to SharedPreferences, stored under the given key or else the property
 * name.
 */
package ezy.handy.preference

import android.content.SharedPreferences

class PreferenceLong(value: Long = 0, key: String? = null, commit: Boolean = false) : PreferenceField<Long>(value, key, commit) {

    /**
     * An unset key yields the default, which is 0 unless a value was passed.
     */
    override fun get(field: String, preference: SharedPreferences): Long =
            preference.getLong(field, default)

    override fun set(field: String, value: Long, editor: SharedPreferences.Editor) {
        editor.putLong(field, value)
    }
}
