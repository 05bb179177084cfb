// Stand-in for Qiyu customer service's ConsultSource (com.qiyukf.unicorn.api): where a consultation comes from.
package com.qiyukf.unicorn.api

class ConsultSource(uri: String?, title: String, custom: String) {
    var groupId = 0L
    var robotFirst = false
}
