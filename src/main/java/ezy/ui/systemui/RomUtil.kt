package ezy.ui.systemui

import android.os.Build

/**
 * Vendor ROM checks from system properties and Build.DISPLAY.
 */
object RomUtil {

    /** MIUI V6 or later: ro.miui.ui.version.name is "V6", "V7", ... */
    fun isMiui6(): Boolean = version(prop("ro.miui.ui.version.name")) >= 6

    /** EMUI sets ro.build.version.emui, e.g. "EmotionUI_3.1" */
    fun isEmui(): Boolean = prop("ro.build.version.emui").isNotEmpty()

    /**
     * Matches "EmotionUI_3.1" and the space-separated form; a missing property gives false.
     */
    val isEmui3: Boolean
        get() = prop("ro.build.version.emui").let { it.contains("EmotionUI_3") || it.contains("EmotionUI 3") }

    /** Flyme 4 or later: Build.DISPLAY is like "Flyme OS 4.5.4.2U" */
    fun isFlyme4(): Boolean = Build.DISPLAY.contains("Flyme", true) && version(Build.DISPLAY) >= 4

    /** ColorOS sets ro.build.version.opporom */
    fun isOppo(): Boolean = prop("ro.build.version.opporom").isNotEmpty()

    // first number in the text, or 0
    private fun version(text: String): Int = Regex("\\d+").find(text)?.value?.toIntOrNull() ?: 0

    /**
     * SystemProperties is hidden API, so it is reached by reflection. Any failure gives an empty
     * string, and every check then returns false.
     */
    private fun prop(key: String): String = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key) as String
    } catch (e: Exception) {
        ""
    }
}
