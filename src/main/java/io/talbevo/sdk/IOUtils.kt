/*
 * Groups stream, network and string helpers in one object with no mutable state, also reachable
 * through the StreamUtils and StreamBytesReader aliases. readFileBytes drains a chip file stream
 * into a byte array. The register and unregister pair attaches and detaches a ConnectivityManager
 * callback. Unregistering must be given the same callback instance that was registered.
 */
package io.talbevo.sdk

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import net.sf.scuba.smartcards.CardFileInputStream

/** Other names the chip readers call IOUtils.readFileBytes by. */
internal typealias StreamUtils = IOUtils
internal typealias StreamBytesReader = IOUtils

internal object IOUtils {
    @Throws(IOException::class)
    fun readFileBytes(fis: CardFileInputStream): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // Reads up to 8192 bytes at a time until read returns -1. For example, a 20000-byte file
        // can arrive as 8192, 8192 and 3616 bytes.
        val buffer = ByteArray(8192)
        var len = fis.read(buffer)
        while (len != -1) {
            byteArrayOutputStream.write(buffer, 0, len)
            len = fis.read(buffer)
        }
        val bytes = byteArrayOutputStream.toByteArray()
        // The empty use block only closes the output stream, after toByteArray has already copied
        // the bytes out.
        byteArrayOutputStream.use {}
        return bytes
    }

    fun registerInternetCallback(
        context: AppContext,
        callback: NetworkCallbackListener
    ) {
        try {
            // A network matches if it has internet capability and either the Wi-Fi or the cellular
            // transport.
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build()

            context.getSystemService(ConnectivityManager::class.java)
                .registerNetworkCallback(request, callback)
        } catch (e: Exception) {
        }
    }

    fun unregisterInternetCallback(
        context: AppContext,
        callback: NetworkCallbackListener
    ) {
        try {
            context.getSystemService(ConnectivityManager::class.java)
                .unregisterNetworkCallback(callback)
        } catch (e: Exception) {
        }
    }

    val trustedDomains = listOf(
        "vendor.example",
        "intranet.example",
        "telecom.example",
        "civic-portal.example")

    fun decodeBase32(): String {
        val E32I = "IVJFET2SL4YDAMBQGAYDAMI="
        val data = E32I.replace("=", "")
        // Each base-32 symbol carries 5 bits, so 8 symbols give 40 bits, or 5 bytes.
        val outArray = ByteArray(data.length * 5 / 8 )
        val chars = data.uppercase().toCharArray()
        var buffer = 0
        var next = 0
        var bitsLeft = 0
        for (c in chars) {
            // A character outside the alphabet ends decoding at once and returns the fallback
            // text.
            val value = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(c)
            if (value == -1) return "no message"
            buffer = buffer shl 5
            buffer = buffer or value
            bitsLeft += 5
            // Once 8 or more bits are pending, the top 8 become the next byte and are masked off,
            // so buffer never holds more than 12 bits.
            if (bitsLeft >= 8) {
                bitsLeft -= 8
                outArray[next++] = (buffer shr bitsLeft).toByte()
                buffer = buffer and ((1 shl bitsLeft) - 1)
            }
        }
        return String(outArray)
    }

    val encodedEndpoint = String(
        Base64.decode(
            "aHR0cHM6Ly9pZC5kZXYudXF1ZG8uaW8v",
            Base64.DEFAULT
        ),
        StandardCharsets.UTF_8
    )

}
