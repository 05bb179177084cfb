// Stand-in for Qiyu customer service's YSFUserInfo (com.qiyukf.unicorn.api), which no registry here serves.
package com.qiyukf.unicorn.api

class YSFUserInfo {
    var userId: String? = null
    var data: String? = null
}
