package io.talbevo.sdk

import androidx.core.content.ContextCompat
import io.talbevo.sdk.scanner.view.CameraFragment

/*
 * Updates the flashlight icon whenever the torch state changes.
 * A status of 1 means the torch is on; any other value, including null, shows the off icon.
 */

class FlashlightToggleListener(
    private val cameraFragment: CameraFragment
) : Function1<Int?, Unit> {


    /**
     * A cleared binding makes this a no-op. An activity that is null or not a BaseActivity2 makes
     * the cast throw.
     */
    override fun invoke(status: Int?) {
        when (status) {
            1 -> {
                cameraFragment._binding?.cameraUi?.btnToggleFlash?.setImageDrawable(
                    ContextCompat.getDrawable(
                        cameraFragment.activity as BaseActivity2,
                        R.drawable.uq_scan_ic_flashlight_on
                    )
                )
            }

            else -> {
                cameraFragment._binding?.cameraUi?.btnToggleFlash?.setImageDrawable(
                    ContextCompat.getDrawable(
                        cameraFragment.activity as BaseActivity2,
                        R.drawable.uq_scan_ic_flashlight_off
                    )
                )
            }
        }
    }
}
