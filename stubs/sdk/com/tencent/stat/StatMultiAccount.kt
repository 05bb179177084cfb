// Stand-in for Tencent MTA analytics' StatMultiAccount (com.tencent.stat): an account to bind reports to.
package com.tencent.stat

class StatMultiAccount(type: AccountType, account: String) {
    enum class AccountType { CUSTOM }
}
