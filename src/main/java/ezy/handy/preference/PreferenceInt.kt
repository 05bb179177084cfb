/*
 * Delegates an Int property to SharedPreferences; each write goes through
 * PreferenceField.setValue, which either applies or commits.
 */
package ezy.handy.preference

import android.content.SharedPreferences

class PreferenceInt(value: Int = 0, key: String? = null, commit: Boolean = false) : PreferenceField<Int>(value, key, commit) {

    /**
     * An absent key yields the default, which is 0 unless one is given.
     */
    override fun get(field: String, preference: SharedPreferences): Int =
            preference.getInt(field, default)

    override fun set(field: String, value: Int, editor: SharedPreferences.Editor) {
        editor.putInt(field, value)
    }
}
