/*
 * Creates, shows and returns a long toast with the given message. Below Android R it is also
 * centered horizontally.
 */
package io.talbevo.sdk

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.widget.Toast

object ToastUtils {
    fun makeToast(context: Context, message: String): Toast {
        val toast = Toast.makeText(context, message, Toast.LENGTH_LONG)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0)
        }
        toast.show()

        return toast
    }
}
