// Stand-in for the GDT / YLH (Tencent) ad SDK's AdError (com.qq.e.comm.util); the stand-in ads never fail.
package com.qq.e.comm.util

class AdError(val errorCode: Int, val errorMsg: String)
