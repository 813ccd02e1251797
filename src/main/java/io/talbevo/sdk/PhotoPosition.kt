package io.talbevo.sdk

/** Where the holder's photo sits on a document's photo side. */
enum class PhotoPosition {
    LEFT,
    CENTER
}
