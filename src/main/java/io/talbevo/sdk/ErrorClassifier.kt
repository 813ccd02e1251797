package io.talbevo.sdk

import android.nfc.TagLostException
import net.sf.scuba.smartcards.CardServiceException

/** Sorts the exceptions of a chip read. */
object ErrorClassifier {

    /** The document left the reader's field: a TagLostException is the exception or one of its causes. */
    fun isDisconnected(e: Throwable): Boolean = generateSequence(e) { it.cause }.any { it is TagLostException }

    fun isDocumentDisconnected(e: Throwable): Boolean = isDisconnected(e)

    /**
     * After this the chip can answer no further command of the session: the document is gone, or
     * the chip reports a secure-messaging failure (SW 6987 data objects missing, 6988 data objects
     * incorrect), after which it has dropped its session keys.
     */
    fun isFatal(e: Throwable): Boolean = isDisconnected(e) ||
        generateSequence(e) { it.cause }.any { it is CardServiceException && (it.sw == 0x6987 || it.sw == 0x6988) }
}
