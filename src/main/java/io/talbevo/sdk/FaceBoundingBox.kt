package io.talbevo.sdk

/** The face box of the document face detector: a BoundingBox in its 224 x 224 input space. */
typealias FaceBoundingBox = BoundingBox
