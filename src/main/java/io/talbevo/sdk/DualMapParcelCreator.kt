/*
 * Rebuilds an OcrOutput from a Parcel that holds two maps in sequence: first the OCR values, then
 * the confidences. Each map is written as an entry count followed by key/value pairs, so the read
 * order must match the write order exactly. LinkedHashMap keeps the entries in parcel order.
 */
package io.talbevo.sdk

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashMap

internal class DualMapParcelCreator : Parcelable.Creator<OcrOutput> {

    override fun createFromParcel(parcel: Parcel): OcrOutput {
        val size1 = parcel.readInt()
        val _ocrMap = LinkedHashMap<String?, Any?>(size1)
        for (i in 0 until size1) {
            _ocrMap[parcel.readString()] =
                parcel.readValue(OcrOutput::class.java.classLoader)
        }

        val size2 = parcel.readInt()
        val _confidenceMap = LinkedHashMap<String?, Any?>(size2)
        for (i in 0 until size2) {
            _confidenceMap[parcel.readString()] =
                parcel.readValue(OcrOutput::class.java.classLoader)
        }

        // The cast is unchecked, so any null keys or values read from the parcel stay in the maps.
        @Suppress("UNCHECKED_CAST")
        return OcrOutput(_ocrMap as Map<String, Any>, _confidenceMap as Map<String, Any>)
    }

    override fun newArray(size: Int): Array<OcrOutput?> {
        return arrayOfNulls<OcrOutput>(size)
    }

}
