package io.talbevo.sdk

import java.io.InputStream

/** EF.DG6 of the Bahrain ID card's first application (issuing state and document number). */
class DataGroup6(inputStream: InputStream) : ChipDataFile(inputStream, 0x66)
