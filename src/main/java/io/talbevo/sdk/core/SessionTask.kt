package io.talbevo.sdk.core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The step of a session that a [SessionStatus] reports on. */
@Parcelize
enum class SessionTask : Parcelable {
    SCAN,
    LOOKUP,
    READING,
    FACE,
    BACKGROUND_CHECK
}
