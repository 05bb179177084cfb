/*
 * Read-only settings backed by one shared map. Each property returns the map entry stored under
 * its key, or under its property name, and falls back to its default when there is no entry.
 * putAll merges entries, and later reads see them because nothing is cached.
 */
package me.dradalin.framework

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

object ConfigData {

	/** 是否使用机器人 */
	val useRobot: Boolean by ConfigItem(false)

	/** h5 页面地址 */
	val h5Url: String by ConfigItem("http://web.sample.example/")

	/** 资源地址 */
	val resUrl: String by ConfigItem("")

	/** 玩法说明页的地址 */
	val howToPlayUrl: String by ConfigItem("")

	/** 隐私开关 */
	val privacySwitch: Int by ConfigItem(0)

	/** 模式 */
	val mode: Int by ConfigItem(0)

	/** 开屏广告类型 */
	val splashAdvertType: Int by ConfigItem(1)

	class ConfigItem<T : Any>(
		val default: T,
		val key: String? = null
	) : ReadOnlyProperty<Any, T> {

		companion object {
			private val items: HashMap<String, Any> = hashMapOf()

			fun putAll(from: Map<String, Any>) {
				items.putAll(from)
			}
		}

		@Suppress("UNCHECKED_CAST")
		override fun getValue(thisRef: Any, property: KProperty<*>): T {
			// The cast is unchecked, so an entry of the wrong type fails only where the property
			// is read.
			return (items[key ?: property.name] ?: default) as T
		}
	}

	/** 批量设置数据 */
	fun putAll(from: Map<String, Any>) {
		ConfigItem.putAll(from)
	}
}
