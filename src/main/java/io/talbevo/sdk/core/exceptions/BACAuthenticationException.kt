package io.talbevo.sdk.core.exceptions

import net.sf.scuba.smartcards.CardServiceException

/** The chip refused access with the document's keys; [sw] keeps the chip's status word. */
class BACAuthenticationException : CardServiceException {
    constructor(message: String) : super(message)
    constructor(cause: CardServiceException) : super(cause.message, cause, cause.sw)
    constructor(cause: Throwable) : super(cause.message, cause)
}
