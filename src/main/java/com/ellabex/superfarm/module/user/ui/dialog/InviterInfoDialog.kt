/*
 * A dialog that shows one inviter's details from the InviterInfo passed in: title, avatar,
 * nickname, an identified badge and the qq and wx contact values. All setup happens once in init,
 * and the only state is the constructor data. setView has to run first, because every later
 * findViewById looks in that layout. Each of the qq and wx rows picks its typeface, text, color
 * and copy-button state from whether its value is present, and the copy handlers then read the
 * text the row ended up showing.
 */
package com.ellabex.superfarm.module.user.ui.dialog

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import coil.api.load

import com.ellabex.superfarm.module.user.R
import com.ellabex.superfarm.module.user.data.InviterInfo

import de.hdodenhof.circleimageview.CircleImageView

import ezy.arch.router.Router
import ezy.handy.extension.toast
import ezy.ui.extension.click
import ezy.ui.extension.stringValue

import me.dradalin.framework.extenstion.setPrimaryClip

class InviterInfoDialog(context: Context,
                        val data: InviterInfo,
                        val title: String) : ezy.ui.dialog.CustomDialog(context) {

    init {
        setDimAmount(0.6F)
        // The layout must be set before any lookup below, or findViewById would not find these
        // views.
        setView(R.layout.dialog_inviter_info)

        findViewById<TextView>(R.id.txt_title).also { view ->
            view.text = title
        }

        findViewById<CircleImageView>(R.id.img_avatar).also { view ->
            view.load(data.avatar)
        }

        findViewById<TextView>(R.id.txt_nickname).also { view ->
            view.text = data.nickname
        }

        // GONE, not INVISIBLE, so the badge takes up no layout space when isIdentified is false.
        findViewById<TextView>(R.id.txt_identified).also { view ->
            view.visibility = if (data.isIdentified){
                View.VISIBLE
            }else{
                View.GONE
            }
        }

        // isNullOrEmpty treats null and "" the same. Either one gets the placeholder text in the
        // secondary color and a disabled copy button, so the placeholder cannot be copied.
        if (data.qq.isNullOrEmpty()) {
            findViewById<TextView>(R.id.txt_qq).also { view ->
                view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            findViewById<TextView>(R.id.txt_qq).also { view ->
                view.text = "未设置"
            }

            findViewById<TextView>(R.id.txt_qq).also { view ->
                view.setTextColor(ContextCompat.getColor(context, R.color.textSecondary))
            }

            findViewById<TextView>(R.id.btn_copy_qq).also { view ->
                view.isEnabled = false
            }
        } else {
            // createFromAsset loads the font file each time the dialog is built and throws if the
            // asset path does not exist.
            findViewById<TextView>(R.id.txt_qq).also { view ->
                view.typeface = Typeface.createFromAsset(context.assets, "fonts/din_bold.otf")
            }

            findViewById<TextView>(R.id.txt_qq).also { view ->
                view.text = data.qq
            }

            findViewById<TextView>(R.id.txt_qq).also { view ->
                view.setTextColor(ContextCompat.getColor(context, R.color.textPrimary))
            }

            findViewById<TextView>(R.id.btn_copy_qq).also { view ->
                view.isEnabled = true
            }
        }



        // Same rule as the qq row: a null or empty wx value shows the placeholder and disables its
        // copy button, and any other value shows the value in the bold font with copying enabled.
        if (data.wx.isNullOrEmpty()) {
            findViewById<TextView>(R.id.txt_wx).also { view ->
                view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            findViewById<TextView>(R.id.txt_wx).also { view ->
                view.text = "未设置"
            }

            findViewById<TextView>(R.id.txt_wx).also { view ->
                view.setTextColor(ContextCompat.getColor(context, R.color.textSecondary))
            }

            findViewById<TextView>(R.id.btn_copy_wx).also { view ->
                view.isEnabled = false
            }
        } else {
            findViewById<TextView>(R.id.txt_wx).also { view ->
                view.typeface = Typeface.createFromAsset(context.assets, "fonts/din_bold.otf")
            }

            findViewById<TextView>(R.id.txt_wx).also { view ->
                view.text = data.wx
            }

            findViewById<TextView>(R.id.txt_wx).also { view ->
                view.setTextColor(ContextCompat.getColor(context, R.color.textPrimary))
            }

            findViewById<TextView>(R.id.btn_copy_wx).also { view ->
                view.isEnabled = true
            }
        }

        // Close only dismisses the dialog; it changes no data.
        findViewById<ImageView>(R.id.btn_close).also { view ->
            view.click{
                dismiss()
            }
        }

        // This copies the displayed txt_wx text, not data.wx. The two match only because the copy
        // button is disabled whenever the placeholder is shown.
        findViewById<TextView>(R.id.btn_copy_wx).also { view ->
            view.click {
                context.setPrimaryClip(findViewById<TextView>(R.id.txt_wx).stringValue())
                context.toast("复制成功")
            }
        }

        findViewById<TextView>(R.id.btn_copy_qq).also { view ->
            view.click {
                context.setPrimaryClip(findViewById<TextView>(R.id.txt_qq).stringValue())
                context.toast("复制成功")
            }
        }

        // The route is opened with the clicked view's context. The dialog stays open while the
        // contact editor shows.
        findViewById<TextView>(R.id.btn_contact).also { view ->
            view.click { Router.of("user/edit/contact").go(it.context) }
        }
    }

}
