/*
 * Shows a dimmed modal holding the contactUs text, with a close button and a copy button that puts
 * that same text on the clipboard and toasts a confirmation while leaving the dialog open.
 */
package com.ellabex.superfarm.module.user.ui.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.ellabex.superfarm.module.user.R
import ezy.handy.extension.toast
import ezy.ui.background.BackgroundTextView
import ezy.ui.dialog.CustomDialog
import ezy.ui.extension.click
import me.dradalin.framework.extenstion.setPrimaryClip

class UpgradeAgentDialog(context: Context, contactUs: String) : CustomDialog(context) {

    init {

        setDimAmount(0.6f)
        setView(R.layout.dialog_upgrade_agent)

        findViewById<BackgroundTextView>(R.id.txt_contact).text = contactUs

        findViewById<ImageView>(R.id.btn_close).click {
            dismiss()
        }

        findViewById<TextView>(R.id.btn_copy).click {
            context.setPrimaryClip(contactUs)
            context.toast("复制成功")
        }
    }
}
