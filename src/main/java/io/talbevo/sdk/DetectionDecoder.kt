package io.talbevo.sdk

/** The eyes-and-mouth detector's name for the face coordinate helpers. */
internal typealias DetectionDecoder = FaceScanningUtil
