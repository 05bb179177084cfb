/*
 * A dialog that shows the agent rule text, rendered as HTML from a string resource, over a 60% dim
 * background. It closes when its button is tapped.
 */
package com.ellabex.superfarm.module.user.ui.dialog

import android.content.Context
import android.widget.TextView
import com.ellabex.superfarm.module.user.R
import ezy.ui.dialog.CustomDialog
import ezy.ui.extension.click
import me.dradalin.framework.extenstion.view.setHtml

class AgentRuleDialog(context: Context) : CustomDialog(context) {
    init {
        setView(R.layout.dialog_agent_rule)
        setDimAmount(.6f)

        findViewById<TextView>(R.id.btn_known).click { dismiss() }
        findViewById<TextView>(R.id.txt_rule).setHtml(context.getString(R.string.agent_rule1))
    }
}
