/*
 * Resolves a route string to an activity or a RouteHandler class read from manifest meta-data,
 * running interceptors before either. The route table is built on the first go, from the modules
 * passed to init, and cached until init is called again. Builder.go parses the route, asks each
 * global interceptor, maps the Uri to a path and asks the target's named interceptors. It then
 * runs the handler or starts the activity with the query parameters and extras.
 */
package ezy.arch.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle

/**
 * Opens routes declared in the manifest: on an activity the meta-data "route.<module>" =
 * "<path>[|<interceptor>]...", on the application "route.<module>:<path>" =
 * "<RouteHandler class>[|<interceptor>]...".
 */
object Router {

    private class Target(val activity: String?, val handler: String?, val interceptors: List<String>)

    private var modules: Array<out String> = emptyArray()
    private var targets: Map<String, Target>? = null
    private val schemes = mutableSetOf<String>()
    private val interceptors = mutableListOf<Interceptor>()
    private val namedInterceptors = mutableMapOf<String, Interceptor>()

    fun init(vararg modules: String) {
        this.modules = modules
        // Dropping the cache makes the next go reread the manifest for the new modules.
        targets = null
    }

    fun addScheme(scheme: String) {
        schemes.add(scheme)
    }

    fun addInterceptor(interceptor: Interceptor) {
        interceptors.add(interceptor)
    }

    fun addNamedInterceptor(name: String, interceptor: Interceptor) {
        namedInterceptors[name] = interceptor
    }

    fun of(route: String) = Builder(route)

    // The tables are read on the first navigation, when a context is at hand.
    private fun targets(context: Context): Map<String, Target> = targets ?: HashMap<String, Target>().also { map ->
        val pm = context.packageManager
        val activities = pm.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES or PackageManager.GET_META_DATA).activities.orEmpty()
        val meta = pm.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        for (module in modules) {
            for (activity in activities) {
                val parts = activity.metaData?.getString("route.$module")?.split("|") ?: continue
                // The parts after the first are names looked up in namedInterceptors. For example,
                // "wallet|login" maps wallet to this activity, guarded by login.
                map[parts[0]] = Target(activity.name, null, parts.drop(1))
            }
            // A module's handler entries come after its activities, so they win for the same path;
            // later modules also overwrite earlier ones.
            meta?.keySet()?.filter { it.startsWith("route.$module:") }?.forEach { key ->
                val parts = meta.getString(key)!!.split("|")
                map[key.substringAfter(':')] = Target(null, parts[0], parts.drop(1))
            }
        }
        targets = map
    }

    // A plain path, or <scheme>://<path> for an added scheme.
    private fun pathOf(uri: Uri): String? = when (uri.scheme) {
        null -> uri.path
        in schemes -> "${uri.authority}${uri.path.orEmpty()}"
        else -> null
    }?.trim('/')

    class Builder(private val route: String) {
        private var flags = 0
        private var requestCode = -1
        private val extras = Bundle()

        fun flags(flags: Int) = apply { this.flags = flags }

        fun extras(block: Bundle.() -> Unit) = apply { extras.block() }

        fun extras(bundle: Bundle) = apply { extras.putAll(bundle) }

        fun requestCode(code: Int) = apply { requestCode = code }

        fun go(context: Context) {
            val uri = Uri.parse(route)
            val request = Request(uri, context)
            // any stops at the first interceptor that returns true, so later ones are not asked.
            if (interceptors.any { it.intercept(request) }) return
            // A path with no entry, or a Uri whose scheme was never added, ends the call silently.
            val target = pathOf(uri)?.let { targets(context)[it] } ?: return
            // A name with no registered interceptor counts as not consuming.
            if (target.interceptors.any { namedInterceptors[it]?.intercept(request) == true }) return

            if (target.handler != null) {
                (Class.forName(target.handler).getDeclaredConstructor().newInstance() as RouteHandler).handle(request)
                return
            }
            val intent = Intent().setClassName(context, target.activity!!).addFlags(flags)
            uri.queryParameterNames.forEach { intent.putExtra(it, uri.getQueryParameter(it)) }
            // Added after the query parameters, so a builder extra with the same key replaces the
            // query value.
            intent.putExtras(extras)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // A request code is used only from an Activity; otherwise it is ignored and a plain
            // start is made.
            if (requestCode >= 0 && context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
