/*
 * Runs an account recovery by launching a face capture activity and turning its outcome into a
 * result and analytics traces for the caller. onCreate stores the request's nonce and session id,
 * plus NFC availability, in the preference store, then builds the face intent and launches it only
 * on a fresh start. The registered result callback routes RESULT_OK to handleOnFinished, which
 * sends completion traces and passes the data on. RESULT_CANCELED goes to
 * handleOnCancelledWithData, which maps the reported error to a SessionStatus and a trace code. A
 * network callback is registered in onCreate and removed in onDestroy.
 */
package io.talbevo.sdk.core

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import androidx.activity.result.contract.ActivityResultContracts

import io.talbevo.sdk.BaseActivity2
import io.talbevo.sdk.FaceIntentFactory
import io.talbevo.sdk.FacialRecognitionRequest
import io.talbevo.sdk.IOUtils
import io.talbevo.sdk.NetworkErrorCallback
import io.talbevo.sdk.NfcSupport
import io.talbevo.sdk.PreferenceStore
import io.talbevo.sdk.ReadErrorType
import io.talbevo.sdk.R
import io.talbevo.sdk.TraceSender
import io.talbevo.sdk.TracingExecutorProvider
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceCategory
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode

internal class AccountRecoveryActivity : BaseActivity2() {

    /**
     * Assigned in onCreate; both result handlers read back the session id written there.
     */
    lateinit var sharedPreference: PreferenceStore

    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    private var callback: NetworkErrorCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPreference = TalbevoSDK.appContainer.preferenceStore
        // The shared TraceSender gets the token before any trace from this activity is sent.
        TraceSender.getInstance().token = getToken()
        setContentView(R.layout.uq_core_activity_talbevo)
        val request = intent?.getParcelableExtra<FacialRecognitionRequest>("data")
        // This local intent shadows the activity's own intent for the rest of onCreate.
        val intent = FaceIntentFactory.createIntent(applicationContext.packageName)
        // The request is forwarded unchanged under the same "data" key.
        intent.putExtra("data", request as Parcelable)
        intent.putExtra("key_token", getToken())
        // The secure window is enabled exactly when faceRecognitionService is false.
        intent.putExtra("key_secure_window_enabled", request.faceRecognitionService.not())
        sharedPreference.putString("key_nonce", request.nonce)
        sharedPreference.putString("key_session_id", request.sessionId)
        sharedPreference.putBoolean(NfcSupport.isNfcAvailable(applicationContext))
        // Registration happens on every onCreate, as the API requires it before the activity
        // starts, so a recreated activity still receives the face activity's result.
        val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                RESULT_CANCELED -> {
                    handleOnCancelledWithData(result.data)
                }
                RESULT_OK -> {
                    handleOnFinished(result.data)
                }
            }
        }
        // After recreation the face activity is already running, so launching again would start a
        // second capture.
        if (savedInstanceState == null) {
            launcher.launch(intent)
        }
        callback = NetworkErrorCallback(this)
        IOUtils.registerInternetCallback(this, callback!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null check covers destruction before onCreate reached the registration.
        if (callback != null) {
            IOUtils.unregisterInternetCallback(this, callback!!)
        }
    }

    private fun handleOnFinished(data: Intent?) {
        // Two traces are sent in order: COMPLETE for the face page, then FINISH for the whole
        // flow.
        TracingExecutorProvider.getTracingExecutor().sendTrace(
            Trace(
                sessionId = sharedPreference.getString("key_session_id") ?: "",
                category = TraceCategory.ACCOUNT_RECOVERY,
                event = TraceEvent.COMPLETE,
                status = TraceStatus.SUCCESS,
                page = TracePage.FACE
            )
        )
        TracingExecutorProvider.getTracingExecutor().sendTrace(
            Trace(
                sessionId = sharedPreference.getString("key_session_id") ?: "",
                category = TraceCategory.ACCOUNT_RECOVERY,
                event = TraceEvent.FINISH,
                status = TraceStatus.SUCCESS
            )
        )
        // The face activity's data is returned to the caller as is.
        setResult(RESULT_OK, data)
        this.finish()
    }

    private fun handleOnCancelledWithData(data: Intent?) {
        val intent = Intent()
        val statusCode: SessionStatusCode
        val traceStatusCode: TraceStatusCode
        val sessionStatus: SessionStatus
        val errorMessage: String?
        if(data == null) {
            traceStatusCode = TraceStatusCode.USER_CANCEL
            statusCode = SessionStatusCode.USER_CANCEL
            sessionStatus = SessionStatus(statusCode, SessionTask.FACE)
            sessionStatus.sessionStatusCode.message = getString(ReadErrorType.USER_CANCELLED.title)
            errorMessage = "User cancelled the process"
        } else {
            // When data is present it must carry a ReadErrorType under "key_error"; otherwise this
            // cast throws.
            val readerErrorType: ReadErrorType = data.getSerializableExtra("key_error") as ReadErrorType
            val message = data.getStringExtra("key_error_message")
            val additionalData = data.getStringExtra("key_session_status_data")
            // Maps the reader error, by its position in ReadErrorType, to the reported status codes
            when (readerErrorType.ordinal) {
                // Because the branches match ordinals, reordering ReadErrorType's constants
                // changes this mapping; any ordinal not listed, such as 2, becomes
                // UNEXPECTED_ERROR.
                0 -> {
                    traceStatusCode = TraceStatusCode.USER_CANCEL
                    statusCode = SessionStatusCode.USER_CANCEL
                }
                1 -> {
                    traceStatusCode = TraceStatusCode.SESSION_EXPIRED
                    statusCode = SessionStatusCode.SESSION_EXPIRED
                }
                11 -> {
                    traceStatusCode = TraceStatusCode.CAMERA_NOT_AVAILABLE
                    statusCode = SessionStatusCode.SESSION_INVALIDATED_CAMERA_NOT_AVAILABLE
                }
                6 -> {
                    traceStatusCode = TraceStatusCode.FACE_RECOGNITION_TOO_MANY_ATTEMPTS
                    statusCode = SessionStatusCode.SESSION_INVALIDATED_FACE_RECOGNITION_TOO_MANY_ATTEMPTS
                }
                12 -> {
                    traceStatusCode = TraceStatusCode.CAMERA_PERMISSION_NOT_GRANTED
                    statusCode = SessionStatusCode.SESSION_INVALIDATED_CAMERA_PERMISSION_NOT_GRANTED
                }
                else -> {
                    traceStatusCode = TraceStatusCode.UNEXPECTED_ERROR
                    statusCode = SessionStatusCode.UNEXPECTED_ERROR
                }
            }


            // Only this path attaches the extra session status data from the face activity.
            sessionStatus = SessionStatus(statusCode, SessionTask.FACE, additionalData)
            // A message from the face activity wins; when it is null, the error type's title
            // string is used.
            errorMessage = if (message != null) message else getString(readerErrorType.title)
            sessionStatus.sessionStatusCode.message = errorMessage
        }

        // The failure trace carries the same message that goes into the session status.
        TracingExecutorProvider.getTracingExecutor().sendTrace(
            Trace(
                sessionId = sharedPreference.getString("key_session_id") ?: "",
                category = TraceCategory.ACCOUNT_RECOVERY,
                event = TraceEvent.FINISH,
                status = TraceStatus.FAILURE,
                page = TracePage.FACE,
                statusCode = traceStatusCode,
                statusMessage = errorMessage
            )
        )
        // The caller reads the outcome from "key_session_status" on the cancelled result.
        intent.putExtra("key_session_status",sessionStatus )
        setResult(RESULT_CANCELED, intent)
        this@AccountRecoveryActivity.finish()
    }
}
