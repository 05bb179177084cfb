/*
 * Builds OkHttp-backed Retrofit instances. Both builders use 30-second timeouts and a 200 MiB disk
 * cache in the app cache folder "okhttp". createForAPI targets Env.apiUrl, adds token, signing and
 * server-time interceptors, logs the user out on an auth challenge and parses JSON leniently.
 * create targets any base URL and only adds a user-agent interceptor. The nested qualifier and
 * adapter turn JSON null into an empty string, but they only work on a Moshi that registers the
 * adapter with add().
 */
package me.dradalin.framework.network

import android.content.Context
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import me.dradalin.framework.Env
import me.dradalin.framework.UserData
import me.dradalin.framework.network.interceptor.SignInterceptor
import me.dradalin.framework.network.interceptor.SyncServerTimeInterceptor
import me.dradalin.framework.network.interceptor.TokenInterceptor
import me.dradalin.framework.network.interceptor.UserAgentInterceptor
import okhttp3.Authenticator
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.annotation.AnnotationRetention

object RetrofitFactory {

    fun createForAPI(context: Context,
                     builder: OkHttpClient.Builder.() -> Unit = {}
    ): Retrofit {
        val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cache(Cache(directory = File(context.cacheDir, "okhttp"), maxSize = 1024 * 1024 * 200L))
                .apply(builder)
                .addInterceptor(TokenInterceptor(Env.userAgent, Env.deviceId))
                .addInterceptor(SignInterceptor(Env.apiKey))
                .addInterceptor(SyncServerTimeInterceptor())
                .authenticator(object : Authenticator {
                    // OkHttp calls this on a 401 reply. Returning null stops any retry, so the 401
                    // response goes on to the caller after logout.
                    override fun authenticate(route: Route?, response: Response): Request? {
                        UserData.logout();
                        return null
                    }
                })
                .build()
        return Retrofit.Builder()
                .client(client)
                .baseUrl(Env.apiUrl)
                .addConverterFactory(MoshiConverterFactory.create(
                        Moshi.Builder()
                                .add(KotlinJsonAdapterFactory())
                                .build()
                ).asLenient())
                .build()
    }

    fun create(context: Context,
               baseUrl: String
    ): Retrofit {
        val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cache(Cache(directory = File(context.cacheDir, "okhttp"), maxSize = 1024 * 1024 * 200L))
                .addInterceptor(UserAgentInterceptor(Env.userAgent))
                .build()
        return Retrofit.Builder().also {
            it.client(client)
            it.baseUrl(baseUrl)
            it.addConverterFactory(MoshiConverterFactory.create(Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
            ))
        }.build()
    }

    @JsonQualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class NullToEmptyString

    class NullToEmptyStringAdapter {
        @FromJson
        @NullToEmptyString
        fun fromJson(data: String?): String = data ?: ""

        @ToJson
        fun toJson(@NullToEmptyString value: String?): String? = value
    }
}
