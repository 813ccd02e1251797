package io.talbevo.sdk

/** The Morocco ID card reader (reader.mar.id) binds the same views as the passport reader. */
typealias ActivityReaderBinding = NfcViewHolder3
