/*
 * Hosts children on a BubbleDrawable background and clips what they draw to the bubble's rounded
 * body. The layout requires XML attributes and renders in a software layer.
 */
package ezy.ui.background

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

class BubbleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private val mBackground: BubbleDrawable

    init {
        if (attrs == null) {
            // The attributes are the only source of the bubble's styling, so building the layout
            // from code without them fails here.
            throw NullPointerException()
        }

        mBackground = BubbleDrawable(context, attrs)
        background = mBackground
        // A software layer is used so that the paint shadow layer on the bubble path is drawn.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn into a separate layer; clip then erases their pixels outside the
        // bubble before restore composites the layer. The clip has to come after super so it can
        // cut what the children drew.
        canvas.saveLayer(RectF(mBackground.bounds), null)
        super.dispatchDraw(canvas)
        mBackground.clip(canvas)
        canvas.restore()
    }
}
