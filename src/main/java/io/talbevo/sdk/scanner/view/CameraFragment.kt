/*
 * Runs the camera screen of the document scan. It builds its view binding by hand from the
 * inflated layout, starts CameraX with preview, analysis and capture use cases, and feeds analysis
 * frames to a DocumentScannerAnalyzer that is given this fragment. On view creation it reads the
 * navigation arguments into a Scan, then either starts the camera at once or first shows an error
 * dialog whose button starts it. Public show and hide methods switch which panels of the camera
 * and review UI are visible. onResume checks model readiness and camera permission and re-binds
 * after a pause, onPause unbinds, and onDestroy stops the executors and releases the analyzer.
 */
package io.talbevo.sdk.scanner.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraUnavailableException
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import io.talbevo.sdk.BackPressedHandler
import io.talbevo.sdk.BaseActivity2
import io.talbevo.sdk.CameraFragmentArgs
import io.talbevo.sdk.CameraReviewBinding
import io.talbevo.sdk.CameraUiBinding
import io.talbevo.sdk.DeviceUtils
import io.talbevo.sdk.DimensionUtils
import io.talbevo.sdk.DocumentScannerAnalyzer
import io.talbevo.sdk.DocumentSide
import io.talbevo.sdk.ErrorHandler
import io.talbevo.sdk.FlashlightToggleListener
import io.talbevo.sdk.FragmentCameraBinding
import io.talbevo.sdk.IndicatorDrawable
import io.talbevo.sdk.InitStatus
import io.talbevo.sdk.ObserverFunctionAdapter
import io.talbevo.sdk.PhotoPosition
import io.talbevo.sdk.R
import io.talbevo.sdk.ReadErrorType
import io.talbevo.sdk.ScanModelLoader
import io.talbevo.sdk.TraceSender
import io.talbevo.sdk.WindowUtils
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceCategory
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.domain.model.Document
import io.talbevo.sdk.core.domain.model.DocumentType
import io.talbevo.sdk.core.exceptions.ApiException
import io.talbevo.sdk.scanner.domain.model.Scan
import io.talbevo.sdk.scanner.view.custom.InterWindCirclesView
import io.talbevo.sdk.scanner.view.custom.ScanAreaImageView
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CameraFragment : Fragment() {

    /**
     * Non-null accessor, valid only between onCreateView and onDestroyView; code that may run
     * after the view is gone checks _binding first instead.
     */
    private val binding get() = _binding!!
    /**
     * Set in onCreateView and cleared in onDestroyView, so a null value means the view no longer
     * exists.
     */
    internal var _binding: FragmentCameraBinding? = null

    private val args: CameraFragmentArgs by navArgs()

    /**
     * Set to true just before this fragment starts a back navigation itself, and reset to false in
     * onResume.
     */
    var isBackPressedEnabled = false
    /**
     * Set by onPause. onResume re-binds the use cases only while this is true, so the first resume
     * does not bind a second time; startCamera does that binding.
     */
    private var isStopped = false
    /**
     * Kept so the dialog's own button and onDestroy can dismiss the error dialog.
     */
    private var dialog: Dialog? = null

    lateinit var outputDirectory: File

    /**
     * A new single-thread executor is made for each view in onViewCreated, and ImageAnalysis runs
     * the analyzer on it. It is shut down in both onDestroyView and onDestroy.
     */
    var cameraExecutor: ExecutorService? = null
    /**
     * Assigned in bindPreview. The three use cases below are built in the startCamera listener, so
     * bindPreview needs that listener to have run first.
     */
    private lateinit var camera: Camera
    private lateinit var imagePreview: Preview
    private lateinit var imageAnalysis: ImageAnalysis
    private lateinit var imageCapture: ImageCapture

    /**
     * These stay null until a camera is bound, and toggleTorch does nothing while either one is
     * null.
     */
    private var cameraControl: CameraControl? = null
    private var cameraInfo: CameraInfo? = null
    private var cameraProvider: ProcessCameraProvider? = null

    /**
     * A new analyzer is made on every startCamera run. releaseAnalyzer checks isInitialized
     * because this stays unset until the first run.
     */
    private lateinit var scannerAnalyzer: DocumentScannerAnalyzer
    private var onBackPressedCallback: OnBackPressedCallback? = null

    lateinit var scan: Scan

    /**
     * Starts at FRONT. It picks the side label in the description, which analyzer method Continue
     * calls, and whether the face layout is shown in review.
     */
    var documentFacing: DocumentSide = DocumentSide.FRONT

    /**
     * Preview and analysis ask for 1920x1080, while capture asks for 3840x2160. Each falls back to
     * the closest size above, then below.
     */
    private val targetResolution = Size(1920, 1080)

    override fun onCreate(savedInstanceState: Bundle?) {
        // System UI is hidden here and again in onResume, and shown again in onDetach.
        super.onCreate(savedInstanceState)
        ((activity) as? ScannerActivity)?.hideSystemUi()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without a parent, and its root must be a RelativeLayout or the
        // cast below throws.
        val rootView = layoutInflater.inflate(R.layout.uq_scan_fragment_camera, null, false)
        val backgroundImage = rootView.requireChild<ImageView>(R.id.backgroundImage)
        val root = rootView as RelativeLayout

        val reviewView = rootView.requireChild<View>(R.id.camera_review_container)
        val arrowDown = reviewView.requireChild<ImageView>(R.id.arrowDown)
        val arrowUp = reviewView.requireChild<ImageView>(R.id.arrowUp)
        val reviewBtnBack = reviewView.requireChild<ImageButton>(R.id.btnBack)
        val btnContinue = reviewView.requireChild<Button>(R.id.btnContinue)
        val btnRescan = reviewView.requireChild<Button>(R.id.btnRescan)
        val reviewContainer = reviewView as RelativeLayout
        val faceLayout = reviewView.requireChild<LinearLayout>(R.id.faceLayout)
        // Lookups whose results are unused still make the view fail to build, naming the missing
        // view's resource, if the layout lacks that child.
        reviewView.requireChild<TextView>(R.id.messageBottom)
        reviewView.requireChild<TextView>(R.id.messageTop)
        val scanImage = reviewView.requireChild<ImageView>(R.id.scanImage)
        reviewView.requireChild<TextView>(R.id.title)
        // The same RelativeLayout is passed in two argument positions. showImageCapturedReview
        // reaches it through reviewContainer.
        val cameraReview = CameraReviewBinding(
            reviewContainer,
            arrowDown,
            arrowUp,
            reviewBtnBack,
            btnContinue,
            btnRescan,
            reviewContainer,
            faceLayout,
            scanImage
        )

        val uiView = rootView.requireChild<View>(R.id.camera_ui_container)
        val animationView = uiView.requireChild<ConstraintLayout>(R.id.animationView)
        val uiBtnBack = uiView.requireChild<ImageButton>(R.id.btnBack)
        val btnToggleFlash = uiView.requireChild<ImageView>(R.id.btnToggleFlash)
        // As with the review binding, the UI container is passed twice, and the show methods reach
        // it as cameraControls.
        val cameraControls = uiView as ConstraintLayout
        val description = uiView.requireChild<TextView>(R.id.description)
        uiView.requireChild<Guideline>(R.id.guideline)
        uiView.requireChild<Guideline>(R.id.guideline1)
        uiView.requireChild<Guideline>(R.id.guideline2)
        val imageView = uiView.requireChild<GifImageView>(R.id.imageView)
        val interwindLoading = uiView.requireChild<InterWindCirclesView>(R.id.interwindLoading)
        val interwindLoadingText = uiView.requireChild<TextView>(R.id.interwindLoadingText)
        uiView.requireChild<ScanAreaImageView>(R.id.overlay)
        val scanView = uiView.requireChild<ConstraintLayout>(R.id.scan_view)
        val successView = uiView.requireChild<ConstraintLayout>(R.id.successView)
        val textView = uiView.requireChild<TextView>(R.id.textView)
        val turnAnimation = uiView.requireChild<GifImageView>(R.id.turnAnimation)
        uiView.requireChild<TextView>(R.id.turnText)
        uiView.requireChild<TextView>(R.id.tvScanHelp)
        val cameraUi = CameraUiBinding(
            cameraControls,
            animationView,
            uiBtnBack,
            btnToggleFlash,
            cameraControls,
            description,
            imageView,
            interwindLoading,
            interwindLoadingText,
            scanView,
            successView,
            textView,
            turnAnimation
        )

        val previewView = rootView.requireChild<PreviewView>(R.id.previewView)
        // Every child has been checked to exist by now, so binding fields can be used without null
        // checks while _binding is set.
        _binding = FragmentCameraBinding(root, backgroundImage, cameraReview, cameraUi, previewView)
        return binding.root
    }

    // Looks up a required child view and fails with the missing view's resource name
    private fun <T : View> View.requireChild(id: Int): T =
        ViewBindings.findChildViewById<T>(this, id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    /**
     * Pairs with hideSystemUi in onCreate and onResume.
     */
    override fun onDetach() {
        super.onDetach()
        ((activity) as? ScannerActivity)?.showSystemUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Shuts down this view's analysis executor. The next view gets a fresh one in
        // onViewCreated.
        cameraExecutor?.shutdownNow()
        // Callbacks that arrive after this point see null and skip their UI work.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The executor may already be shut down by onDestroyView. This call also covers the case
        // where no view was destroyed first.
        cameraExecutor?.shutdownNow()
        releaseAnalyzer()
        onBackPressedCallback?.remove()
        dialog?.dismiss()
    }

    /**
     * Frees everything the analyzer holds: it releases the sound pool, dismisses its feedback
     * dialog, drops every pending handler message and stops both of its executors. It runs before
     * a replacement analyzer is made and again in onDestroy.
     */
    private fun releaseAnalyzer() {
        if (::scannerAnalyzer.isInitialized) {
            scannerAnalyzer.let {
                it.soundPool.release()
                it.feedbackDialog?.dismiss()
                it.mainHandler.removeCallbacksAndMessages(null)
                it.analysisExecutor.shutdownNow()
                it.captureExecutor.shutdownNow()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Unbinding on pause pairs with the isStopped check in onResume, which binds the use cases
        // again.
        cameraProvider?.unbindAll()
        isStopped = true
        // The callback is removed on pause and stop, and a new one is added on every resume.
        onBackPressedCallback?.remove()
    }

    override fun onStop() {
        super.onStop()
        onBackPressedCallback?.remove()
    }

    @SuppressLint("MissingPermission", "InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no context, nothing is set up: no executor, no Scan and no click listeners.
        if (context == null) return

        // This must exist before startCamera runs, because the analyzer is only attached when the
        // executor is non-null.
        cameraExecutor = Executors.newSingleThreadExecutor()
        outputDirectory = DeviceUtils.getWritableCacheDir(requireContext())

        // The document argument is required, and the cast throws if it is missing. The two flags
        // count as false when absent or null, because of the comparison with true.
        val document = args.arguments.get("document") as Document
        val allowNonPhysical = args.arguments.get("allowNonPhysicalDocuments") as Boolean? == true
        val disableTamperingRejection = args.arguments.get("disableTamperingRejection") as Boolean? == true

        // The Scan keeps the document and the two flags. Its two null arguments are not set here.
        scan = Scan(document, null, null, allowNonPhysical, disableTamperingRejection)

        // Display error dialog (if there is any) or start camera instead
        if (args.arguments.get("error") == null) {
            // Posting defers the camera start until the preview view has been through its current
            // layout pass.
            binding.previewView.post {
                startCamera()
            }
        } else {
            // Any non-null error argument must be an ApiException, or the cast throws.
            val error = (args.arguments.get("error")) as ApiException

            // Only the expired-document error takes its title from ErrorHandler, and every other
            // error shows the generic failure title.
            val errorMessage = if (error.errorMessage == "SCAN_DOCUMENT_EXPIRED") {
                activity as BaseActivity2
                ErrorHandler.getErrorMessageId(error)
            } else {
                R.string.uq_scan_error_failed
            }

            // Show error dialog
            val dialogView = layoutInflater.inflate(R.layout.uq_core_alert_scan, null)
            dialogView.findViewById<TextView>(R.id.title).text = getString(errorMessage)

            val description = dialogView.findViewById<TextView>(R.id.description)
            // The description depends on the error code. Age failures insert the document's
            // minimum age, and the not-recognized text turns newlines into <br> so the HTML parse
            // keeps its line breaks. Expired documents get their own string, and anything else
            // goes through ErrorHandler.
            description.text = when (error.errorMessage) {
                "SCAN_DOCUMENT_AGE_VERIFICATION_FAILED" -> getString(
                    R.string.uq_scan_error_age_verification,
                    (args.arguments.get("document") as Document).minimumAge
                )
                "SCAN_DOCUMENT_NOT_RECOGNIZED" -> HtmlCompat.fromHtml(
                    getString(R.string.uq_scan_error_document_identify).replace("\n", "<br>"),
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
                "SCAN_DOCUMENT_EXPIRED" -> getString(R.string.uq_scan_error_expired)
                else -> {
                    activity as BaseActivity2
                    getString(ErrorHandler.getErrorMessageId(error))
                }
            }

            val button = dialogView.findViewById<Button>(R.id.btnContinue)
            // Closing the dialog is what starts the camera on the error path. The null-safe
            // binding means a click after the view is destroyed does nothing.
            button.setOnClickListener {
                dialog?.dismiss()

                _binding?.previewView?.post {
                    startCamera()
                }
            }
            button.text = getString(R.string.uq_scan_event_alert_btn)

            // Because the dialog can't be cancelled, its button is the only way past it, and so
            // the only way to start the camera here.
            val errorDialog = Dialog(activity as BaseActivity2, R.style.uq_dialog_theme)
            errorDialog.setContentView(dialogView)
            errorDialog.setCancelable(false)
            errorDialog.window?.let {
                WindowUtils.setFlags(0, it)
            }
            dialog = errorDialog
            errorDialog.show()

            // If the activity is not a ScannerActivity, the trace is sent with an empty session
            // id.
            val sessionId = (activity as? ScannerActivity)?.getSessionId() ?: ""

            // The front/back mismatch code has its own trace status but no special dialog text.
            // Any code not listed is traced as UNEXPECTED_ERROR.
            val traceStatusCode = when (error.errorMessage) {
                "SCAN_DOCUMENT_FRONT_BACK_MISMATCH" -> TraceStatusCode.SCAN_DOCUMENT_FRONT_BACK_MISMATCH
                "SCAN_DOCUMENT_AGE_VERIFICATION_FAILED" -> TraceStatusCode.SCAN_DOCUMENT_AGE_VERIFICATION_FAILED
                "SCAN_DOCUMENT_NOT_RECOGNIZED" -> TraceStatusCode.SCAN_DOCUMENT_NOT_RECOGNIZED
                "SCAN_DOCUMENT_EXPIRED" -> TraceStatusCode.SCAN_DOCUMENT_EXPIRED
                else -> TraceStatusCode.UNEXPECTED_ERROR
            }

            // Send trace for the error dialog
            TraceSender.getInstance().sendTrace(
                Trace(
                    sessionId,
                    TraceCategory.ENROLLMENT,
                    TraceEvent.COMPLETE,
                    TraceStatus.FAILURE,
                    TracePage.SCAN,
                    traceStatusCode,
                    documentType = (args.arguments.get("document") as Document).documentType
                )
            )
        }

        // Runs on both the error and no-error paths, so the buttons and description are set up
        // even while the dialog is showing.
        setupView()
    }

    /**
     * Scales the image to fit a box as wide as the screen minus dpToPx(40), whose height depends
     * on the image's aspect ratio, then frames it in a white rounded border. For example, with a
     * box width of 1000 a 1600x1000 image (ratio 1.6, inside the band) gets a height limit of
     * 1000/1.585185185185185 ≈ 630.8. The scale is min(0.625, 0.631) = 0.625, giving 1000x625.
     */
    private fun addWhiteBorder(bitmap: Bitmap, borderSize: Int): Bitmap {
        val scanImageWidth =
            (resources.displayMetrics.widthPixels - DimensionUtils.dpToPx(40)).toFloat()
        val ratio = bitmap.width.toFloat() / bitmap.height
        val ratioBoolean = ratio > 1.537629629629629 && ratio < 1.696148148148148
        // Outside the band, the other divisor applies. A 1400x1000 image (ratio 1.4) with box
        // width 1000 gets a height of ≈ 704, so it scales by ≈ 0.704 to about 986x704.
        val scanImageHeight = if (ratioBoolean) {
            (scanImageWidth / 1.585185185185185).toFloat()
        } else {
            (scanImageWidth / 1.420454545454545).toFloat()
        }
        val matrix = Matrix()
        val src =
            RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        val dst = RectF(0f, 0f, scanImageWidth, scanImageHeight)
        // CENTER keeps the aspect ratio, so the image fits inside dst without stretching.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER)

        val scaledBitmap = Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true
        )

        // For example, a 1000x625 image with a border of b pixels gives an output of
        // (1000+2b)x(625+2b).
        val width = scaledBitmap.width + borderSize * 2
        val height = scaledBitmap.height + borderSize * 2

        val output = Bitmap.createBitmap(
            width, height,
            scaledBitmap.config ?: Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)

        // With a transparent base, the areas outside the rounded corners stay see-through.
        canvas.drawColor(Color.TRANSPARENT)

        // Draw white border
        val paint = Paint().apply {
            style = Paint.Style.FILL
            color = Color.WHITE
            isAntiAlias = true
        }

        val borderRect = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        val cornerRadius = 10f
        // The white rounded rectangle fills the whole canvas. The image drawn next covers all of
        // it except a band borderSize wide.
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, paint)

        // Draw the original image in the center
        canvas.drawBitmap(
            scaledBitmap,
            borderSize.toFloat(),
            borderSize.toFloat(),
            null
        )

        return output
    }

    /**
     * Swaps the camera controls for the review panel, showing the captured JPEG bytes with a
     * border. The listeners set here decide what happens next: Rescan or Back resume scanning, and
     * Continue moves the analyzer on to the next stage for the current side.
     */
    fun showImageCapturedReview(image: ByteArray) {
        val binding = _binding ?: return

        binding.cameraUi.cameraControls.visibility = View.GONE
        binding.cameraReview.reviewContainer.visibility = View.VISIBLE
        binding.backgroundImage.visibility = View.VISIBLE

        val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
        val scannedImage = addWhiteBorder(bitmap, DimensionUtils.dpToPx(3))
        binding.cameraReview.scanImage.setImageBitmap(scannedImage)
        val downArrowDrawable = IndicatorDrawable(3)
        binding.cameraReview.arrowDown.setImageDrawable(downArrowDrawable)

        // Enum names are compared across two types. The face layout shows only when the side being
        // scanned is the document's photo side, and a null type or photo side hides it.
        if (documentFacing.name == scan.document.documentType?.photoSide?.name) {
            val upArrowDrawable = IndicatorDrawable(1)
            binding.cameraReview.arrowUp.setImageDrawable(upArrowDrawable)
            val imageViewSize = resources.displayMetrics.widthPixels -
                    DimensionUtils.dpToPx(40)
            val params = binding.cameraReview.scanImage.layoutParams
            // The height keeps the bordered image's aspect ratio at the full view width. For
            // example, an image of 1006x631 at width 1000 gets a height of 1000/1006*631 ≈ 627.
            params.height = (
                    imageViewSize * 1.0f
                            / (scannedImage.width * 1.0f)
                            * scannedImage.height
                    ).toInt()
            binding.cameraReview.scanImage.layoutParams = params
            binding.cameraReview.faceLayout.visibility = View.VISIBLE

            // LEFT maps to START and CENTER to horizontal centre. Any other value, null included,
            // maps to END.
            binding.cameraReview.faceLayout.gravity =
                when (scan.document.documentType?.photoPosition) {
                    PhotoPosition.LEFT -> Gravity.START
                    PhotoPosition.CENTER -> Gravity.CENTER_HORIZONTAL
                    else -> Gravity.END
                }
        } else {
            binding.cameraReview.faceLayout.visibility = View.GONE
        }

        binding.cameraReview.btnBack.setOnClickListener {
            // Back in review behaves exactly like Rescan.
            binding.cameraReview.btnRescan.performClick()
        }

        // Returns to scanning and clears the analyzer's busy flags and every failure counter, so
        // the next frames are judged from a fresh start.
        binding.cameraReview.btnRescan.setOnClickListener {
            binding.cameraUi.cameraControls.visibility = View.VISIBLE
            binding.cameraReview.reviewContainer.visibility = View.GONE
            scannerAnalyzer.fragment.showScan()
            scannerAnalyzer.feedbackShowing = false
            scannerAnalyzer.frameProcessing = false
            scannerAnalyzer.darkFrameCount = 0
            scannerAnalyzer.blurFrameCount = 0
            scannerAnalyzer.distanceFrameCount = 0
            scannerAnalyzer.faceDetectionFailureCount = 0
        }

        binding.cameraReview.btnContinue.setOnClickListener {
            binding.cameraUi.cameraControls.visibility = View.VISIBLE
            binding.cameraReview.reviewContainer.visibility = View.GONE
            // Advance to front/back analysis
            if (documentFacing == DocumentSide.FRONT) {
                scannerAnalyzer.onFrontSideProcessed()
            } else {
                scannerAnalyzer.onBackSideProcessed()
            }
        }
    }

    fun hideFrameCaptureLoading() {
        // The visibility methods return early once the view is destroyed, so later callers can't
        // touch a released binding.
        if (_binding == null) return

        binding.cameraUi.interwindLoading.visibility = View.GONE
        binding.cameraUi.interwindLoadingText.visibility = View.GONE
    }

    fun showFrameCaptureLoading() {
        if (_binding == null) return

        binding.cameraUi.interwindLoading.visibility = View.VISIBLE
        binding.cameraUi.interwindLoadingText.visibility = View.VISIBLE
    }

    fun showTurnAnimation() {
        if (_binding == null) return

        binding.cameraUi.scanView.visibility = View.GONE
        binding.cameraUi.successView.visibility = View.GONE
        binding.cameraUi.animationView.visibility = View.VISIBLE
        binding.backgroundImage.visibility = View.VISIBLE

        // The turn animation replaces both the scan and success panels over the black background.
        binding.cameraUi.turnAnimation.setImageResource(R.raw.uq_core_animation_id_flip)
        // The cast needs the GIF view to have decoded the raw resource as a GifDrawable.
        val drawable = binding.cameraUi.turnAnimation.drawable as GifDrawable
        drawable.start()
    }

    /**
     * Shows the success panel with its GIF and the single-side done message. The animation view is
     * left as it is.
     */
    fun showSuccess() {
        if (_binding == null) return

        binding.cameraUi.scanView.visibility = View.GONE
        binding.cameraUi.successView.visibility = View.VISIBLE
        binding.backgroundImage.visibility = View.VISIBLE
        binding.cameraUi.imageView.setImageResource(R.raw.uq_core_animation_done)
        val drawable = binding.cameraUi.imageView.drawable as GifDrawable
        drawable.start()

        binding.cameraUi.textView.text = getString(R.string.uq_scan_done_message_single_side)
    }

    /**
     * Restores the live scanning state: it shows the scan panel and hides the success panel, the
     * animation and the black background.
     */
    fun showScan() {
        if (_binding == null) return

        binding.cameraUi.scanView.visibility = View.VISIBLE
        binding.cameraUi.successView.visibility = View.GONE
        binding.cameraUi.animationView.visibility = View.GONE
        binding.backgroundImage.visibility = View.GONE
    }

    private fun startCamera() {
        // The posted call can run after the fragment is detached, so it stops here in that case.
        if (!this.isAdded) return

        // The camera is started only when the host is a ScannerActivity.
        if (activity is ScannerActivity) {
            val cameraProviderFuture = ProcessCameraProvider.getInstance((activity as ScannerActivity))

            // The listener runs on the main thread. The future's get() can throw, and the catch
            // below decides which error the activity finishes with.
            cameraProviderFuture.addListener(
                {
                    try {
                        cameraProvider = cameraProviderFuture.get()
                        // The view may have been destroyed while the provider loaded, and in that
                        // case nothing is built or bound.
                        val currentBinding = _binding ?: return@addListener
                        // Before the preview is attached to a display, rotation 0 is used for all
                        // three use cases.
                        val rotation = currentBinding.previewView.display?.rotation ?: 0

                        imagePreview =
                            Preview.Builder()
                                .setResolutionSelector(
                                    ResolutionSelector.Builder()
                                        .setResolutionStrategy(
                                            ResolutionStrategy(
                                                targetResolution,
                                                ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER
                                            )
                                        ).setAspectRatioStrategy(AspectRatioStrategy.RATIO_16_9_FALLBACK_AUTO_STRATEGY)
                                        .build()
                                )
                                .setTargetRotation(rotation)
                                .build()

                        // Capture asks for 3840x2160, JPEG quality 100 and the quality-first mode.
                        // It is handed to the analyzer, which can take photos with it.
                        imageCapture =
                            ImageCapture.Builder()
                                .setResolutionSelector(
                                    ResolutionSelector.Builder()
                                        .setResolutionStrategy(
                                            ResolutionStrategy(
                                                Size(3840, 2160),
                                                ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER
                                            )
                                        )
                                        .setAspectRatioStrategy(AspectRatioStrategy.RATIO_16_9_FALLBACK_AUTO_STRATEGY)
                                        .build()
                                )
                                .setTargetRotation(rotation)
                                .setJpegQuality(100)
                                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                                .build()

                        // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is still
                        // busy, rather than queueing them.
                        imageAnalysis =
                            ImageAnalysis.Builder()
                                .setResolutionSelector(
                                    ResolutionSelector.Builder()
                                        .setResolutionStrategy(
                                            ResolutionStrategy(
                                                targetResolution,
                                                ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER
                                            )
                                        )
                                        .setAspectRatioStrategy(AspectRatioStrategy.RATIO_16_9_FALLBACK_AUTO_STRATEGY)
                                        .build()
                                )
                                .setTargetRotation(rotation)
                                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                                .build()

                        // An analyzer left from an earlier view is released before it is replaced.
                        releaseAnalyzer()

                        // Each model comes from ScanModelLoader's shared executors, and the
                        // analyzer also gets this fragment, the capture use case and the preview
                        // view.
                        scannerAnalyzer = DocumentScannerAnalyzer(
                            args,
                            this,
                            ScanModelLoader.cardSegmentationModelExecutor,
                            ScanModelLoader.cardSideClassifierModelExecutor,
                            ScanModelLoader.blurDetectionModelExecutor,
                            ScanModelLoader.faceDetectionModelExecutor,
                            ScanModelLoader.glareDetectionModelExecutor,
                            ScanModelLoader.idClassifierModelExecutor,
                            ScanModelLoader.mrzClassifierModelExecutor,
                            ScanModelLoader.idPhotoTamperingDetectionModelExecutor,
                            ScanModelLoader.sceneClassificationModelExecutor,
                            ScanModelLoader.fingerDetectionModelExecutor,
                            imageCapture,
                            binding.previewView
                        )
                        cameraExecutor?.let {
                            imageAnalysis.setAnalyzer(it, scannerAnalyzer)
                        }

                        // Any earlier use cases are unbound before the new set is bound.
                        cameraProvider?.let {
                            it.unbindAll()
                            bindPreview()
                        }
                    } catch (e: Exception) {

                        // A CameraUnavailableException itself, or one found as the deepest cause,
                        // ends the session as camera-not-available. Only the final cause is
                        // checked, so the loop's stop on a self-referencing cause keeps it from
                        // spinning. For example, an exception wrapping a
                        // CameraUnavailableException is routed to camera-not-available, and
                        // anything else to UNEXPECTED_ERROR.
                        if (e !is CameraUnavailableException) {
                            // Look for a CameraUnavailableException further down the cause chain
                            var current: Throwable = e
                            while (current.cause != null && current.cause != current) {
                                current = current.cause!!
                            }
                            if (current !is CameraUnavailableException) {
                                // All other exceptions are pushed to app
                                ((activity) as? BaseActivity2)?.finishWithError(
                                    ReadErrorType.UNEXPECTED_ERROR,
                                    e.message
                                )
                                return@addListener
                            }
                        }

                        ((activity) as? BaseActivity2)?.finishWithError(
                            ReadErrorType.SESSION_INVALIDATED_CAMERA_NOT_AVAILABLE,
                            e.message
                        )
                    }
                },
                ContextCompat.getMainExecutor((activity) as BaseActivity2)
            )
        }
    }

    /**
     * Binds the back camera with the preview, analysis and capture use cases to this fragment's
     * lifecycle. It then stores the camera's control and info, attaches the preview surface,
     * observes the torch and sends a scan-start trace. It is called from startCamera and, after a
     * pause, from onResume.
     */
    private fun bindPreview() {
        try {
            val cameraSelector =
                CameraSelector.Builder()
                    .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                    .build()

            cameraProvider?.apply {
                // bindToLifecycle throws IllegalArgumentException when no camera matches the
                // selector, and the catch below reports that as camera-not-available.
                camera = bindToLifecycle(
                    this@CameraFragment,
                    cameraSelector,
                    imagePreview,
                    imageAnalysis,
                    imageCapture
                )

                cameraControl = camera.cameraControl
                cameraInfo = camera.cameraInfo

                _binding?.let {
                    // The surface is attached only while a view exists, so binding without a view
                    // produces no preview output.
                    imagePreview.setSurfaceProvider(it.previewView.surfaceProvider)
                }

                // This must follow the cameraInfo assignment, because the observer reads it with a
                // non-null assertion.
                setTorchStateObserver()

                // Send trace on camera start
                val sessionId = (activity as ScannerActivity).getSessionId()
                TraceSender.getInstance().sendTrace(
                    Trace(
                        sessionId,
                        TraceCategory.ENROLLMENT,
                        TraceEvent.START,
                        TraceStatus.SUCCESS,
                        TracePage.SCAN,
                        documentType = (args.arguments.get("document") as Document).documentType
                    )
                )
            }

        } catch (e: Exception) {
            if (e is IllegalArgumentException) {
                ((activity) as? ScannerActivity)?.finishWithError(
                    ReadErrorType.SESSION_INVALIDATED_CAMERA_NOT_AVAILABLE,
                    getString(ReadErrorType.SESSION_INVALIDATED_CAMERA_NOT_AVAILABLE.messageRes)
                )
            } else {
                ((activity) as? ScannerActivity)?.finishWithError(
                    ReadErrorType.UNEXPECTED_ERROR,
                    e.message
                )
            }
        }
    }

    private fun setTorchStateObserver() {
        // The observer is tied to the view's lifecycle, so it stops when the view is destroyed.
        cameraInfo!!.torchState.observe(viewLifecycleOwner, ObserverFunctionAdapter(FlashlightToggleListener(this)))
    }

    /**
     * Wires the back and flash buttons, sets the description and loads the black background that
     * the review and animation states show.
     */
    private fun setupView() {
        binding.cameraUi.btnBack.setOnClickListener {
            // The flag is set before the back navigation so that it counts as one started by this
            // fragment.
            isBackPressedEnabled = true
            requireActivity().onBackPressed()
        }

        binding.cameraUi.btnToggleFlash.setOnClickListener {
            toggleTorch()
        }

        updateCameraDescription();

        binding.backgroundImage.setImageBitmap(BitmapFactory.decodeResource(activity?.resources,R.drawable.black_bg))
    }

    private fun toggleTorch() {
        if (cameraInfo == null || cameraControl == null) return

        // Any value other than ON, including null before the first update, turns the torch on.
        val torchState = cameraInfo!!.torchState.value
        if (torchState == TorchState.ON) {
            cameraControl!!.enableTorch(false)
        } else {
            cameraControl!!.enableTorch(true)
        }
    }

    private fun getScanMessage(documentType: DocumentType?): Int {
        // MRZ documents get their own instruction. All other single-sided types share one message.
        return if (documentType == DocumentType.MRZ) {
            R.string.uq_scan_message_mrz
        } else {
            R.string.uq_scan_message_single_side
        }
    }

    @SuppressLint("ResourceType")
    fun updateCameraDescription(){
        if (_binding == null) {
            return;
        }

        // A null document type counts as two-sided here, so the side-labelled message is used.
        if((args.arguments.get("document") as Document).documentType?.singleSideDocument == true) {
            if (activity != null) {
                binding.cameraUi.description.text = activity?.getString(getScanMessage((args.arguments.get("document") as Document).documentType))
            }
        } else {
            if (activity != null) {
                // The format string gets the label of the side currently being scanned.
                binding.cameraUi.description.text = String.format(activity?.getString(R.string.uq_scan_message)!!, activity?.getString(documentFacing.labelRes))
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Until every model has loaded, this screen does not run the camera. It either returns to
        // the help page or opens the progress dialog.
        if (ScanModelLoader.state != InitStatus.DONE) {
            // Models are not ready yet

            if ((args.arguments.get("document") as Document).isHelpPageVisible) {
                // Help page is visible: go back to it
                isBackPressedEnabled = true
                try {
                    // Posting runs the back press after the current resume completes, and any
                    // exception from it is ignored.
                    view?.post { activity?.onBackPressedDispatcher?.onBackPressed() }
                } catch (_: Exception) {
                }
                return
            } else {
                // Navigate only while the fragment is attached
                if (!this.isAdded) return

                // After 100 ms the isAdded check runs again, because the fragment may have left in
                // the meantime.
                view?.postDelayed( {
                    if (this.isAdded) {
                        findNavController().navigate(ActionOnlyNavDirections(R.id.action_camera_to_progress_dialog))
                    }
                }, 100)
                // Wait for the models on the progress dialog
                return
            }
        }

        context?.let {
            // If the camera permission was revoked while paused, the user is sent to the
            // permissions screen instead of binding.
            if (ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                if (isStopped) { // Avoid binding twice when back navigation is initiated
                    bindPreview()
                    isStopped = false
                }
            } else {
                // Camera permission is missing: go to the permissions screen
                view?.postDelayed( {
                    activity?.let { currentActivity ->
                        val navController = Navigation.findNavController(currentActivity, R.id.container)
                        navController.navigate(ActionOnlyNavDirections(R.id.action_camera_to_permissions))
                    }
                }, 100)
            }
        }

        // A new back callback is registered on every resume, because onPause and onStop remove the
        // previous one.
        isBackPressedEnabled = false
        onBackPressedCallback = BackPressedHandler(this).also {
            activity?.onBackPressedDispatcher?.addCallback(it)
        }

        ((activity) as? ScannerActivity)?.hideSystemUi()
    }
}
