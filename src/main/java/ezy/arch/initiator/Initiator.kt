package ezy.arch.initiator

import android.app.Application
import ezy.handy.extension.meta

/**
 * Runs each module's initializers, listed in the application meta-data "initiator.<module>" as
 * comma-separated class names in run order.
 */
object Initiator {

    /**
     * Modules run in argument order, and a module with no meta-data is skipped. A trailing comma
     * gives an empty name, which Class.forName rejects.
     */
    fun init(app: Application, vararg modules: String) {
        for (module in modules) {
            app.meta("initiator.$module")?.split(",")?.forEach {
                (Class.forName(it.trim()).getDeclaredConstructor().newInstance() as Initializer).init(app)
            }
        }
    }
}
