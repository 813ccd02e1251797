package io.talbevo.sdk

/** The Qatar ID reader's binding (uq_read_qat_id_activity_reader, the passport reader's layout): the same views as the passport reader's. */
typealias NfcReaderBinding = NfcViewHolder3
