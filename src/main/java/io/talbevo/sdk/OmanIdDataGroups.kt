package io.talbevo.sdk

import java.io.InputStream

/**
 * The data groups of the Oman ID chip as the reader keeps them: each file is read whole from the
 * chip and uploaded as it is ([encoded]); the card's own layout of them is left to the backend.
 */
open class OmanIdDataGroup(inputStream: InputStream) {
    val encoded: ByteArray = inputStream.use { it.readBytes() }
}

class Dg1File(inputStream: InputStream) : OmanIdDataGroup(inputStream)
class Dg2File(inputStream: InputStream) : OmanIdDataGroup(inputStream)
class Dg4File(inputStream: InputStream) : OmanIdDataGroup(inputStream)
class Dg6File(inputStream: InputStream) : OmanIdDataGroup(inputStream)
class Dg10File(inputStream: InputStream) : OmanIdDataGroup(inputStream)
class Dg11File(inputStream: InputStream) : OmanIdDataGroup(inputStream)
class Dg13File(inputStream: InputStream) : OmanIdDataGroup(inputStream)
