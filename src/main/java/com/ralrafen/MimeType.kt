package com.ralrafen

/**
 * The image types a selection may be limited to; the name is the MediaStore MIME type.
 */
enum class MimeType(val mimeTypeName: String) {
    /**
     * mimeTypeName is compared with MediaStore's MIME_TYPE column when the picker queries images.
     */
    JPEG("image/jpeg"),
    PNG("image/png")
}
