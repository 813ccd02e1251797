package io.talbevo.sdk

import java.io.InputStream

/** EF.DG1 of the Bahrain ID card's second application (name, date of birth, nationality). */
class App2DataGroup1(inputStream: InputStream) : ChipDataFile(inputStream, 0x61)
