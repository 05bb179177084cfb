/*
 * Runs bus observers on the main dispatcher under a supervisor job, so one failing child leaves
 * the others running. Uncaught failures go to the catch callback, or are printed when none is set.
 * Each job made by lazy reports its end to the finally callback. Both setters return the scope for
 * chaining, and the callbacks are read only when a failure or completion happens.
 */
package me.dradalin.framework.co

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class BusScope : CoroutineScope {
    private val exceptionHandler: CoroutineExceptionHandler = object :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            handleException(exception)
        }

    }

    /**
     * SupervisorJob keeps a failed child from cancelling the whole scope.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + exceptionHandler + SupervisorJob()

    private var catchBlock: ((BusScope, Throwable) -> Unit)? = null
    private var finallyBlock: ((BusScope, Throwable?) -> Unit)? = null

    internal fun handleException(e: Throwable) {
        // invoke returns Unit, never null, so the stack trace prints only when no catch callback
        // is set.
        catchBlock?.invoke(this, e) ?: e.printStackTrace()
    }

    private fun handleFinally(e: Throwable?) {
        finallyBlock?.invoke(this, e)
    }

    // 延迟启动，完成时执行 finally 回调
    internal fun lazy(block: suspend CoroutineScope.() -> Unit): Job {
        // With LAZY start, the job runs only once it is started or joined.
        return launch(start = CoroutineStart.LAZY) { block() }
            .also {
                // Receives null on normal completion, or else the cancellation or failure cause,
                // so finally also sees errors passed to catch.
                it.invokeOnCompletion { e ->
                    handleFinally(e)
                }
            }
    }

    /**
     * The default empty block silences failures instead of printing them.
     */
    fun catch(block: (BusScope, Throwable) -> Unit = {_, _->}): BusScope {
        catchBlock = block
        return this
    }

    fun finally(block: (BusScope, Throwable?) -> Unit = {_, _->}): BusScope {
        finallyBlock = block
        return this
    }

}
