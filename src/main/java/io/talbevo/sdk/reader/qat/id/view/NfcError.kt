package io.talbevo.sdk.reader.qat.id.view

/** Why a read of the Qatar ID card's chip failed (NfcException.reason). */
enum class NfcError {
    /** The reader has no chip session yet (the tag could not be opened). */
    UNINITIALIZED,
    /** The card refused the access keys (document number, date of birth, date of expiry). */
    BAC_ERROR,
    /** The card did not answer in time. */
    TIMEOUT,
    /** The card left the reader's field during the read. */
    TAG_LOST,
    /** Any other failure of a command or of a file. */
    READ_ERROR
}
