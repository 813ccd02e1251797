package io.talbevo.sdk

import androidx.annotation.StringRes

/** The side of a document being scanned; [labelRes] (also read as [titleRes]) names it. */
enum class DocumentSide(@StringRes val labelRes: Int) {
    FRONT(R.string.uq_scan_side_front),
    BACK(R.string.uq_scan_side_back);

    val titleRes: Int get() = labelRes
}
