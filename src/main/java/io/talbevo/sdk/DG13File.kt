package io.talbevo.sdk

import java.io.InputStream

/** EF.DG13 of the Saudi ID card (issuing state, nationality, sex); not every card has it. */
class DG13File(inputStream: InputStream) : ChipDataFile(inputStream, 0x6D)
