package ezy.arch.router

/**
 * Runs code for a route instead of opening an activity.
 */
interface RouteHandler {
    /**
     * A new instance is made through the no-argument constructor on every navigation, so no state
     * carries between calls.
     */
    fun handle(request: Request)
}
