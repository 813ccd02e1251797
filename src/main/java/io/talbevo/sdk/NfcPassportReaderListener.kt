package io.talbevo.sdk

/** What the Morocco ID reader hears from TalbevoNfcPassportReader.readDocument: each step read, then the files. */
internal interface NfcPassportReaderListener {
    fun onStep(step: Int)
    fun onDocumentRead(dataFiles: IdDataFilesAlt)
}
