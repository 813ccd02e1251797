package io.talbevo.sdk

/** The Saudi ID reader's binding (uq_read_sau_id_activity_reader, the passport reader's layout): the same views as the passport reader's. */
typealias NfcViewHolder4 = NfcViewHolder3
