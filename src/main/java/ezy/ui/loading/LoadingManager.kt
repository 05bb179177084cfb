package ezy.ui.loading

/**
 * Holds the app-wide status adapter.
 */
object LoadingManager {

    var adapter: DefaultStatusAdapter = DefaultStatusAdapter()
        private set

    fun init(adapter: DefaultStatusAdapter) {
        // Reads after this see the new adapter; references taken earlier keep the old one.
        this.adapter = adapter
    }
}
