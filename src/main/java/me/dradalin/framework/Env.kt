/*
 * Process-wide runtime state. init stores the Application and registers lifecycle callbacks; the
 * lazy values all read application, so they must not be touched before init. The callbacks record
 * the last resumed activity for getTopActivity and getForegroundActivity. syncServerTime stores an
 * offset that serverTime then applies to the monotonic clock.
 */
package me.dradalin.framework

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.util.Base64

import com.meituan.android.walle.WalleChannelReader

import ezy.handy.extension.decodeHex
import ezy.handy.extension.getVersionName
import ezy.handy.extension.meta
import ezy.handy.utility.Crypto

import java.lang.ref.WeakReference
import java.util.Locale

import javax.crypto.Cipher

import me.dradalin.framework.ui.ArchActivity

/**
 * 运行时的环境变量
 */
object Env {

	/** 全局 Application，初始化执行后有效 */
	lateinit var application: Application
		/**
		 * Only init assigns it; reading before init throws UninitializedPropertyAccessException.
		 */
		private set

	private val applicationLifecycleCallback = ApplicationLifecycleCallback()

	/** RSA 公钥 */
	private var publicKey: String =
		"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy5HaGyYPi7G+pDMPXRjvj8AJQ3rrr7GrMe15P5aPNmfX6Ww5q299cZuabjUwRTabGlecUFDYwYWlXQ+7E8QPx+rxcDpEdFs07CEfNQrr3BVE7NRBdfW0FcM/++qho6CAJ0tpMowW2Rjn75S7BMz3iFuv2AdFo1g0HMRG8O+cRbpjkui/MrGbGcqL7OLHn+B5TSBiQksPxeVKFJh5fGPEKNi23nfZptvjkGZ717iAa5eANI+OOoQMHAD0nbu8im5lATlfU2YrMw3TWtccfMYwrhjk1kBWZ/KmFaF8fZTcLaAWKBmPnqWQv6X0M2uzbgSmsQNtLMgujjykG1dq/9cydQIDAQAB"

	/**
	 * Long.MIN_VALUE marks "never synced".
	 */
	private var diffTime = Long.MIN_VALUE


	/** 是否使用debug模式 */
	val isDebuggable: Boolean by lazy {
		try {
			// The class is looked up under the runtime package name, so if BuildConfig lives in
			// another package the lookup fails and the result is false.
			val clazz = Class.forName("${application.packageName}.BuildConfig")
			val field = clazz.getDeclaredField("DEBUG")
			field.getBoolean(null)
		} catch (e: Exception) {
			false
		}
	}

	/** 是否在主进程 */
	val isInMainProcess: Boolean by lazy {
		val pid = Process.myPid()
		val am = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
		// False when the process list is null or has no entry for this pid.
		application.packageName == am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
	}

	/** 版本名 */
	val versionName: String by lazy {
		application.getVersionName()
	}

	/** 版本号 */
	val versionCode: Int by lazy {
		try {
			val clazz = Class.forName("${application.packageName}.BuildConfig")
			val field = clazz.getDeclaredField("VERSION_CODE")
			// Any failure to look up the field yields 0.
			field.getInt(null)
		} catch (e: Exception) {
			0
		}
	}

	/** 渠道号 */
	val channel: String by lazy {
		application.getInstallChannel()
	}

	/** 请求UA: "包名/版本名 (Linux; U; Android 系统版本; 语言-国家) (渠道; 版本号)" */
	val userAgent: String by lazy {
		application.getUserAgent()
	}

	/** 设备ID */
	val deviceId : String by lazy {
		""
	}

	/** ApiKey */
	val apiKey: String by lazy {
		application.meta("API_KEY")?.run {
			val enc = decodeHex()
			// A decrypted result shorter than 255 bytes makes copyOfRange throw; lazy does not
			// cache a failure, so the next access runs this again. A missing meta value gives "".
			val dec = Crypto.rsa(enc, Cipher.DECRYPT_MODE, Crypto.rsaPublicKey(Base64.decode(publicKey, Base64.DEFAULT)))
			// 取解密结果中固定位置的 32 字节
			String(dec.copyOfRange(223, 255), Charsets.UTF_8)
		} ?: ""
	}

	/** ApiUrl */
	val apiUrl: String by lazy {
		application.meta("API_URL") ?: ""
	}

	/** 获得顶层 Activity */
	fun getTopActivity(): Activity? {
		// Null until some activity resumes, or after it is collected. It is not cleared on pause
		// or destroy.
		return applicationLifecycleCallback.top.get()
	}

	/** 获得前台的 ArchActivity  */
	fun getForegroundActivity(): ArchActivity? {
		return applicationLifecycleCallback.foreground.get()
	}

	/** 前台的 ArchActivity（属性形式） */
	val foregroundActivity: ArchActivity?
		@JvmName("foregroundActivity") get() = getForegroundActivity()

	/** 初始化 */
	fun init(app: Application) {
		application = app
		// Activities resumed before this call are never recorded.
		application.registerActivityLifecycleCallbacks(applicationLifecycleCallback)
	}

	/** 获得服务器时间 */
	val serverTime: Long
		get() = if (diffTime == Long.MIN_VALUE) System.currentTimeMillis() else diffTime + SystemClock.elapsedRealtime()

	/** 同步服务器时间 */
	fun syncServerTime(time: Long) {
		// Stores the server time minus elapsedRealtime. For example, server time 1,000,000 at
		// elapsed 200 gives 999,800, and at elapsed 500 serverTime returns 1,000,300. Changes to
		// the wall clock do not affect the result; before any sync, serverTime returns the local
		// clock.
		diffTime = time - SystemClock.elapsedRealtime()
	}


	internal fun Context.getInstallChannel(): String {
		// Falls back to "default" when the package has no channel.
		return WalleChannelReader.getChannel(this, "default").toString()
	}

	/**
	 * Produces something like "pkg/1.2 (Linux; U; Android 13; en-us) (default; 12)". The version
	 * values and channel come from Env, and the package name comes from the receiver.
	 */
	internal fun Context.getUserAgent(): String = String.format("%s/%s (Linux; U; Android %s; %s-%s) (%s; %s)",
		packageName,
		versionName,
		Build.VERSION.RELEASE,
		Locale.getDefault().language,
		Locale.getDefault().country.lowercase(Locale.getDefault()),
		channel,
		versionCode
	)

	private class ApplicationLifecycleCallback : Application.ActivityLifecycleCallbacks {
		// Weak references so tracking never keeps a finished activity in memory.
		var top = WeakReference<Activity>(null)
		var foreground = WeakReference<ArchActivity>(null)

		override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
		override fun onActivityStarted(activity: Activity) {}
		override fun onActivityStopped(activity: Activity) {}
		override fun onActivityPaused(activity: Activity) {}
		// Only resume updates the references, so a non-ArchActivity changes top but leaves
		// foreground at the last ArchActivity.
		override fun onActivityResumed(activity: Activity) {
			top = WeakReference(activity)
			if (activity is ArchActivity) {
				foreground = WeakReference(activity)
			}
		}

		override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
		override fun onActivityDestroyed(activity: Activity) {}
	}

}
