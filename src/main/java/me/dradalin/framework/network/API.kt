/*
 * Keeps a shared registry of Retrofit service objects and adds helpers for signing requests and
 * running calls in coroutines. Services come from a default Retrofit that is built lazily by the
 * factory passed to init, so init must run before the first lookup that gives no Retrofit. Every
 * get overload ends in the two-argument get, which caches services only for that default Retrofit.
 * sign hashes a request into an MD5 hex string. asResponse runs a Call in a coroutine and reports
 * its progress through a four-step Callback.
 */
package me.dradalin.framework.network

import ezy.handy.extension.hex
import ezy.handy.extension.md5
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.awaitResponse
import java.net.URI
import java.util.Locale
import kotlin.reflect.KClass

object API {
    private val apis: MutableMap<Class<*>, Any> = HashMap()

    /**
     * Built on first access by calling retrofitFactory; if init has not run, reading the lateinit
     * property throws UninitializedPropertyAccessException.
     */
    private val defaultRetrofit: Retrofit by lazy {
        retrofitFactory()
    }

    private lateinit var retrofitFactory: () -> Retrofit

    fun init(factory: () -> Retrofit) {
        retrofitFactory = factory
    }

    fun <T> get(retrofit: Retrofit?, apiClass: Class<T>): T {
        // Only services of the default Retrofit are cached; a given Retrofit gets its own.
        if (retrofit == null && apis.containsKey(apiClass)) {
            return apis[apiClass] as T
        }
        return (retrofit ?: defaultRetrofit).create(apiClass).also {
            if (retrofit == null) apis[apiClass] = it as Any
        }
    }

    inline fun <reified T> get(retrofit: Retrofit? = null): T = get(retrofit, T::class.java)

    operator fun <T : Any> get(type: KClass<T>): T = get(null, type.java)

    operator fun <T> get(type: Class<T>): T = get(null, type)

    /**
     * 根据签名算法生成签名字符串
     * @secretKey : 鉴权所需令牌
     * @method    : 请求方法
     * @uri       : 请求参数部分的uri
     * @hashBody  : 请求体的哈希字符串
     */
    fun sign(secretKey: String, method: String, uri: URI, hashBody: String): String {
        // A null query becomes an empty string, and pairs are sorted as whole strings, so
        // "b=2&a=1" and "a=1&b=2" give the same signature.
        val query = uri.query.orEmpty().split("&").sorted().joinToString("&")
        // Locale.ROOT keeps lowercasing independent of the device language, so "GET" always
        // becomes "get".
        val text = secretKey + method.toLowerCase(Locale.ROOT) + uri.path + query + hashBody
        return text.toByteArray().md5.hex
    }

    fun <T> Call<T>.asResponse(scope: CoroutineScope = GlobalScope, callback: Callback<Response<T>>) {
        // The order is onStarted, then onSucceed or onFailed, then always onCompleted.
        // awaitResponse returns non-2xx HTTP replies as a Response, so they reach onSucceed; an
        // exception thrown inside onSucceed is also caught and goes to onFailed.
        scope.launch {
            callback.onStarted()
            try {
                callback.onSucceed(awaitResponse())
            } catch (e: Throwable) {
                callback.onFailed(e)
            } finally {
                callback.onCompleted()
            }
        }
    }

    interface Callback<T> {

        fun onStarted()

        fun onCompleted()

        fun onSucceed(result: T)

        fun onFailed(throwable: Throwable)

        /**
         * A null lambda turns its step into a no-op; onSucceed has no default value, so callers
         * must pass it, even if only as null.
         */
        class Default<R>(
            private val onStarted: (() -> Unit)? = null,
            private val onCompleted: (() -> Unit)? = null,
            private val onFailed: ((Throwable) -> Unit)? = null,
            private val onSucceed: ((R) -> Unit)?
        ) : Callback<R> {
            override fun onStarted() {
                onStarted?.invoke()
            }

            override fun onCompleted() {
                onCompleted?.invoke()
            }

            override fun onFailed(throwable: Throwable) {
                onFailed?.invoke(throwable)
            }

            override fun onSucceed(result: R) {
                onSucceed?.invoke(result)
            }
        }
    }
}
