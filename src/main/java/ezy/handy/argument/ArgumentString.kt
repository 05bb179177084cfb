package ezy.handy.argument

import kotlin.reflect.KProperty

/**
 * Reads a launch argument under the property name; a value of another type is read as
 * its text.
 */
class ArgumentString(private val default: String = "") {

    /**
     * A value of any type reads as its text.
     */
    operator fun getValue(thisRef: Any, property: KProperty<*>): String =
            thisRef.launchArguments?.get(property.name)?.toString() ?: default

    /**
     * Storing null makes the next read return the default.
     */
    operator fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
        thisRef.putLaunchArguments { putString(property.name, value) }
    }
}
