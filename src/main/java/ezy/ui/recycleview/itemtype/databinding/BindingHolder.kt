/*
 * Holder that attaches a data binding to its item view when constructed.
 */
package ezy.ui.recycleview.itemtype.databinding

import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import ezy.ui.recycleview.itemtype.ItemHolder

class BindingHolder(view: View) : ItemHolder(view) {

    /**
     * Created once per holder, so recycled rows reuse the same binding object.
     */
    val binding: ViewDataBinding? = DataBindingUtil.bind<ViewDataBinding>(view)
}
