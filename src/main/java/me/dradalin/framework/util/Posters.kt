/*
 * Builds poster data on a bundled asset image named by poster. It lays an avatar, a QR code of the
 * qrcode string and three bold text lines at fixed pixel positions.
 */
package me.dradalin.framework.util

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import ezy.ui.widget.poster.PosterData

object Posters {

    fun make(poster: String, avatar: String, title: String, desc: String, desc2: String, qrcode: String): PosterData {
        return PosterData.build("file:///android_asset/posters/$poster.png") {
            image(avatar, 94f, 1646f, 170, 170, true)
            // Encoded synchronously as a 265-pixel bitmap, matching the 265×265 slot it is drawn
            // into.
            val qrc = QRCodeEncoder.syncEncodeQRCode(qrcode, 265)
            bitmap(qrc, 720f, 1560f, 265, 265)
            // toInt is needed because this hex literal exceeds Int range and so is a Long.
            val color = 0xFF3E3E3E.toInt()
            text(title, 94f, 1558f, 560, color, 52f, bold = true)
            text(desc, 300f, 1650f, 370, color, 48f, bold = true)
            text(desc2, 300f, 1710f, 370, color, 36f, bold = true)
        }
    }

}
