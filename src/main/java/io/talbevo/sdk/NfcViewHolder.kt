package io.talbevo.sdk

/** The Ghana ID reader binds the same views as the passport reader (NfcViewHolder3). */
typealias NfcViewHolder = NfcViewHolder3
