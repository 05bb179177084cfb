/*
 * Shows a CashResult passed in as a parcelable argument through data binding. If the argument is
 * missing, it falls back to a result with "--" in all four fields. The Done button and the
 * toolbar's back button both close the screen.
 */
package com.ellabex.superfarm.module.user.ui.wallet

import com.ellabex.superfarm.module.user.R
import com.ellabex.superfarm.module.user.data.CashResult
import com.ellabex.superfarm.module.user.databinding.ActivityBalanceCashResultBinding
import ezy.handy.argument.ArgumentParcelable
import ezy.ui.extension.click
import me.dradalin.framework.extenstion.dataBinding
import me.dradalin.framework.extenstion.view.navigationAsBackButton
import me.dradalin.framework.ui.ArchActivity

class BalanceCashResultActivity : ArchActivity(R.layout.activity_balance_cash_result) {

    val result: CashResult by ArgumentParcelable(CashResult("--", "--", "--", "--"))

    val binding: ActivityBalanceCashResultBinding by dataBinding()

    override fun onSetupUI() {
        binding.toolbar.navigationAsBackButton(this)
        binding.item = result
        binding.btnDone.click { finish() }
    }
}
