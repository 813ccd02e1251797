/*
 * Runs the camera-based face step. It makes sure the camera permission is held before any layout
 * is set, then hosts a single facial recognition fragment and sends traces under a category taken
 * from the launch intent. onCreate either requests permissions with code 10 or shows a blocking
 * dialog that sends the user to the app's system settings, and onResume re-checks the permission
 * after that trip. onRequestPermissionsResult is where the layout is set and
 * showFacialRecognitionFragment is called; that method also assigns facialRecognitionSpecification
 * and traceCategory, which trackTrace reads. failedCount survives recreation through the saved
 * instance state.
 */
package io.talbevo.sdk.face.ui

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.Button
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import io.talbevo.sdk.BaseActivity2
import io.talbevo.sdk.FaceSessionConfig
import io.talbevo.sdk.FacialRecognitionRequest
import io.talbevo.sdk.PermissionUtils
import io.talbevo.sdk.PreferenceStore
import io.talbevo.sdk.R
import io.talbevo.sdk.ReadErrorType
import io.talbevo.sdk.TraceSender
import io.talbevo.sdk.WindowUtils
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceCategory
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.specifications.FacialRecognitionSpecification

internal class VerificationActivity : BaseActivity2() {

    /**
     * Set only by openAppSettings so that the next onResume re-checks the permission once;
     * onResume clears it before checking.
     */
    private var returnedFromSettings: Boolean = false
    /**
     * Held so openAppSettings can dismiss the dialog that showCameraPermissionDialog built.
     */
    private var permissionDialog: Dialog? = null

    /**
     * Assigned in showFacialRecognitionFragment; because it is lateinit, reading it before that
     * call throws.
     */
    lateinit var facialRecognitionSpecification: FacialRecognitionSpecification

    /**
     * Kept across recreation: onSaveInstanceState writes it and onCreate reads it back; on a fresh
     * start it is 0.
     */
    var failedCount: Int = 0

    /**
     * Stays ENROLLMENT until showFacialRecognitionFragment picks a category from the intent, so
     * any trace sent before that carries ENROLLMENT.
     */
    override var traceCategory = TraceCategory.ENROLLMENT

    @Suppress("DEPRECATION")
    fun hideSystemUi() {
        // From API 30 (R) the insets controller hides both bars and lets a swipe show them
        // briefly; older versions reach the same result with the deprecated immersive-sticky
        // visibility flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.let {
                it.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Re-applied each time the window regains focus, so full screen is restored after a dialog
        // or the system permission prompt closes.
        if (hasFocus) {
            hideSystemUi()
        }
    }

    fun showFacialRecognitionFragment() {
        val fm = supportFragmentManager
        // The tag marks the one face fragment. When it is already present, the else branch removes
        // all fragments and calls this method again.
        if (fm.findFragmentByTag("FacialRecognitionFragment") == null) {
            val facialRecognitionFragment = FacialRecognitionFragment()
            val bundle = Bundle()
            // The "data" extra decides the flow: a FacialRecognitionRequest gives ACCOUNT_RECOVERY
            // and a FaceSessionConfig gives FACE_SESSION. Both supply the specification and are
            // passed on to the fragment under "data".
            val data = intent?.extras?.getParcelable<Parcelable>("data")
            if (data is FacialRecognitionRequest) {
                facialRecognitionSpecification = data.facialRecognitionSpecification
                bundle.putParcelable("data", data)
                traceCategory = TraceCategory.ACCOUNT_RECOVERY
            } else if (data is FaceSessionConfig) {
                facialRecognitionSpecification = data.facialRecognitionSpecification
                bundle.putParcelable("data", data)
                traceCategory = TraceCategory.FACE_SESSION
            } else {
                // Without a matching "data" extra, the intent must carry a
                // FacialRecognitionSpecification under "key_facial_recognition"; if it is missing
                // or of another type, the cast throws.
                facialRecognitionSpecification = intent?.extras
                    ?.getParcelable<Parcelable>("key_facial_recognition") as FacialRecognitionSpecification
                bundle.putParcelable("key_facial_recognition", facialRecognitionSpecification)
                // isReading is checked before isLookup, so a specification with both set is traced
                // as READING.
                traceCategory = if (facialRecognitionSpecification.isReading) {
                    TraceCategory.READING
                } else if (facialRecognitionSpecification.isLookup) {
                    TraceCategory.LOOKUP
                } else {
                    TraceCategory.ENROLLMENT
                }
            }
            facialRecognitionFragment.arguments = bundle

            fm.beginTransaction()
                .add(
                    R.id.frame_layout,
                    facialRecognitionFragment as Fragment,
                    "FacialRecognitionFragment"
                )
                .commit()
        } else {
            // commitNow removes the fragments synchronously, so the recursive call finds no tagged
            // fragment and takes the add branch. With a plain commit the lookup would still find
            // the old fragment and recurse again.
            fm.beginTransaction()
                .apply { fm.fragments.forEach { remove(it) } }
                .commitNow()
            showFacialRecognitionFragment()
        }
    }

    private fun openAppSettings(button: Button, activity: VerificationActivity, view: View) {
        // The button's context opens the system details screen for this package. The dialog is
        // then dismissed and the flag set, so onResume re-checks the permission on return.
        val ctx: Context = button.context
        ctx.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.fromParts("package", ctx.packageName, null)
            }
        )
        activity.permissionDialog?.dismiss()
        activity.returnedFromSettings = true
    }

    private fun showCameraPermissionDialog() {
        val topView = layoutInflater.inflate(R.layout.uq_core_alert_scan, null)
        topView.findViewById<TextView>(R.id.title).text =
            getString(R.string.uq_error_camera_permission_denied)
        topView.findViewById<TextView>(R.id.description).text =
            getString(R.string.uq_error_camera_permission_denied_description)
        topView.findViewById<Button>(R.id.btnContinue).apply {
            setOnClickListener { view ->
                this@VerificationActivity.let { openAppSettings(this, it, view) }
            }
            text = getString(R.string.uq_button_title_continue)
        }
        // The dialog cannot be cancelled, so neither back nor an outside tap closes it; the only
        // way out is Continue, which leads to settings.
        permissionDialog = Dialog(this, R.style.uq_dialog_theme).apply {
            setContentView(topView)
            setCancelable(false)
            this.window?.let { w ->
                WindowUtils.applyFlags(0, w)
            }
            show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a recreated activity has a saved bundle; a missing key reads as 0.
        savedInstanceState?.let {
            failedCount = it.getInt("failedCount")
        }

        // 10 is the request code checked in onRequestPermissionsResult
        if (ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
            || !shouldShowCameraRationale()
        ) {
            // Permissions are requested both when already granted and when no rationale is due. In
            // both cases the result callback runs and builds the screen; the settings dialog is
            // shown only when a rationale is due.
            ActivityCompat.requestPermissions(this, PermissionUtils.REQUIRED_PERMISSIONS, 10)
        } else {
            showCameraPermissionDialog()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked. An empty grantResults gives null from firstOrNull,
        // which is not PERMISSION_GRANTED, so it also ends the session with the camera-permission
        // error.
        if (requestCode == 10 && grantResults.firstOrNull() != PackageManager.PERMISSION_GRANTED) {
            ReadErrorType.SESSION_INVALIDATED_CAMERA_PERMISSION_NOT_GRANTED.let {
                finishWithError(it, getString(it.messageResId))
            }
            return
        }
        // Reached on a grant for code 10 and for any other request code, since only code 10 is
        // tested above.
        setContentView(R.layout.uq_face_activity_facial_recognition)
        showFacialRecognitionFragment()
    }

    override fun onResume() {
        super.onResume()
        // Runs only after a trip to settings. The flag is cleared first, so later resumes skip
        // this block.
        if (returnedFromSettings) {
            returnedFromSettings = false
            if (ContextCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // The permission is already granted at this point, so this condition holds and
                // permissions are requested again; the callback then sets the layout and adds the
                // fragment.
                if (ContextCompat.checkSelfPermission(
                        applicationContext,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                    || !shouldShowCameraRationale()
                ) {
                    ActivityCompat.requestPermissions(this, PermissionUtils.REQUIRED_PERMISSIONS, 10)
                } else {
                    showCameraPermissionDialog()
                }
            } else {
                // Coming back from settings without the camera permission ends the session with
                // the same error as a denied request.
                ReadErrorType.SESSION_INVALIDATED_CAMERA_PERMISSION_NOT_GRANTED.let {
                    finishWithError(it, getString(it.messageResId))
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the read in onCreate under the same key.
        outState.putInt("failedCount", failedCount)
    }

    fun trackTrace(event: TraceEvent, status: TraceStatus, statusCode: TraceStatusCode) {
        // Uses the session id stored under "key_session_id" (or an empty string when none is
        // stored), the current traceCategory and the FACE page.
        TraceSender.getInstance().sendTrace(
            Trace(
                PreferenceStore.readString(TalbevoSDK.appContainer.preferenceStore, "key_session_id") ?: "",
                traceCategory, event, status, TracePage.FACE, statusCode
            )
        )
    }
}
