package io.talbevo.sdk

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import pl.droidsonroids.gif.GifImageView

/**
 * View binding of a chip reader's screen (uq_read_passport_activity_reader_passport.xml): the five
 * progress bars, the done animation, the progress, done and error overlays, the help page and the
 * toolbar. Helpers read the overlays under other names: the progress overlay as hintView /
 * scanView / loadingView / mainContent, the done overlay as detailView / doneView /
 * doneContainer, the error overlay as helpView / resultView, and the done animation as
 * animationView.
 */
class NfcViewHolder3(
    private val rootView: FrameLayout,
    val bar1: ImageView,
    val bar2: ImageView,
    val bar3: ImageView,
    val bar4: ImageView,
    val bar5: ImageView,
    val doneImageView: GifImageView,
    val errorView: FrameLayout,
    val helpLayout: HelpLayoutBinding,
    val progressView: FrameLayout,
    val successView: FrameLayout,
    val toolbar: ToolbarBinding
) : ViewBinding {

    val hintView: FrameLayout get() = progressView
    val scanView: FrameLayout get() = progressView
    val loadingView: FrameLayout get() = progressView
    val mainContent: FrameLayout get() = progressView
    val detailView: FrameLayout get() = successView
    val doneView: FrameLayout get() = successView
    val doneContainer: FrameLayout get() = successView
    val helpView: FrameLayout get() = errorView
    val resultView: FrameLayout get() = errorView
    val animationView: GifImageView get() = doneImageView
    // The Iraqi and Senegalese error handlers' names: the progress, done and error overlays as
    // firstView / secondView / thirdView; the Omani one's as progressLayout / messageLayout /
    // helpButton; the error overlay as temporaryView.
    val firstView: FrameLayout get() = progressView
    val secondView: FrameLayout get() = successView
    val thirdView: FrameLayout get() = errorView
    val progressLayout: FrameLayout get() = progressView
    val messageLayout: FrameLayout get() = successView
    val helpButton: FrameLayout get() = errorView
    val temporaryView: FrameLayout get() = errorView
    // The Emirates ID reader's names: the bars as progressImage1-5, the progress overlay as
    // progressPanel, the error overlay as scanPanel, the done overlay as waitingPanel / waitingView.
    val progressImage1: ImageView get() = bar1
    val progressImage2: ImageView get() = bar2
    val progressImage3: ImageView get() = bar3
    val progressImage4: ImageView get() = bar4
    val progressImage5: ImageView get() = bar5
    val progressPanel: FrameLayout get() = progressView
    val scanPanel: FrameLayout get() = errorView
    val waitingPanel: FrameLayout get() = successView
    val waitingView: FrameLayout get() = successView

    override fun getRoot(): FrameLayout = rootView
}

/** The Emirates ID reader's base (BaseNfcActivity) binds the same views. */
typealias ActivityBinding2 = NfcViewHolder3
