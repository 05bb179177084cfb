/*
 * A dialog where the user enters an invite code and binds to that inviter in two network steps.
 * The action button is enabled only while the field holds text. Clicking it sends the code to
 * TeamService.inviteInfo, and the result opens a BindInviterDialog. That dialog's callback calls
 * bindInviter with the same code, and after that result this dialog shows a toast and closes. Both
 * requests pass their results through asResult, tied to the current foreground activity.
 */
package com.ellabex.superfarm.module.user.ui.dialog

import android.app.Activity
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ellabex.superfarm.module.user.R
import com.ellabex.superfarm.module.user.api.TeamService

import ezy.handy.extension.toast
import ezy.ui.extension.click
import ezy.ui.extension.stringValue

import me.dradalin.framework.Env
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult

class QueryInviterDialog(context: Activity): ezy.ui.dialog.CustomDialog(context){

    init {
        setDimAmount(0.6F)
        setView(R.layout.dialog_query_inviter)

        findViewById<EditText>(R.id.edt_code).also { view ->
            view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }

        // The code is read at click time. Until the watcher first fires, the button's enabled
        // state comes from the layout.
        findViewById<TextView>(R.id.btn_action).also { view ->
            view.click {
                getInviteInfo(findViewById<EditText>(R.id.edt_code).stringValue())
            }
        }

        findViewById<ImageView>(R.id.btn_close).also { view ->
            view.click {
                dismiss()
            }
        }

        findViewById<EditText>(R.id.edt_code).also { view ->
            view.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

                // An empty field disables the action and uses the normal typeface. Any text
                // enables it and loads the bold asset font again on every edit.
                override fun afterTextChanged(editable: Editable) {
                    if(editable.length == 0){
                        findViewById<TextView>(R.id.btn_action).also { view ->
                            view.isEnabled = false
                        }

                        findViewById<EditText>(R.id.edt_code).also { view ->
                            view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        }
                    }else{
                        findViewById<TextView>(R.id.btn_action).also { view ->
                            view.isEnabled = true
                        }

                        findViewById<EditText>(R.id.edt_code).also { view ->
                            view.typeface = Typeface.createFromAsset(context.assets, "fonts/din_bold.otf")
                        }
                    }
                }

            })
        }
    }

    /**
     * The code is captured in the lambda, so the later bind call uses the exact code that was
     * queried even if the field has since changed.
     */
    private fun getInviteInfo(code: String) {
        API.get<TeamService>()
                .inviteInfo(code)
                .asResult(Env.foregroundActivity as AppCompatActivity) {
                    BindInviterDialog(context, it){bindInviter(code)}.show()
                }
    }

    fun bindInviter(code: String) {
        API.get<TeamService>()
                .inviterBind(code)
                .asResult(Env.foregroundActivity as AppCompatActivity) {
                    context.toast("绑定成功")
                    // Only this query dialog is dismissed here; BindInviterDialog is not touched.
                    dismiss()
                }
    }
}
