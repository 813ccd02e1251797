package io.talbevo.sdk

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

object EdgeToEdgeUtils {

    /**
     * Applies a padding to the provided view that is a system bar inset.
     * Each bit set in [flags] (1 left, 2 top, 4 right, 8 bottom) leaves that side out.
     */
    fun applySystemBarPadding(view: View, flags: Int) {
        // Bits mark sides to skip. For example, 8 pads left, top and right, and 7 pads only the
        // bottom.
        applySystemBarPaddingFlags(
            view = view,
            applyLeft = flags and 1 == 0,
            applyTop = flags and 2 == 0,
            applyRight = flags and 4 == 0,
            applyBottom = flags and 8 == 0
        )
    }

    /**
     * Applies a padding to the provided view using the system bar insets.
     */
    fun applySystemBarPaddingFlags(
        view: View,
        applyLeft: Boolean,
        applyTop: Boolean,
        applyRight: Boolean,
        applyBottom: Boolean
    ) {
        // The view's padding before any inset is captured once and kept in a tag. Repeated calls
        // and inset passes then add bars to that original padding instead of stacking.
        val initialPadding = view.getTag(R.id.uq_tag_system_bar_padding)
                as? InsetsPaddingApplier ?: InsetsPaddingApplier(
            initialPadding = Rect(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom),
            applyLeft = applyLeft,
            applyTop = applyTop,
            applyRight = applyRight,
            applyBottom = applyBottom
        ).also {
            view.setTag(R.id.uq_tag_system_bar_padding, it)
        }

        // Sides can only be switched on. A later call never removes a side enabled by an earlier
        // one.
        initialPadding.applyLeft = initialPadding.applyLeft || applyLeft
        initialPadding.applyTop = initialPadding.applyTop || applyTop
        initialPadding.applyRight = initialPadding.applyRight || applyRight
        initialPadding.applyBottom = initialPadding.applyBottom || applyBottom

        // This replaces any earlier insets listener on the view. Because it reads the shared
        // tagged state, merged flags take effect.
        ViewCompat.setOnApplyWindowInsetsListener(view) { retView, insets ->
            applyInsetPadding(initialPadding, retView, insets)
        }

        // A detached view gets no insets, so the request is deferred until it attaches.
        if (view.isAttachedToWindow) {
            ViewCompat.requestApplyInsets(view)
        } else {
            view.addOnAttachStateChangeListener(ApplyInsetsOnAttach(view))
        }
    }

    private fun applyInsetPadding(
        initialPadding: InsetsPaddingApplier,
        retView: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // For example, an original top padding of 16 with a 24 status bar gives 40 when top
        // applies, and 16 otherwise.
        retView.setPadding(
            initialPadding.initialPadding.left + if (initialPadding.applyLeft) systemBars.left else 0,
            initialPadding.initialPadding.top + if (initialPadding.applyTop) systemBars.top else 0,
            initialPadding.initialPadding.right + if (initialPadding.applyRight) systemBars.right else 0,
            initialPadding.initialPadding.bottom + if (initialPadding.applyBottom) systemBars.bottom else 0
        )
        // Insets are returned unconsumed, so siblings also receive them.
        return insets
    }

    fun setupEdgeToEdge(activity: BaseActivity2) {
        // Tell the system that the app will handle fitting system windows (allows edge-to-edge)
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)

        // Configures the activities look
        ActivityConfigurator.configure(activity)

        // Without a content view there is nothing to pad.
        val rootLayout = activity.findViewById<ViewGroup>(android.R.id.content) ?: return

        // Set a listener on the content layout that dispatches the insets to its children
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout) { view, windowInsetsCompat ->
            dispatchWindowInsets(view, windowInsetsCompat)
        }
        // Now we can apply an automatic padding to the first child in our layout:
        // left, top and right first, then bottom
        val childView = rootLayout.getChildAt(0)
        childView?.let {
            // The two calls merge through the tagged applier, so the first child ends up padded on
            // all four sides.
            applySystemBarPadding(it, 8)
            applySystemBarPadding(it, 7)
        }
    }


    /**
     * Dispatches the insets to all children of [rootView] and returns the result of the
     * last child that consumed them, or the given insets if none did.
     */
    fun dispatchWindowInsets(rootView: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Dispatch the insets.
        return if (rootView is ViewGroup) {
            var newInsets = insets
            for (i in 0 until rootView.childCount) {
                val childView = rootView.getChildAt(i)
                // Once a child consumes the insets, later children receive that consumed result
                // instead of the original.
                val childInsets = ViewCompat.dispatchApplyWindowInsets(childView, newInsets)
                // The result of dispatching can consume the insets, so we assign that
                // back to our `newInsets` variable
                if (childInsets.isConsumed) {
                    newInsets = childInsets
                }
            }
            newInsets
        } else {
            insets
        }
    }
}
