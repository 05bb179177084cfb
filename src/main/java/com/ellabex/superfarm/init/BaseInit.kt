/*
 * Wires shared services at startup in a fixed sequence: Env first, then the debug toolkit, then
 * preference storage with a Moshi-backed JSON converter. Next come the API client, built by
 * RetrofitFactory with a Chucker interceptor, and the Alipay and Weixin ids. Last is Coil's global
 * image loader, which decodes GIF, animated and SVG images and fetches through an OkHttp client
 * with a disk cache.
 */
package com.ellabex.superfarm.init

import android.app.Application
import android.os.Build
import coil.Coil
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder
import coil.util.CoilUtils
import com.didichuxing.doraemonkit.DoraemonKit
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.squareup.moshi.Moshi
import ezy.arch.initiator.Initializer
import ezy.handy.preference.PreferenceField
import ezy.handy.preference.PreferenceJson
import ezy.handy.sdk3rd.SdkConfig
import me.dradalin.framework.Env
import me.dradalin.framework.network.API
import me.dradalin.framework.network.RetrofitFactory
import okhttp3.OkHttpClient
import java.lang.reflect.Type

class BaseInit : Initializer {
    override fun init(app: Application) {
        Env.init(app)

        DoraemonKit.install(app)

        PreferenceField.init(app)
        PreferenceJson.init(object: PreferenceJson.JsonConverter{
            val serializer = Moshi.Builder().build()
            override fun <T> fromJson(json: String, classOfT: Class<T>): T? {
                return serializer.adapter(classOfT).fromJson(json)
            }
            override fun <T : Any> toJson(obj: T): String {
                // Picks the adapter from the object's runtime class, so generic type arguments are
                // lost; a List<Foo> is serialized through an adapter for its concrete list class.
                return serializer.adapter<T>(obj.javaClass as Type).toJson(obj)
            }
        })

        API.init {
            RetrofitFactory.createForAPI(app) {
                addInterceptor(ChuckerInterceptor(app))
            }
        }

        SdkConfig.setAlipay("YOUR_ALIPAY_APP_ID", "sjtc.alipay")
        SdkConfig.setWeixin("YOUR_WEIXIN_APP_ID")

        Coil.setImageLoader(ImageLoader(app){
            componentRegistry(ComponentRegistry.Builder().apply {
                // On API 28 and above the platform ImageDecoder handles animated images, while
                // older devices fall back to GifDecoder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) add(ImageDecoderDecoder())
                else add(GifDecoder())
                add(SvgDecoder(app))
            }.build())

            //配置网络加载图片框架OkHttpClientCoil
            okHttpClient {
                OkHttpClient.Builder()
                    .cache(CoilUtils.createDefaultCache(app))
                    .build()
            }
        })
    }

}
