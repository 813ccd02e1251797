package io.talbevo.sdk.reader.qat.id.view

/** A failed read of the Qatar ID card's chip, with the reason and the failure underneath. */
class NfcException(val reason: NfcError, cause: Throwable? = null) : Exception(reason.name, cause) {
    override fun toString(): String = "NfcException(reason=$reason, cause=$cause)"
}
