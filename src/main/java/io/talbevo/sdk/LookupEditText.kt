package io.talbevo.sdk

/** The lookup form's text input: a ClearableEditText. */
typealias LookupEditText = ClearableEditText
