package io.talbevo.sdk.core.exceptions

import net.sf.scuba.smartcards.CardServiceException

/** The chip's data could not be proven genuine (authentication failed, or a replay). */
class ChipValidationFailedException(message: String) : CardServiceException(message)
