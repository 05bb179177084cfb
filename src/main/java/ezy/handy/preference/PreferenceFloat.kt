/*
 * Delegates a Float property to SharedPreferences, stored under the given key or else the property
 * name.
 */
package ezy.handy.preference

import android.content.SharedPreferences

class PreferenceFloat(value: Float = 0f, key: String? = null, commit: Boolean = false) : PreferenceField<Float>(value, key, commit) {

    /**
     * An unset key yields the constructor default, which is 0f unless one is passed.
     */
    override fun get(field: String, preference: SharedPreferences): Float =
            preference.getFloat(field, default)

    override fun set(field: String, value: Float, editor: SharedPreferences.Editor) {
        editor.putFloat(field, value)
    }
}
