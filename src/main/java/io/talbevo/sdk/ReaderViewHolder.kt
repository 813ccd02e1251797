package io.talbevo.sdk

/** The Turkish ID card reader (reader.tur.id) binds the same views as the passport reader. */
typealias ReaderViewHolder = NfcViewHolder3
