package ezy.arch.initiator

import android.app.Application
import android.content.pm.PackageManager

/**
 * Runs each module's initializers, listed in the application meta-data "initiator.<module>" as
 * comma-separated class names in run order.
 */
object Initiator {

    fun init(app: Application, vararg modules: String) {
        val meta = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
        for (module in modules) {
            meta?.getString("initiator.$module")?.split(",")?.forEach {
                (Class.forName(it.trim()).getDeclaredConstructor().newInstance() as Initializer).init(app)
            }
        }
    }
}
