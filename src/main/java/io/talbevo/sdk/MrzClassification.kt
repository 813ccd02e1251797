package io.talbevo.sdk

/** An MRZ classifier class: the document layout it recognises (OtherDocumentLayout), under the name the document analyzer uses. */
typealias MrzClassification = OtherDocumentLayout
