package me.dradalin.framework.network.interceptor

import ezy.handy.extension.hex
import ezy.handy.extension.md5
import me.dradalin.framework.network.API
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Adds header "sign" = API.sign(apiKey, method, url, hashBody); hashBody is the md5 hex of the body
 * bytes, or "" without a body.
 */
class SignInterceptor(private val apiKey: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The body is written into a separate buffer only to hash it.
        val hashBody = request.body?.let { body -> Buffer().also { body.writeTo(it) }.readByteArray().md5.hex } ?: ""
        val sign = API.sign(apiKey, request.method, request.url.toUri(), hashBody)
        // header replaces any "sign" header the request already had.
        return chain.proceed(request.newBuilder().header("sign", sign).build())
    }
}
