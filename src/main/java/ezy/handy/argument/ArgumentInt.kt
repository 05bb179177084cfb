package ezy.handy.argument

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Reads an Int launch argument under the property name; route query values arrive as
 * Strings and are parsed.
 */
class ArgumentInt(private val default: Int = 0) : ReadWriteProperty<Any, Int> {

    /**
     * A number stored as text, as a route query gives it, is parsed. Text that does not parse, any
     * other type, or a missing key all give the default.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): Int =
            when (val value = thisRef.launchArguments?.get(property.name)) {
                is Int -> value
                is String -> value.toIntOrNull() ?: default
                else -> default
            }

    /**
     * The value is stored as an Int, so the next read takes the Int branch.
     */
    override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
        thisRef.putLaunchArguments { putInt(property.name, value) }
    }
}
