package me.dradalin.framework.network.interceptor

import me.dradalin.framework.Env
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Takes the server's time from the response's Date header.
 */
class SyncServerTimeInterceptor : Interceptor {
    /**
     * A response without a parsable Date header leaves the server time as it is.
     */
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request()).also { response ->
        response.headers.getDate("Date")?.let { Env.syncServerTime(it.time) }
    }
}
