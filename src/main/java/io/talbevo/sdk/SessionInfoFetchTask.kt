/*
 * Fetches session info with a GET request authorized by the enrollment's token and stores the
 * response string on the given SessionStatus. It then returns that status to whoever started the
 * EnrollmentActivity. A failed request is swallowed, so the activity still finishes with the
 * status's data unchanged.
 */
package io.talbevo.sdk

import android.content.Intent
import io.talbevo.sdk.core.EnrollmentActivity
import io.talbevo.sdk.core.SessionStatus
import kotlinx.coroutines.CoroutineScope

class SessionInfoFetchTask(
    private val sessionStatus: SessionStatus,
    private val activity: EnrollmentActivity)
{
    suspend fun CoroutineScope.execute() {
        try {
            val output = sessionStatus

            val infoRepository = activity.sessionController
            val authorization = activity.enrollment.authorizationToken
            val sessionInfo = infoRepository.getNetworkManager().executeRequest(
                "api/v2/infop",
                HttpMethod.GET,
                mapOf("Authorization" to authorization, "Accept" to "*/*"),
                null,
                String::class.java
            )
            // The cast to a nullable String means a null response sets data to null.
            output.data = sessionInfo as String?
        } catch (e: Exception) {
            // the status is returned without the info data when the request fails
        }
        val output = Intent()
        output.putExtra("key_session_status", sessionStatus)
        // Result code 0 is Activity.RESULT_CANCELED, and it is returned on both the success and
        // failure paths.
        activity.setResult(0, output)
        activity.finish()
    }
}
