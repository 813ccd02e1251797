package io.talbevo.sdk.core.domain.model

/** How the face in the audit-trail image is hidden; [type] is the code the image step takes. */
enum class ObfuscationType(val type: Int) {
    BLUR(0),
    PIXELATE(1),
    FILL(2)
}
