/*
 * Reports true whenever a default NFC adapter exists, even if NFC is switched off.
 */
package io.talbevo.sdk

import android.content.Context
import android.nfc.NfcAdapter

object NfcSupport {
    fun isNfcAvailable(context: Context) =
        NfcAdapter.getDefaultAdapter(context) != null
}
