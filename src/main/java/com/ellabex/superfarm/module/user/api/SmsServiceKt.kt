@file:JvmName("SmsServiceKt")

package com.ellabex.superfarm.module.user.api

// 手机验证码场景:
//   0: 默认
//   1: 绑定新手机(phoneBind)
//   2: 身份验证,修改手机(phoneVerify)
//   3: 修改手机(phoneModify)
//   4: 用手机登录
//   5: 绑定支付宝(alipay/modify)
const val SCENE_BIND_PHONE = 1
/**
 * Scene values must match the server's codes listed above; 0 means the default scene.
 */
const val SCENE_VERIFY_PHONE = 2
const val SCENE_MODIFY_PHONE = 3
const val SCENE_PHONE_LOGIN = 4
const val SCENE_MODIFY_ALIPAY = 5
