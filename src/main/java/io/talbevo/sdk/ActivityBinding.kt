package io.talbevo.sdk

/** The Iraq ID card reader (reader.irq.id) binds the same views as the passport reader. */
typealias ActivityBinding = NfcViewHolder3
