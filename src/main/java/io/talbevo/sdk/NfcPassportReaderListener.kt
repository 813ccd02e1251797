package io.talbevo.sdk

/** What the Morocco ID reader hears from TalbevoNfcPassportReader.readDocument: each step read, then the files. */
internal interface NfcPassportReaderListener {
    fun onSteck(message: Int)
    fun onDocumentRead(dataFiles: IdDataFilesAlt)
}
