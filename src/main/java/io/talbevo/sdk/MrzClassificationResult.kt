package io.talbevo.sdk

/** The MRZ classifier's result, under the name the document analyzer uses. */
typealias MrzClassificationResult = MrzClassifierResult
