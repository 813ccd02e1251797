package io.talbevo.sdk

/**
 * The files of the Emirates ID chip, each one BER-TLV object (a template holding primitive
 * fields). Making one parses the file, so a malformed file throws; the reader keeps the bytes and
 * uploads them as they are. Fields are UTF-8 text, dates yyyyMMdd:
 * - DG1 (card number, tag 0x61): 0x80 card number;
 * - DG3 (non-modifiable data, tag 0x63): 0x83 date of birth, 0x85 date of expiry.
 */
open class UaeIdFile(val encoded: ByteArray) {

    /** The primitive fields of the file by tag, in the order they come. */
    protected val fields: Map<Int, ByteArray> = LinkedHashMap<Int, ByteArray>().also { parse(encoded, 0, encoded.size, it) }

    protected fun text(tag: Int): String = fields[tag]?.toString(Charsets.UTF_8) ?: ""

    private fun parse(d: ByteArray, from: Int, to: Int, out: MutableMap<Int, ByteArray>) {
        var at = from
        while (at < to) {
            val first = d[at].toInt() and 0xFF
            var tag = first
            at++
            if (first and 0x1F == 0x1F) {
                do {
                    require(at < to) { "tag past the end of the file" }
                    tag = (tag shl 8) or (d[at].toInt() and 0xFF)
                } while (d[at++].toInt() and 0x80 != 0)
            }
            require(at < to) { "no length" }
            var length = d[at++].toInt() and 0xFF
            if (length > 0x80) {
                val n = length and 0x7F
                require(n <= 3 && at + n <= to) { "bad length" }
                length = 0
                repeat(n) { length = (length shl 8) or (d[at++].toInt() and 0xFF) }
            } else require(length != 0x80) { "indefinite length" }
            require(at + length <= to) { "value past the end of the file" }
            if (first and 0x20 != 0) parse(d, at, at + length, out) else out.putIfAbsent(tag, d.copyOfRange(at, at + length))
            at += length
        }
    }
}

class UaeCardNumber(val documentNumber: String)
class UaeNonModifiableData(val dateOfBirth: String, val expiryDate: String)

/** EF 0x0201: the card number. */
class DG1File(encoded: ByteArray) : UaeIdFile(encoded) {
    val data = UaeCardNumber(text(0x80))
}

/** EF 0x0202: the photo. */
class DG2File(encoded: ByteArray) : UaeIdFile(encoded)

/** EF 0x0203: the non-modifiable personal data. */
class DG3File(encoded: ByteArray) : UaeIdFile(encoded) {
    val data = UaeNonModifiableData(text(0x83), text(0x85))
}

/** EF 0x0205: the modifiable data. */
class DG5File(encoded: ByteArray) : UaeIdFile(encoded)

/** EF 0x0206: the root certificate. */
class DG6File(encoded: ByteArray) : UaeIdFile(encoded)

/** EF 0x0207: the signature image. */
class DG7File(encoded: ByteArray) : UaeIdFile(encoded)

/** EF 0x0A02 of the secondary applet: the home address. */
class APP2DG2File(encoded: ByteArray) : UaeIdFile(encoded)

/** EF 0x0A03 of the secondary applet: the work address. */
class APP2DG3File(encoded: ByteArray) : UaeIdFile(encoded)
