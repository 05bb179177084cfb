/*
 * Plain open RecyclerView holder that the providers here create, bind or subclass.
 */
package ezy.ui.recycleview.itemtype

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
