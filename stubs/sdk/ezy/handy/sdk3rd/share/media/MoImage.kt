// Stand-in for the image medium of the share SDK behind ezy.handy.sdk3rd: the image's encoded bytes.
package ezy.handy.sdk3rd.share.media

class MoImage(bytes: ByteArray)
