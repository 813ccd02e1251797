/*
 * Holds an Emirates ID NFC activity so a coroutine can later resume its chip reading through one
 * suspending call.
 */
package io.talbevo.sdk

import io.talbevo.sdk.reader.uae.id.view.EmiratesIdNfcActivity

/**
 * Re-enters [EmiratesIdNfcActivity.readChipData] without an intent.
 */
internal class EmiratesIdReadContinuation2(
    private val activity: EmiratesIdNfcActivity
) {
    suspend fun run() = activity.readChipData(null)
}
