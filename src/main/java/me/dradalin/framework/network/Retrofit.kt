/*
 * Runs a Retrofit call in a coroutine on the main thread, can show a loading dialog, and hands the
 * response to a callback. The Fragment and FragmentActivity overloads pass their lifecycle scope
 * to the scope overload. asResult and asNullable build on asResponse and add a success check;
 * asResult also requires a non-null body. asResponse awaits the response, turns any throwable into
 * a toast on the foreground activity, then calls onFailure. It dismisses the dialog on every path.
 */
package me.dradalin.framework.network

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.coroutineScope
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import ezy.handy.extension.toast
import ezy.ui.dialog.DialogUtil
import java.io.IOException
import kotlin.KotlinNullPointerException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.dradalin.framework.Env
import me.dradalin.framework.data.ResponseData
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.awaitResponse

/**
 * The reflection-based Kotlin factory lets Moshi build adapters for plain Kotlin classes.
 */
val converter: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

/**
 * Any parse failure yields null instead of throwing.
 */
fun <T> String.fromJson(clazz: Class<T>): T? = try {
    converter.adapter(clazz).fromJson(this)
} catch (e: Exception) {
    null
}

inline fun <reified T> api(retrofit: Retrofit? = null): T = API.get(retrofit, T::class.java)

/**
 * Null when there is no error body or it does not parse as ResponseData; string() consumes the
 * body, so it can be read only once.
 */
fun <T> Response<T>.error(): ResponseData? = errorBody()?.string()?.fromJson(ResponseData::class.java)

fun <T> Call<T>.asResult(
    fragment: Fragment,
    spinning: Boolean = false,
    message: String? = null,
    onFailure: ((Throwable) -> Unit)? = null,
    onResult: (T) -> Unit
) {
    // A lifecycle scope cancels the request coroutine once the owner is destroyed.
    asResult(fragment.lifecycle.coroutineScope, spinning, message, onFailure, onResult)
}

fun <T> Call<T>.asResult(
    activity: FragmentActivity,
    spinning: Boolean = false,
    message: String? = null,
    onFailure: ((Throwable) -> Unit)? = null,
    onResult: (T) -> Unit
) {
    asResult(activity.lifecycle.coroutineScope, spinning, message, onFailure, onResult)
}

/**
 * The default GlobalScope is bound to no lifecycle, so the callbacks can run after the screen is
 * gone.
 */
fun <T> Call<T>.asResult(
    scope: CoroutineScope = GlobalScope,
    spinning: Boolean = false,
    message: String? = null,
    onFailure: ((Throwable) -> Unit)? = null,
    onResult: (T) -> Unit
) {
    asResponse(scope, spinning, message, onFailure) {
        // Throwing here sends a non-2xx response into asResponse's catch block, along with network
        // errors.
        if (!it.isSuccessful) {
            throw HttpException(it)
        }
        // A successful empty body, such as a 204, fails here; the dedicated exception type gets
        // its own debug toast.
        onResult(it.body() ?: throw KotlinNullPointerException("response body was null but its type was declared as non-null"))
    }
}

fun <T : Any> Call<T>.asNullable(
    fragment: Fragment,
    spinning: Boolean = false,
    message: String? = null,
    onFailure: ((Throwable) -> Unit)? = null,
    onResult: (T?) -> Unit
) {
    asNullable(fragment.lifecycle.coroutineScope, spinning, message, onFailure, onResult)
}

fun <T : Any> Call<T>.asNullable(
    activity: FragmentActivity,
    spinning: Boolean = false,
    message: String? = null,
    onFailure: ((Throwable) -> Unit)? = null,
    onResult: (T?) -> Unit
) {
    asNullable(activity.lifecycle.coroutineScope, spinning, message, onFailure, onResult)
}

fun <T : Any> Call<T>.asNullable(
    scope: CoroutineScope = GlobalScope,
    spinning: Boolean = false,
    message: String? = null,
    onFailure: ((Throwable) -> Unit)? = null,
    onResult: (T?) -> Unit
) {
    asResponse(scope, spinning, message, onFailure) {
        if (!it.isSuccessful) {
            throw HttpException(it)
        }
        // A missing body reaches the callback as null instead of failing.
        onResult(it.body())
    }
}

fun <T> Call<T>.asResponse(
    fragment: Fragment,
    spinning: Boolean = false,
    message: String? = null,
    onFailure: ((Throwable) -> Unit)? = null,
    onResult: (Response<T>) -> Unit
) {
    asResponse(fragment.lifecycle.coroutineScope, spinning, message, onFailure, onResult)
}

fun <T> Call<T>.asResponse(
    activity: FragmentActivity,
    spinning: Boolean = false,
    message: String? = null,
    onFailure: ((Throwable) -> Unit)? = null,
    onResult: (Response<T>) -> Unit
) {
    asResponse(activity.lifecycle.coroutineScope, spinning, message, onFailure, onResult)
}

fun <T> Call<T>.asResponse(
    scope: CoroutineScope = GlobalScope,
    spinning: Boolean = false,
    message: String? = null,
    onFailure: ((Throwable) -> Unit)? = null,
    onResponse: (Response<T>) -> Unit
) {
    scope.launch(Dispatchers.Main) {
        // A dialog appears only for a live foreground activity, and only when spinning is set or a
        // message is given; a message selects the loading dialog over the spinner.
        val dialog = Env.foregroundActivity?.takeIf {
            !it.isFinishing && !it.isDestroyed && (spinning || !message.isNullOrEmpty())
        }?.run {
            if (message.isNullOrEmpty()) DialogUtil.showSpinning(this) else DialogUtil.showLoading(this, message)
        }

        try {
            // Exceptions thrown by the onResponse callback itself also land in the catch block.
            onResponse(awaitResponse())
        } catch (ex: Throwable) {
            if (Env.isDebuggable) {
                ex.printStackTrace()
            }
            Env.foregroundActivity?.let {
                // Release builds toast neither HTTP errors nor null bodies, and other throwable
                // types, including coroutine cancellation, get no toast.
                when (ex) {
                    is HttpException -> if (Env.isDebuggable) {
                        // For example, a 500 with a blank server message shows the fixed text
                        // followed by 500.
                        val serverMessage = ex.response()?.error()?.message
                        it.toast(if (serverMessage.isNullOrBlank()) "请求失败${ex.code()}" else serverMessage)
                    }
                    is IOException -> it.toast("网络异常")
                    is JsonDataException -> it.toast("数据解析异常")
                    is KotlinNullPointerException -> if (Env.isDebuggable) it.toast("声明为非空类型但响应数据为空")
                }
            }

            // Runs for every caught throwable, after any toast.
            onFailure?.invoke(ex)

        } finally {
            // The dialog closes on success, failure and cancellation alike.
            dialog?.dismiss()
        }
    }
}
