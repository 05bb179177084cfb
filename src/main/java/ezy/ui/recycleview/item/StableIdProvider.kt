/*
 * Keeps a two-way map between adapter position and stable item id for the children attached to a
 * RecyclerView. The maps are kept current by an attach-state listener registered at construction.
 */
package ezy.ui.recycleview.item

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.HashMap

class StableIdProvider(private val recyclerView: RecyclerView) {

    private val mPositionToId = SparseArray<Long>()
    private val mIdToPosition = HashMap<Long, Int>()

    init {
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
                onDetached(view)
            }

            override fun onChildViewAttachedToWindow(view: View) {
                onAttached(view)
            }
        })
    }

    private fun onAttached(view: View) {
        val vh = recyclerView.findContainingViewHolder(view)?: return
        val position = vh.adapterPosition
        val id = vh.itemId
        // Only items with both a current position and a stable id are recorded. A newer entry at
        // the same position overwrites the old one.
        if (position != RecyclerView.NO_POSITION && id != RecyclerView.NO_ID) {
            mPositionToId.put(position, id)
            mIdToPosition.put(id, position)
        }
    }

    private fun onDetached(view: View) {
        val vh = recyclerView.findContainingViewHolder(view) ?:return
        // The position recorded at attach decides which entries are removed: by detach time the
        // adapter position may have shifted or be NO_POSITION (a removed item).
        val position = mIdToPosition[vh.itemId] ?: RecyclerView.NO_POSITION
        val id = vh.itemId
        if (position != RecyclerView.NO_POSITION && id != RecyclerView.NO_ID) {
            // Another item may have been attached at this position since, so the position entry is
            // removed only if it still holds this id.
            if (mPositionToId.get(position) == id) mPositionToId.delete(position)
            mIdToPosition.remove(id)
        }
    }

    fun getId(position: Int): Long? {
        // Returns null for positions with no attached item recorded.
        return mPositionToId.get(position, null)
    }

    fun getPosition(id: Long): Int {
        // Returns NO_POSITION for ids that are not currently recorded.
        return mIdToPosition[id] ?: RecyclerView.NO_POSITION
    }
}
