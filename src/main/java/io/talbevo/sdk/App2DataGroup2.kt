package io.talbevo.sdk

import java.io.InputStream

/** EF.DG2 of the Bahrain ID card's second application (place of birth and address). */
class App2DataGroup2(inputStream: InputStream) : ChipDataFile(inputStream, 0x62)
