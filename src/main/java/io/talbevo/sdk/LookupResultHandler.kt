/*
 * Serves as the (OperationResult) -> Unit callback for the lookup form and reacts to each stage of
 * the operation. LOADING shows a progress dialog. DONE asks the activity's lookup manager for the
 * next step, then either finishes with RESULT_OK or navigates to the OTP screen. ERROR dismisses
 * the dialog, logs the failure and lets ErrorHandler act first.
 */
package io.talbevo.sdk

import android.app.Activity
import android.content.Intent
import androidx.navigation.ActionOnlyNavDirections
import io.talbevo.sdk.core.exceptions.ApiException
import io.talbevo.sdk.core.view.custom.CustomProgressDialog
import io.talbevo.sdk.lookup.view.LookupActivity
import io.talbevo.sdk.lookup.view.LookupFormFragment

internal class LookupResultHandler(private val fragment: LookupFormFragment) : (OperationResult) -> Unit {

    override fun invoke(result: OperationResult) {
        when (result.step) {
            ResultStatus.LOADING -> {
                ProgressDialogHelper.showProgressDialog(
                    fragment.childFragmentManager,
                    fragment.getString(R.string.uq_lookup_check_sending_status)
                )
            }

            ResultStatus.DONE -> {
                // This cast throws ClassCastException if the fragment is hosted by anything other
                // than LookupActivity.
                val activity = fragment.activity as LookupActivity

                val nextExecutor = activity.lookupManager.next()

                // An empty result from next() means no step remains, so the lookup is complete.
                if (nextExecutor.isEmpty()){
                    val resultIntent = Intent()
                    fragment.activity?.setResult(Activity.RESULT_OK, resultIntent)
                    fragment.activity?.finish()
                }else{
                    activity.navController.navigate(ActionOnlyNavDirections(R.id.action_lookup_to_otp))
                }

            }

            ResultStatus.ERROR -> {
                CustomProgressDialog.currentDialog?.dismiss()

                val tag = LookupFormFragment::class.java.name
                // An ERROR result must carry an error; a null one throws here.
                val throwable = result.error!!

                loge(tag, throwable.message, throwable)

                val errorHandler = ErrorHandler(fragment.requireContext())
                val handled = errorHandler.handleError(
                    fragment.requireActivity() as BaseActivity2,
                    throwable,
                    isShowMessage = false
                )

                // The form shows the error itself only when ErrorHandler handled nothing (returned
                // null) and the failure is an API exception.
                if (handled == null && throwable is ApiException) {
                    fragment.onSubmitError(throwable)
                }
            }
        }
    }
}
