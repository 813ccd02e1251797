package io.talbevo.sdk

/** An ID classifier class: the ID card layout it recognises (IdCardLayout), under the name the document analyzer uses. */
typealias IdType = IdCardLayout
