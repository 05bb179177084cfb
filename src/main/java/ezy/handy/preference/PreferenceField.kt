package ezy.handy.preference

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The class encapsulates data/field of the preference object
 */
abstract class PreferenceField<T>(val default: T, val key: String?, private val commit: Boolean = false) : ReadWriteProperty<Any,T> {
    /**
     * init must run before any delegated property is read or written, because sp is lateinit and
     * throws until assigned.
     */
    companion object {
        private lateinit var sp: SharedPreferences

        /**
         * @param name The name of the preference to retrieve. name can be null, in this case the package name is used
         */
        fun init(context: Context, name: String? = null) {
            sp = context.getSharedPreferences(name ?: context.packageName, Context.MODE_PRIVATE)
        }
    }

    /**
     * The storage name is the explicit key, or the Kotlin property name when key is null.
     */
    override operator fun getValue(thisRef: Any, property: KProperty<*>): T = get(key ?: property.name, sp)

    override operator fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        val editor = sp.edit()
        set(key ?: property.name, value, editor)
        // commit writes on the calling thread, while apply returns at once and writes later.
        if (commit) editor.commit() else editor.apply()
    }

    abstract fun get(field: String, preference: SharedPreferences): T
    abstract fun set(field: String, value: T, editor: SharedPreferences.Editor)
}
