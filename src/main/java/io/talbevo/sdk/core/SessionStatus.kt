/*
 * Parcelable session outcome, holding a status code, its task and optional data, so it can travel
 * in Intent extras.
 */
package io.talbevo.sdk.core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SessionStatus(
    var sessionStatusCode: SessionStatusCode,
    var sessionTask: SessionTask,
    var data: String? = null
) : Parcelable
