package io.talbevo.sdk

/** The Oman ID reader's screen (uq_read_omn_id_activity_reader) binds the same views as the passport reader. */
typealias UqReadOmnIdActivityReaderBinding = NfcViewHolder3
