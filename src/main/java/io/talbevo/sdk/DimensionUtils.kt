package io.talbevo.sdk

/** The camera screen's name for ViewUtils. */
typealias DimensionUtils = ViewUtils
