package io.talbevo.sdk

import java.io.InputStream

/** EF.DG8 of the Bahrain ID card's first application; not every card has it. */
class DataGroup8(inputStream: InputStream) : ChipDataFile(inputStream, 0x68)
