/*
 * Acts as a ConnectivityManager network callback that shows a long toast with the
 * network-unavailable message when a network is lost or when no network can be found.
 */
package io.talbevo.sdk

import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.view.Gravity
import android.widget.Toast

class NetworkErrorCallback(private val context: AppContext) : ConnectivityManager.NetworkCallback() {

    override fun onLost(network: Network) {
        Toast.makeText(context, context.getString(R.string.uq_error_network_unavailable), Toast.LENGTH_LONG).apply {
            // Gravity is set only below Android 11 (API 30), because from that level setGravity
            // has no effect on text toasts.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                setGravity(Gravity.CENTER_HORIZONTAL, 0, 0)
        }.show()
    }

    override fun onUnavailable() {
        Toast.makeText(context, context.getString(R.string.uq_error_network_unavailable), Toast.LENGTH_LONG).apply {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                setGravity(Gravity.CENTER_HORIZONTAL, 0, 0)
        }.show()
    }

}

/**
 * Gives the same class a second name for internal use.
 */
internal typealias NetworkCallbackListener = NetworkErrorCallback
