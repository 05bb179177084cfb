package ezy.handy.preference

import android.content.SharedPreferences

/**
 * @param value default value
 * @param key if key is null then property name will be used
 */
class PreferenceBoolean(value: Boolean = false, key: String? = null, commit: Boolean = false) : PreferenceField<Boolean>(value, key, commit) {

    /**
     * Returns the constructor default when field has no stored value, e.g. false for
     * PreferenceBoolean().
     */
    override fun get(field: String, preference: SharedPreferences): Boolean =
            preference.getBoolean(field, default)

    override fun set(field: String, value: Boolean, editor: SharedPreferences.Editor) {
        editor.putBoolean(field, value)
    }
}
