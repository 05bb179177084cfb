package ezy.arch.initiator

import android.app.Application

/**
 * One start-up unit of a module, run by [Initiator].
 */
interface Initializer {
    /**
     * Created through its no-argument constructor, then called once with the application.
     */
    fun init(app: Application)
}
