package io.talbevo.sdk

/** The card-side classifier's result, under the name the document analyzer uses. */
typealias CardSideResult = CardSideClassifierResult
