package io.talbevo.sdk

import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import pl.droidsonroids.gif.GifImageView

/**
 * View binding of the Netherlands driving licence reader's screen (uq_read_nld_dl_activity_reader.xml):
 * like the other readers' (NfcViewHolder3) but with one progress bar in place of the five bars.
 * Helpers read the overlays under other names: the progress overlay as feedbackText / primaryView,
 * the done overlay as feedbackIcon / secondaryView, the error overlay as feedbackView /
 * tertiaryView, and the done animation as animationView.
 */
class NfcViewHolder2(
    private val rootView: FrameLayout,
    val doneImageView: GifImageView,
    val errorView: FrameLayout,
    val helpLayout: HelpLayoutBinding,
    val progressBar: ProgressBar,
    val progressView: FrameLayout,
    val successView: FrameLayout,
    val toolbar: ToolbarBinding
) : ViewBinding {

    val feedbackText: FrameLayout get() = progressView
    val primaryView: FrameLayout get() = progressView
    val feedbackIcon: FrameLayout get() = successView
    val secondaryView: FrameLayout get() = successView
    val feedbackView: FrameLayout get() = errorView
    val tertiaryView: FrameLayout get() = errorView
    val animationView: GifImageView get() = doneImageView

    override fun getRoot(): FrameLayout = rootView
}
