// Stand-in for the WeChat / Alipay sign-in and share SDK configuration behind ezy.handy.sdk3rd: the stand-in talks
// to neither platform, so it needs no app ids.
package ezy.handy.sdk3rd

object SdkConfig {
    fun setAlipay(appId: String, scheme: String) {}
    fun setWeixin(appId: String) {}
}
