/*
 * Runs a face session by relaying between the host and a second activity. It reads the
 * FaceSessionConfig from its own intent and saves the nonce, session id, user id and NFC
 * availability to the preference store. It then starts the activity made by FaceIntentFactory,
 * passing the config and token. That activity's result comes back through handleActivityResult.
 * That method sends traces tagged with the stored session id, then finishes this activity. On
 * RESULT_OK it returns the child's data; on RESULT_CANCELED it returns a SessionStatus under
 * "key_session_status". An internet callback is registered in onCreate and removed in onDestroy.
 */
package io.talbevo.sdk.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import io.talbevo.sdk.BaseActivity2
import io.talbevo.sdk.FaceIntentFactory
import io.talbevo.sdk.FaceSessionConfig
import io.talbevo.sdk.IOUtils
import io.talbevo.sdk.NetworkErrorCallback
import io.talbevo.sdk.NfcSupport
import io.talbevo.sdk.PreferenceStore
import io.talbevo.sdk.R
import io.talbevo.sdk.ReadErrorType
import io.talbevo.sdk.RootDetector2
import io.talbevo.sdk.TraceSender
import io.talbevo.sdk.TracingExecutor
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceCategory
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode

class FaceSessionActivity : BaseActivity2() {
    /**
     * Set at the start of onCreate; handleActivityResult reads the session id from it, so it must
     * be set before any result arrives.
     */
    lateinit var sharedPreference: PreferenceStore

    /**
     * Kept so onDestroy can remove the same instance onCreate registered; it stays null if
     * onCreate fails before reaching the registration.
     */
    var lifecycleCallback :NetworkErrorCallback? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sharedPreference = TalbevoSDK.appContainer.preferenceStore

        // Hand the session token to the tracing executor once it exists
        if (TracingExecutor.isInitialized) {
            TracingExecutor.tracingExecutor.token = getToken()
        }

        setContentView(R.layout.uq_core_activity_talbevo)

        // If "data" is absent, this cast throws, so sessionConfigData is non-null from here on.
        val sessionConfigData = intent?.getParcelableExtra<FaceSessionConfig>("data") as FaceSessionConfig

        // The child gets the config, the token and a secure-window flag that is the inverse of the
        // config's setting, e.g. secureWindowDisabled=false sends true.
        val intent = FaceIntentFactory.createIntent(applicationContext.packageName).apply {
            putExtra("data", sessionConfigData as Parcelable)
            putExtra("key_token", getToken())
            putExtra("key_secure_window_enabled", !sessionConfigData.secureWindowDisabled)
        }

        // key_session_id is read back in handleActivityResult to tag every trace; a missing value
        // there becomes an empty string.
        sharedPreference.put("key_nonce", sessionConfigData.nonce)
        sharedPreference.put("key_session_id", sessionConfigData.sessionId)
        sharedPreference.put("KEY_USER_ID", sessionConfigData.userId)
        sharedPreference.putNfcAvailable(NfcSupport.isNfcAvailable(applicationContext))

        // registerForActivityResult must be called before the activity is started, so it runs on
        // every creation; this reattaches the callback after recreation, so a result from an
        // earlier launch still arrives.
        val launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            handleActivityResult(this@FaceSessionActivity, result)
        }

        val isRooted = RootDetector2.isDeviceRooted(applicationContext)
        // Launching only when savedInstanceState is null stops a recreated activity from starting
        // a second face session.
        if (savedInstanceState == null && !isRooted) {
            launcher.launch(intent)
        }

        // Registered even on a rooted device, before finishWithError runs.
        lifecycleCallback = NetworkErrorCallback(this)

        IOUtils.registerInternetCallback(this, lifecycleCallback!!)

        // The face activity is not launched on a rooted device; the session ends with
        // UNEXPECTED_ERROR.
        if (isRooted) {
            finishWithError(ReadErrorType.UNEXPECTED_ERROR, null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null-safe because onCreate can throw at the config cast before the callback exists.
        lifecycleCallback?.let {
            IOUtils.unregisterInternetCallback(this, it)
        }

    }
    companion object {
        /**
         * Only RESULT_OK and RESULT_CANCELED are handled; any other result code sets no result and
         * leaves this activity open.
         */
        fun handleActivityResult(activity: FaceSessionActivity, result: ActivityResult) {
            val data = result.data
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    // On success two traces go out, COMPLETE on the FACE page and then FINISH with
                    // no page.
                    var trace = Trace(
                        activity.sharedPreference.getString("key_session_id") ?: "",
                        TraceCategory.FACE_SESSION,
                        TraceEvent.COMPLETE,
                        TraceStatus.SUCCESS,
                        TracePage.FACE
                    )

                    TraceSender.getInstance().sendTrace(trace)

                    trace = Trace(
                        activity.sharedPreference.getString("key_session_id") ?: "",
                        TraceCategory.FACE_SESSION,
                        TraceEvent.FINISH,
                        TraceStatus.SUCCESS
                    )

                    TraceSender.getInstance().sendTrace(trace)
                    // The child's result intent is handed to the caller as it is, so the caller
                    // sees the child's extras directly.
                    activity.setResult(Activity.RESULT_OK, data)
                    activity.finish()
                }

                Activity.RESULT_CANCELED -> {
                    val status: SessionStatus
                    val traceStatusCode: TraceStatusCode
                    val message :String?
                    if (data == null) {
                        traceStatusCode = TraceStatusCode.USER_CANCEL
                        status = SessionStatus(
                            sessionStatusCode = SessionStatusCode.USER_CANCEL,
                            sessionTask = SessionTask.FACE
                        )
                        // message is a var on the enum, so this sets it on the shared USER_CANCEL
                        // constant for every later reader, not only this status.
                        status.sessionStatusCode.message = activity.getString(ReadErrorType.USER_CANCELLED.messageResId)
                        message = "User cancelled the process"
                    } else {
                        // A cancel that has data must carry a ReadErrorType under key_error, or
                        // this cast throws.
                        val errorType = data.getSerializableExtra("key_error") as ReadErrorType
                        val errorMessage = data.getStringExtra("key_error_message")
                        val nfcData = data.getStringExtra("key_session_status_data")
                        // Each error yields a matching trace code and status code, e.g.
                        // INVALID_TOKEN gives SESSION_EXPIRED for both. Any type not listed falls
                        // to UNEXPECTED_ERROR.
                        val sessionStatusCode = when (errorType) {
                            ReadErrorType.INVALID_TOKEN -> {
                                traceStatusCode = TraceStatusCode.SESSION_EXPIRED
                                SessionStatusCode.SESSION_EXPIRED
                            }
                            ReadErrorType.CLOSED_BY_USER -> {
                                traceStatusCode = TraceStatusCode.USER_CANCEL
                                SessionStatusCode.USER_CANCEL
                            }
                            ReadErrorType.CAMERA_NOT_AVAILABLE -> {
                                traceStatusCode = TraceStatusCode.CAMERA_NOT_AVAILABLE
                                SessionStatusCode.SESSION_INVALIDATED_CAMERA_NOT_AVAILABLE
                            }
                            ReadErrorType.CAMERA_PERMISSION_NOT_GRANTED -> {
                                traceStatusCode = TraceStatusCode.CAMERA_PERMISSION_NOT_GRANTED
                                SessionStatusCode.SESSION_INVALIDATED_CAMERA_PERMISSION_NOT_GRANTED
                            }
                            ReadErrorType.TOO_MANY_FACE_RECOGNITION_ATTEMPTS -> {
                                traceStatusCode =TraceStatusCode.FACE_RECOGNITION_TOO_MANY_ATTEMPTS
                                SessionStatusCode.SESSION_INVALIDATED_FACE_RECOGNITION_TOO_MANY_ATTEMPTS
                            }
                            else -> {
                                traceStatusCode =TraceStatusCode.UNEXPECTED_ERROR
                                SessionStatusCode.UNEXPECTED_ERROR
                            }
                        }
                        // The key_session_status_data string becomes the status's data; it is null
                        // when the extra is absent.
                        status = SessionStatus(
                            sessionStatusCode = sessionStatusCode,
                            sessionTask = SessionTask.FACE,
                            data = nfcData
                        )
                        // An explicit error message is used first, falling back to the error
                        // type's string resource; the same text goes to the status code and the
                        // trace.
                        message = errorMessage ?: activity.getString(errorType.messageResId)
                        status.sessionStatusCode.message = message
                    }
                    // Unlike the success path, one FINISH/FAILURE trace is sent, carrying the
                    // status code and message.
                    val trace = Trace(
                        activity.sharedPreference.getString("key_session_id") ?: "",
                        TraceCategory.FACE_SESSION,
                        TraceEvent.FINISH,
                        TraceStatus.FAILURE,
                        TracePage.FACE,
                        traceStatusCode,
                        message
                    )

                    TraceSender.getInstance().sendTrace(trace)

                    // The caller gets a fresh intent holding only the SessionStatus, not the
                    // child's extras.
                    val sessionStatusIntent = Intent().apply {
                        putExtra("key_session_status", status)
                    }
                    activity.setResult(Activity.RESULT_CANCELED, sessionStatusIntent)
                    activity.finish()
                }
            }
        }
    }
}
