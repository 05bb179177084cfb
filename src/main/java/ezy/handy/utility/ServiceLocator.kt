package ezy.handy.utility

/**
 * Factories registered by type and name; each resolve builds a new instance.
 */
object ServiceLocator {

    private val factories = HashMap<Pair<Class<*>, String>, () -> Any?>()

    fun <T> register(type: Class<T>, name: String, factory: () -> T) {
        // Registering the same type and name again replaces the earlier factory.
        factories[type to name] = factory
    }

    /**
     * Null when nothing is registered under that pair. The cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> resolve(type: Class<T>, name: String): T? = factories[type to name]?.invoke() as T?
}
