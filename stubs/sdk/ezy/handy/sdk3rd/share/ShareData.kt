// Stand-in for the share payload of the share SDK behind ezy.handy.sdk3rd (the stand-in sends it nowhere).
package ezy.handy.sdk3rd.share

import ezy.handy.sdk3rd.share.media.MoImage

class ShareData(media: MoImage)
