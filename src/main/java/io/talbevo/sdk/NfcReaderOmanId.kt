package io.talbevo.sdk

import android.nfc.Tag

/**
 * The Oman ID reader's chip engine: reads the card on the tag with the document number and dates
 * (OmanIdReader) and keeps the repository the screen uploads the data groups with.
 */
internal class NfcReaderOmanId(val repository: ReaderRepository) {

    fun readChip(
        tag: Tag,
        documentNumber: String,
        dateOfBirth: String,
        dateOfExpiry: String,
        updateProgress: ProgressLambda
    ): OmanIdData = OmanIdReader.readOmanIdData(tag, arrayOf(documentNumber, dateOfBirth, dateOfExpiry), updateProgress)
}
