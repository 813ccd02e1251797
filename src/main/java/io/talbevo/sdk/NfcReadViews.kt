package io.talbevo.sdk

/** The Senegal ID card reader (reader.sen.id) binds the same views as the passport reader. */
typealias NfcReadViews = NfcViewHolder3
