package ezy.arch.router

/**
 * Global interceptors see every navigation; named ones see only routes that list them.
 */
interface Interceptor {
    /** Returns true when the request is consumed and must go no further. */
    fun intercept(request: Request): Boolean
}
