/*
 * A dialog shown after an invite code is submitted, displaying the inviter's avatar and nickname.
 * The action button runs the caller's callback and then closes the dialog, while the close button
 * only dismisses it.
 */
package com.ellabex.superfarm.module.user.ui.dialog

import android.content.Context
import android.widget.ImageView
import coil.api.load
import com.ellabex.superfarm.module.user.R
import com.ellabex.superfarm.module.user.data.InviterInfo
import de.hdodenhof.circleimageview.CircleImageView
import ezy.ui.dialog.CustomDialog
import ezy.ui.extension.click
import android.widget.TextView

/**
 * 提交推荐码之后展示邀请人的详情
 */
class BindInviterDialog(context: Context, val data: InviterInfo, onAction: () -> Unit) : CustomDialog(context) {

    init {
        setDimAmount(.6f)
        setView(R.layout.dialog_bind_inviter)

        findViewById<CircleImageView>(R.id.img_avatar).load(data.avatar)
        findViewById<TextView>(R.id.txt_nickname).text = data.nickname

        // onAction runs before dismiss, so the callback is called while the dialog is still
        // showing.
        findViewById<TextView>(R.id.btn_action).click { onAction();dismiss() }
        findViewById<ImageView>(R.id.btn_close).click { dismiss() }
    }



}
