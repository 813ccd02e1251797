package io.talbevo.sdk

import java.io.InputStream

/** EF.DG18 of the Saudi ID card (the holder's portrait). */
class DG18File(inputStream: InputStream) : ChipDataFile(inputStream, 0x72)
