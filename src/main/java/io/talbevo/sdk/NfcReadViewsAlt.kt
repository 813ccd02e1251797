package io.talbevo.sdk

/** The Bahrain ID reader's binding (uq_read_bhr_id_activity_reader, the passport reader's layout): the same views as the passport reader's. */
typealias NfcReadViewsAlt = NfcViewHolder3
