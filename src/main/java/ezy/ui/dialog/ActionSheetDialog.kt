/*
 * A bottom dialog that lists string items above a cancel button. Every tap, on an item or on
 * cancel, goes to one optional listener and then dismisses the dialog. Cancel reports position -1
 * with a null parent, so callers can tell it apart. showWithAction wraps a lambda as that listener
 * and shows the dialog.
 */
package ezy.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

/**
 * iOS ActionSheet 风格的 Dialog
 */
open class ActionSheetDialog(context: Context, themeResId: Int, items: Array<String>, cancel: String = "取消") : BottomDialog(context, themeResId, false) {

    /**
     * This uses theme 0 and the default cancel label.
     */
    constructor(context: Context, items: Array<String>) : this(context, 0, items)

    private var mListener: AdapterView.OnItemClickListener? = null

    init {
        val content = LayoutInflater.from(context).inflate(R.layout.naive_dialog_actionsheet, null)
        val lv = content.findViewById<ListView>(android.R.id.list)
        lv.adapter = ArrayAdapter<String>(context, R.layout.naive_dialog_actionsheet_item, android.R.id.text1, items)
        // The listener runs before dismiss; with no listener set, the tap only dismisses.
        lv.setOnItemClickListener { parent, view, position, id ->
            mListener?.onItemClick(parent, view, position, id)
            dismiss()
        }
        val btn = content.findViewById<TextView>(R.id.btn_cancel)
        btn.text = cancel
        btn.setOnClickListener {
            // Position -1 and id 0 mark the cancel button.
            mListener?.onItemClick(null,it,-1,0)
            dismiss()
        }
        setView(content)
    }

    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener) {
        mListener = listener
    }

    /**
     * This replaces any earlier listener; the action receives -1 when cancel is tapped.
     */
    fun showWithAction(action: (Int) -> Unit) {
        setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                action(position)
            }
        })
        show()
    }
}
