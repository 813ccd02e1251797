/*
 * Gates the camera screen on the CAMERA permission, running the check from onCreate. When the
 * permission is granted, it navigates to the camera with the Document and two flags read from the
 * host activity's intent. If the ScannerActivity reports that a rationale applies, it shows a
 * dialog leading to the app settings; otherwise it asks the system. The awaitingPermissionResult
 * flag set by that dialog makes onResume check again on return, then either proceed or finish with
 * a not-granted error.
 */
package io.talbevo.sdk.scanner.view

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import io.talbevo.sdk.ActionPermissionsToCamera
import io.talbevo.sdk.R
import io.talbevo.sdk.ReadErrorType
import io.talbevo.sdk.WindowUtils
import io.talbevo.sdk.core.domain.model.Document

/**
 * This Fragment checks for the camera permission and navigates to the camera screen
 */
class PermissionsFragment : Fragment() {
    /**
     * Kept so the settings button can dismiss the dialog it belongs to.
     */
    private var permissionDialog: Dialog? = null

    private fun checkPermissionAndProceed() {
        val context = requireContext()
        val permissionCheck = ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA)
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            // The intent must carry a Document under "key_document", because a missing extra makes
            // the cast to the non-null Document throw. Both flags fall back to false when the
            // extras or their keys are absent.
            Navigation.findNavController(requireActivity(), R.id.container).navigate(
                ActionPermissionsToCamera(
                    requireActivity().intent?.extras?.getParcelable<Document>("key_document") as Document,
                    requireActivity().intent?.extras?.getBoolean("key_allow_non_physical_documents", false) ?: false,
                    requireActivity().intent?.extras?.getBoolean("key_disable_tampering_rejection", false) ?: false,
                )
            )
        } else {
            // If the host is not a ScannerActivity, the ?. call yields null, which is not true, so
            // the system request is launched instead of the dialog.
            val isPermissionsRequestDone = (requireActivity() as? ScannerActivity)?.shouldShowCameraRationale() == true
            if (isPermissionsRequestDone) {
                showPermissionDeniedDialog()
            } else {
                // registerForActivityResult is allowed only before the fragment is started. This
                // branch is reached from onCreate, while the call from onResume only follows a
                // granted check and so normally takes the navigation branch.
                registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                    if (it) {
                        Navigation.findNavController(requireActivity(), R.id.container).navigate(
                            ActionPermissionsToCamera(
                                requireActivity().intent?.extras?.getParcelable<Document>("key_document") as Document,
                                requireActivity().intent?.extras?.getBoolean("key_allow_non_physical_documents", false) ?: false,
                                requireActivity().intent?.extras?.getBoolean("key_disable_tampering_rejection", false) ?: false,
                            )
                        )
                    } else {
                        (requireActivity() as? ScannerActivity)?.finishWithError(
                            ReadErrorType.SESSION_INVALIDATED_CAMERA_PERMISSION_NOT_GRANTED,
                            getString(ReadErrorType.SESSION_INVALIDATED_CAMERA_PERMISSION_NOT_GRANTED.messageResId)
                        )
                    }
                }.launch(android.Manifest.permission.CAMERA)
            }
        }
    }

    private fun showPermissionDeniedDialog() {
        // Inflated with no parent because the view becomes the dialog's content.
        val view = layoutInflater.inflate(R.layout.uq_core_alert_scan, null)
        view.findViewById<TextView>(R.id.title).text = getString(R.string.uq_error_camera_permission_denied)
        view.findViewById<TextView>(R.id.description).text =
            getString(R.string.uq_error_camera_permission_denied_description)

        view.findViewById<Button>(R.id.btnContinue).apply {
            // Opens this app's details page in the system settings, closes the dialog and arms
            // awaitingPermissionResult so the next onResume checks again.
            setOnClickListener {
                context.startActivity(Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri = Uri.fromParts("package", context.packageName, null)
                    data = uri
                })
                permissionDialog?.dismiss()
                awaitingPermissionResult = true
            }
            text = getString(R.string.uq_button_title_continue)
        }
        permissionDialog = Dialog(requireContext(), R.style.uq_dialog_theme).apply {
            setContentView(view)
            // Not cancelable, so the continue button is the only way out of the dialog.
            setCancelable(false)
            window?.apply {
                WindowUtils.applyWindowFlags(0, this)
            }
            show()
        }
    }

    /**
     * Set only by the dialog button and cleared in onResume, so the re-check runs once per trip to
     * the settings screen.
     */
    private var awaitingPermissionResult = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkPermissionAndProceed()
    }

    // Re-checks the camera permission after returning from the app settings screen
    override fun onResume() {
        super.onResume()
        if (awaitingPermissionResult) {
            // Cleared before checking, so later resumes do not repeat the check or the error.
            awaitingPermissionResult = false
            val context = requireContext()
            val permissionCheck = ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA)
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                // A grant here means checkPermissionAndProceed takes its navigation branch; a
                // refusal in settings ends the session with the not-granted error instead of
                // asking again.
                checkPermissionAndProceed()
            } else {
                (requireActivity() as? ScannerActivity)?.finishWithError(
                    ReadErrorType.SESSION_INVALIDATED_CAMERA_PERMISSION_NOT_GRANTED,
                    getString(ReadErrorType.SESSION_INVALIDATED_CAMERA_PERMISSION_NOT_GRANTED.messageResId)
                )
            }
        }
    }
}
