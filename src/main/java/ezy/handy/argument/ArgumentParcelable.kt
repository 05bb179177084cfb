package ezy.handy.argument

import android.os.Parcelable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** Reads a Parcelable launch argument under the property name. */
class ArgumentParcelable<T : Parcelable>(private val default: T) : ReadOnlyProperty<Any, T> {

    /**
     * A missing key, a value of another type, or no arguments at all give the default.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): T =
            thisRef.launchArguments?.getParcelable(property.name) ?: default
}
