package me.dradalin.framework.network.interceptor

import me.dradalin.framework.UserData
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends User-Agent, Device-Id and the session token (header "token"); a new token is taken from a
 * "token" response header (the sign-in answers send it).
 */
class TokenInterceptor(private val userAgent: String, private val deviceId: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // A blank or missing token sends no token header.
        val request = chain.request().newBuilder()
            .header("User-Agent", userAgent)
            .header("Device-Id", deviceId)
            .apply { UserData.token.value?.takeIf { it.isNotBlank() }?.let { header("token", it) } }
            .build()
        // postValue, as this runs on OkHttp's thread; a response without the header keeps the
        // current token.
        return chain.proceed(request).also { response ->
            response.header("token")?.let { UserData.token.postValue(it) }
        }
    }
}
