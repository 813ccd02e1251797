package io.talbevo.sdk

/** What the ID or MRZ classifier recognised: a document layout, its document types and side. */
typealias DocumentClassification = DocumentLayout
