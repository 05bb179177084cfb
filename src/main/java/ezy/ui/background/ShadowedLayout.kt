/*
 * Hosts children on a ShadowedDrawable background and uses that drawable's clip to cut what the
 * children draw. The layout requires XML attributes and renders in a software layer.
 */
package ezy.ui.background

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

class ShadowedLayout @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private val mBackground: ShadowedDrawable

    init {
        if (attrs == null) {
            // The attributes are required to build the ShadowedDrawable, so creating the layout
            // from code without them fails here.
            throw NullPointerException()
        }

        mBackground = ShadowedDrawable(context, attrs)
        background = mBackground
        // A software layer is used so that the shadow layer on the path is drawn.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn into their own layer so that drawClip, called after super, acts only
        // on their pixels before restore composites the layer.
        canvas.saveLayer(RectF(mBackground.bounds), null)
        super.dispatchDraw(canvas)
        mBackground.drawClip(canvas)
        canvas.restore()
    }
}
