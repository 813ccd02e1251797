/*
 * Reacts to OperationResult steps for the lookup OTP screen and is used as a function value. A
 * loading step shows a progress dialog, and a done step sends a success trace, sets RESULT_OK on
 * the host activity and finishes it. An error step dismisses the current dialog and shows the
 * error through the fragment, and other steps are ignored.
 */
package io.talbevo.sdk

import android.app.Activity
import android.content.Intent

import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceCategory
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.view.custom.CustomProgressDialog
import io.talbevo.sdk.lookup.view.LookupActivity
import io.talbevo.sdk.lookup.view.LookupOTPFragment

class LookupOtpResultHandler(
    private val fragment: LookupOTPFragment
) : (OperationResult) -> Unit {

    override fun invoke(result: OperationResult) {
        when (result.step) {

            ResultStatus.LOADING -> {
                ProgressDialogHelper.showProgressDialog(
                    fragment.childFragmentManager,
                    fragment.getString(R.string.uq_lookup_check_sending_status)
                )
            }

            ResultStatus.DONE -> {

                // The unchecked casts throw if the fragment has no activity or is hosted by
                // anything other than LookupActivity, unlike the null-safe calls below.
                val trace = Trace(
                    sessionId = (fragment.activity as LookupActivity).sessionId,
                    category = TraceCategory.LOOKUP,
                    event = TraceEvent.COMPLETE,
                    status = TraceStatus.SUCCESS,
                    page = TracePage.LOOKUP_OTP,
                    documentType = (fragment.activity as LookupActivity).lookupManager.documentType
                )
                TraceSender.getInstance().sendTrace(trace)

                // The result Intent carries no extras; the caller learns only that the result was
                // RESULT_OK.
                fragment.activity?.setResult(
                    Activity.RESULT_OK,
                    Intent().apply {}
                )
                fragment.activity?.finish()
            }

            ResultStatus.ERROR -> {
                CustomProgressDialog.currentDialog?.dismiss()
                // ERROR results must carry a non-null error; the !! throws otherwise.
                LookupOTPFragment.showError(fragment, result.error!!)
            }

            else -> {
                // Nothing to do here
            }
        }
    }
}
