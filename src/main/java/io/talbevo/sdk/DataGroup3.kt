package io.talbevo.sdk

import java.io.InputStream

/** EF.DG3 (finger images) of the Bahrain ID card's first application. */
class DataGroup3(inputStream: InputStream) : ChipDataFile(inputStream, 0x63)
