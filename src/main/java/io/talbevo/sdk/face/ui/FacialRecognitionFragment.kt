/*
 * Runs a front-camera face scan screen and ends the host activity with a result or error. onCreate
 * reads the "data" argument to choose the recognition specification and trace category, and
 * subscribes view-model LiveData to handler objects that receive this fragment. onViewCreated
 * creates the analysis executor and posts initCamera, which builds the preview, capture and
 * analysis use cases, attaches a FaceScannerAnalyzer and binds them through bindCamera. onPause
 * unbinds the camera and calls resetSession, and onResume binds it again. The companion functions
 * handle button clicks and finish the activity based on failedCount, which is synced with a
 * VerificationActivity host across fragment instances.
 */
package io.talbevo.sdk.face.ui

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcelable
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraUnavailableException
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import io.talbevo.sdk.BaseActivity2
import io.talbevo.sdk.DefaultFactoryProvider
import io.talbevo.sdk.FacialBackPressCallback
import io.talbevo.sdk.FaceModelStore
import io.talbevo.sdk.FaceResultCallback
import io.talbevo.sdk.FaceScanBinding
import io.talbevo.sdk.FaceScannerAnalyzer
import io.talbevo.sdk.FaceSessionConfig
import io.talbevo.sdk.FacialRecognitionRequest
import io.talbevo.sdk.FacialRecognitionResultHandler
import io.talbevo.sdk.FacialRecognitionIncompleteMatchHandler
import io.talbevo.sdk.FacialResultCallback
import io.talbevo.sdk.FragmentResultHandler
import io.talbevo.sdk.FunctionObserver
import io.talbevo.sdk.PostFaceViewModel
import io.talbevo.sdk.PreferenceStore
import io.talbevo.sdk.ProgressDialogHelper
import io.talbevo.sdk.ReadErrorType
import io.talbevo.sdk.R
import io.talbevo.sdk.ScanViewState
import io.talbevo.sdk.TraceSender
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceCategory
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.specifications.FacialRecognitionSpecification
import io.talbevo.sdk.face.FacialRecognitionActivity
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class FacialRecognitionFragment : Fragment() {

    /**
     * Created lazily with DefaultFactoryProvider as its factory and scoped to this fragment; first
     * touched in onCreate when its LiveData are observed.
     */
    internal val viewModel: PostFaceViewModel by viewModels { DefaultFactoryProvider() }

    /**
     * Assigned in onCreate from the SDK app container; onStartClicked reads the session id from
     * it.
     */
    internal lateinit var sharedPreferences: PreferenceStore
    /**
     * Created in onViewCreated before initCamera is posted; analyzer frames run on this single
     * thread, and onDestroy shuts it down only if it was created.
     */
    private lateinit var cameraExecutor: ExecutorService
    private lateinit var imagePreview: Preview
    private lateinit var imageAnalysis: ImageAnalysis
    private lateinit var imageCapture: ImageCapture
    /**
     * Set by bindCamera; initCamera checks it together with faceAnalyzer to skip rebuilding an
     * already bound camera.
     */
    lateinit var camera: Camera
    /**
     * Stays null until the camera provider listener in initCamera runs, so the safe calls in
     * resetSession, startOvalAnimation and onDestroy do nothing before then.
     */
    private var faceAnalyzer: FaceScannerAnalyzer? = null
    var cameraProvider: ProcessCameraProvider? = null

    var liveImage1: ByteArray? = null
    var imageData: ByteArray? = null

    /**
     * Read from a VerificationActivity host in onViewCreated and written back to it in onDestroy,
     * so the count outlives a single fragment instance; finishWithResult and
     * finishWithSessionStatus compare it against zero and maxAttempts.
     */
    var failedCount = INITIAL_FAILED_COUNT

    /**
     * Set only by onPause, so onResume rebinds only after a pause and not on the first resume,
     * when the lateinit use cases do not exist yet.
     */
    private var cameraPaused = false
    /**
     * Becomes true when the start button is pressed and is cleared by resetSession.
     */
    internal var sessionFinished = false

    /**
     * Assigned in onCreate from the arguments; supplies maxAttempts for error messages and the
     * gesture list that resetSession picks from.
     */
    lateinit var facialRecognitionSpecification: FacialRecognitionSpecification

    lateinit var traceCategory: TraceCategory

    private var _binding: FaceScanBinding? = null

    /**
     * Throws NullPointerException if read before onCreateView has built _binding.
     */
    val binding: FaceScanBinding
        get() = _binding!!

    // ─── Overlay animation ────────────────────────────────────────────────────

    internal fun startOvalAnimation() {
        val oval = binding.faceOvalOverlayView
        // Animates from 0 to 1 over 2000 ms, pushing each value into the oval and redrawing it;
        // halfway through, at 1000 ms, progress is 0.5. Only on the final value 1f are the
        // analyzer's passedOnce and inCooldown flags cleared, letting analysis continue after the
        // animation.
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000
            addUpdateListener {
                oval.setProgress(it.animatedValue as Float)
                oval.invalidate()
                if ((it.animatedValue as Float) >= 1f) {
                    faceAnalyzer?.passedOnce = false
                    faceAnalyzer?.inCooldown = false
                }
            }
            start()
        }
    }

    // ─── Failure handling ─────────────────────────────────────────────────────

    internal fun reportRecognitionFailed() {
        // Throws ClassCastException if the host is not a BaseActivity2; the message resource is
        // formatted with maxAttempts, so a limit of 3 puts 3 into the text.
        val baseActivity = requireActivity() as BaseActivity2
        baseActivity.finishWithError(
            ReadErrorType.FACE_RECOGNITION_FAILED,
            getString(
                ReadErrorType.FACE_RECOGNITION_FAILED.messageResId,
                facialRecognitionSpecification.maxAttempts
            )
        )
    }

    // ─── Visibility helpers ───────────────────────────────────────────────────

    internal fun hideMessages() {
        with(binding) {
            faceMessageProcessing.visibility = View.GONE
            faceMessageFailure.visibility = View.GONE
            faceMessageActiveLiveness.visibility = View.GONE
            faceMessageIdle.visibility = View.GONE
        }
    }

    // ─── Session reset ────────────────────────────────────────────────────────

    internal fun resetSession() {
        // Returns the screen to its idle state with the start button and prompt shown, and puts
        // the analyzer back into capture mode with its flags and frame counter cleared.
        sessionFinished = false
        hideMessages()
        with(binding) {
            faceOvalOverlayView.setState(ScanViewState.IDLE)
            faceOvalOverlayView.invalidate()
            btnStart.visibility = View.VISIBLE
            message.visibility = View.VISIBLE
        }
        faceAnalyzer?.apply {
            captureMode = true
            pictureRequested = false
            inCooldown = false
            facesDetected = false
            timeoutPending = false
            consecutiveFrames = 0
            passedOnce = false
            // Pending cooldown, timeout and retry runnables are removed from the main handler so
            // none of them fire into the fresh session.
            cooldownRunnable?.let { mainHandler.removeCallbacks(it) }
            timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
            retryRunnable?.let { mainHandler.removeCallbacks(it) }
            gestureActive = false
            gestureCompleted = false
            // A new gesture is drawn for each session; random() throws NoSuchElementException if
            // the specification's gesture list is empty.
            livenessGesture = fragment.facialRecognitionSpecification.livenessGestureActions.random()
        }
    }

    fun initCamera() {
        // Repeated calls, such as a second posted call, return here once a camera is bound and an
        // analyzer exists.
        if (this::camera.isInitialized && faceAnalyzer != null) return
        // The provider arrives as a future; its listener runs on the main executor, so the binding
        // and views are touched on the main thread.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener(Runnable {
            try {
                cameraProvider = cameraProviderFuture.get()

                // display is null while the view is detached from a window, in which case
                // ROTATION_0 is used for every use case.
                val rotation = binding.previewView.display?.rotation
                    ?: android.view.Surface.ROTATION_0

                // Preview stream is kept at 16:9.
                imagePreview = Preview.Builder()
                    .setResolutionSelector(
                        ResolutionSelector.Builder()
                            .setResolutionStrategy(
                                ResolutionStrategy(
                                    Size(1280, 720),
                                    ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER
                                )
                            )
                            .setAspectRatioStrategy(AspectRatioStrategy.RATIO_16_9_FALLBACK_AUTO_STRATEGY)
                            .build()
                    )
                    .setTargetRotation(rotation).build()

                // Asks for 1280×960 at 4:3; if that size is unavailable the closest larger size is
                // tried first, then the closest smaller one.
                val previewResolutionSelector = ResolutionSelector.Builder()
                    .setResolutionStrategy(
                        ResolutionStrategy(
                            Size(1280, 960),
                            ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER
                        )
                    )
                    .setAspectRatioStrategy(AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY)
                    .build()

                // Capture and analysis share the 4:3 selector.
                imageCapture = ImageCapture.Builder()
                    .setResolutionSelector(previewResolutionSelector)
                    .setTargetRotation(rotation)
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                    .build()

                // STRATEGY_KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy,
                // so each analysis sees the newest frame rather than a backlog.
                val analysis = ImageAnalysis.Builder()
                    .setResolutionSelector(previewResolutionSelector)
                    .setTargetRotation(rotation)
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()

                // The analyzer gets this fragment, which it reads back for the specification, the
                // shared model executors from FaceModelStore, the capture use case and the preview
                // view.
                faceAnalyzer = FaceScannerAnalyzer(
                    fragment = this,
                    faceDetectionModelExecutor = FaceModelStore.faceDetectionModelExecutor,
                    faceQualityDetectionModelExecutor = FaceModelStore.faceQualityDetectionModelExecutor,
                    eyesMouthDetectionModelExecutor = FaceModelStore.eyesMouthDetectionModelExecutor,
                    imageCapture = imageCapture,
                    previewView = binding.previewView
                )
                // Frames are analyzed on cameraExecutor, off the main thread.
                analysis.setAnalyzer(cameraExecutor, faceAnalyzer!!)
                imageAnalysis = analysis

                // Nothing is bound if the provider is null; bindCamera unbinds again before
                // binding.
                cameraProvider?.let {
                    it.unbindAll()
                    bindCamera()
                }
            } catch (ex: Exception) {
                // Walk down to the innermost cause of the failure.
                var rootCause: Throwable = ex
                // The loop also stops at a cause that refers to itself, which would otherwise
                // never end; for a RuntimeException wrapping an ExecutionException wrapping a
                // CameraUnavailableException, rootCause ends at the last one.
                while (rootCause.cause != null && rootCause.cause != rootCause) {
                    rootCause = rootCause.cause!!
                }
                // A camera-unavailable failure at the top or at the root ends the session with
                // that error; anything else ends it as unexpected, both with the outer exception's
                // message and only when the host is a BaseActivity2.
                if (ex is CameraUnavailableException || rootCause is CameraUnavailableException) {
                    (activity as? BaseActivity2)?.finishWithError(
                        ReadErrorType.SESSION_INVALIDATED_CAMERA_NOT_AVAILABLE,
                        ex.message
                    )
                } else {
                    (activity as? BaseActivity2)?.finishWithError(
                        errorCode = ReadErrorType.UNEXPECTED_ERROR, errorMessage = ex.message
                    )
                }
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /**
     * Observers and the back-press callback are tied to this fragment's lifecycle, so they stop
     * delivering once it is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPreferences = TalbevoSDK.appContainer.preferenceStore
        viewModel.verifyLiveData.observe(this, FunctionObserver(FaceResultCallback(this)))
        viewModel.matchLiveData.observe(this, FunctionObserver(FacialResultCallback(this)))
        viewModel.errorLiveData.observe(this, FunctionObserver(FacialRecognitionResultHandler(this)))
        viewModel.validateLiveData.observe(this, FunctionObserver(FragmentResultHandler(this)))
        viewModel.incompleteMatchLiveData.observe(this, FunctionObserver(FacialRecognitionIncompleteMatchHandler(this)))
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            FacialBackPressCallback(this)
        )
        // The type of the "data" argument decides where the specification comes from and which
        // trace category the start trace uses.
        when (val data = arguments?.getParcelable<Parcelable>("data")) {
            is FacialRecognitionRequest -> {
                facialRecognitionSpecification = data.facialRecognitionSpecification
                traceCategory = TraceCategory.ACCOUNT_RECOVERY
            }

            is FaceSessionConfig -> {
                facialRecognitionSpecification = data.facialRecognitionSpecification
                traceCategory = TraceCategory.FACE_SESSION
            }

            else -> {
                // Without a recognized "data" object the specification must be under
                // "key_facial_recognition"; if it is absent, casting null to this non-null type
                // throws.
                facialRecognitionSpecification =
                    arguments?.getParcelable<Parcelable>("key_facial_recognition") as FacialRecognitionSpecification
                // isReading is checked before isLookup, so a specification with both set is traced
                // as READING.
                traceCategory = if (facialRecognitionSpecification.isReading) {
                    TraceCategory.READING
                } else if (facialRecognitionSpecification.isLookup) {
                    TraceCategory.LOOKUP
                } else {
                    TraceCategory.ENROLLMENT
                }
            }
        }

        activity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent and not attached; the fragment system adds the returned root to
        // the container itself.
        val view = layoutInflater.inflate(R.layout.uq_face_fragment_facial_recognition, null, false)
        // Resolves every child view; yields the id of the first one that is missing.
        val missingId = run {
            val btnBack = ViewBindings.findChildViewById<ImageButton>(view, R.id.btnBack)
                ?: return@run R.id.btnBack
            val btnStart = ViewBindings.findChildViewById<ImageButton>(view, R.id.btnStart)
                ?: return@run R.id.btnStart
            val faceMessageActiveLiveness =
                ViewBindings.findChildViewById<TextView>(view, R.id.faceMessageActiveLiveness)
                    ?: return@run R.id.faceMessageActiveLiveness
            val faceMessageFailure = ViewBindings.findChildViewById<TextView>(view, R.id.faceMessageFailure)
                ?: return@run R.id.faceMessageFailure
            val faceMessageIdle = ViewBindings.findChildViewById<TextView>(view, R.id.faceMessageIdle)
                ?: return@run R.id.faceMessageIdle
            val faceMessageProcessing = ViewBindings.findChildViewById<TextView>(view, R.id.faceMessageProcessing)
                ?: return@run R.id.faceMessageProcessing
            val faceOvalOverlayView =
                ViewBindings.findChildViewById<FaceOvalOverlayView>(view, R.id.faceOvalOverlayView)
                    ?: return@run R.id.faceOvalOverlayView
            val message = ViewBindings.findChildViewById<TextView>(view, R.id.message)
                ?: return@run R.id.message
            val previewView = ViewBindings.findChildViewById<PreviewView>(view, R.id.previewView)
                ?: return@run R.id.previewView
            // Built only after all nine child views were found; the root must be a RelativeLayout
            // or the cast throws.
            _binding = FaceScanBinding(
                view as RelativeLayout,
                btnBack,
                btnStart,
                faceMessageActiveLiveness,
                faceMessageFailure,
                faceMessageIdle,
                faceMessageProcessing,
                faceOvalOverlayView,
                message,
                previewView
            )
            // Returning here leaves onCreateView, so the throw below runs only when a lookup
            // returned a missing id; a missing previewView, for example, puts that id's resource
            // name in the message.
            return binding.root
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Writes failedCount back to a VerificationActivity host so the next fragment instance reads
     * it in onViewCreated, then stops the executors and clears every callback and message on the
     * analyzer's main handler.
     */
    override fun onDestroy() {
        super.onDestroy()
        (requireActivity() as? VerificationActivity)?.failedCount = failedCount
        if (this::cameraExecutor.isInitialized) cameraExecutor.shutdownNow()
        faceAnalyzer?.apply {
            mainHandler.removeCallbacksAndMessages(null)
            analysisExecutor.shutdownNow()
            singleThreadExecutor.shutdownNow()
        }
    }

    /**
     * The camera is unbound before super.onPause, orientation is unlocked, and the session is
     * reset so returning shows the idle screen with the start button.
     */
    override fun onPause() {
        cameraProvider?.unbindAll()
        cameraPaused = true
        super.onPause()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        resetSession()
    }

    /**
     * Locks orientation while the scan is visible and rebinds the camera only when onPause unbound
     * it.
     */
    override fun onResume() {
        super.onResume()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        if (cameraPaused) {
            bindCamera()
            cameraPaused = false
        }
        // A hidden start button means a session was started, so sessionFinished is brought in line
        // with it.
        if (!sessionFinished && binding.btnStart.visibility == View.GONE) sessionFinished = true
    }

    /**
     * Stores failedCount in the saved state under "failedCount".
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("failedCount", failedCount)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The system UI is hidden only when the host is a VerificationActivity.
        if (isAdded) {
            (requireActivity() as? VerificationActivity)?.hideSystemUi()
        }
        // Falls back to 0 when the host is not a VerificationActivity.
        failedCount = (requireActivity() as? VerificationActivity)?.failedCount ?: INITIAL_FAILED_COUNT

        // Must exist before initCamera runs, since the analyzer is registered on this executor.
        cameraExecutor = Executors.newSingleThreadExecutor()

        binding.btnBack.setOnClickListener { onBackClicked(this, it) }
        binding.btnStart.setOnClickListener { onStartClicked(this, it) }

        // Delay camera setup until previewView is in the window hierarchy.
        binding.previewView.post { initCamera() }
    }

    /**
     * Depends on initCamera having built all three use cases; with a null provider it does
     * nothing.
     */
    fun bindCamera() {
        try {
            val cameraSelector = CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_FRONT).build()
            cameraProvider?.let { cp ->
                cp.unbindAll()
                // Preview, analysis and capture are bound to the front lens in one call, tied to
                // this fragment's lifecycle.
                camera = cp.bindToLifecycle(
                    this, cameraSelector, imagePreview, imageAnalysis, imageCapture
                )
                camera.cameraControl
                camera.cameraInfo
                // The surface provider is attached after binding so preview frames reach
                // previewView.
                imagePreview.setSurfaceProvider(binding.previewView.surfaceProvider)
            }
        } catch (ex: Exception) {
            // bindToLifecycle throws IllegalArgumentException when no camera matches the selector,
            // reported as camera not available; every error here is reported only when the host is
            // a FacialRecognitionActivity.
            if (ex is IllegalArgumentException)
                (requireActivity() as? FacialRecognitionActivity)?.finishWithError(
                    ReadErrorType.SESSION_INVALIDATED_CAMERA_NOT_AVAILABLE,
                    getString(ReadErrorType.SESSION_INVALIDATED_CAMERA_NOT_AVAILABLE.messageResId)
                )
            else (requireActivity() as? FacialRecognitionActivity)?.finishWithError(
                errorCode = ReadErrorType.UNEXPECTED_ERROR, errorMessage = ex.message
            )
        }
    }

    companion object {
        /**
         * Starting value of failedCount when no VerificationActivity host supplies one.
         */
        internal const val INITIAL_FAILED_COUNT = 0

        // ─── Button handlers ──────────────────────────────────────────────────────

        fun onStartClicked(
            f: FacialRecognitionFragment,
            it: View
        ) {
            // Hides the start button and prompt, marks the session as started and sends a START
            // trace, using an empty session id when none is stored.
            it.visibility = View.GONE
            f.binding.message.visibility = View.GONE
            f.sessionFinished = true
            val trace = Trace(
                sessionId = f.sharedPreferences.readString("key_session_id") ?: "",
                category = f.traceCategory,
                event = TraceEvent.START,
                status = TraceStatus.SUCCESS,
                page = TracePage.FACE
            )
            TraceSender.getInstance().sendTrace(trace)
        }

        fun onBackClicked(
            f: FacialRecognitionFragment,
            it: View
        ) {
            // Routes through the activity's back dispatcher, so FacialBackPressCallback from
            // onCreate handles it.
            f.activity?.onBackPressed()
        }

        /**
         * Ends the flow after attempts; clicked tells a user-initiated exit from an automatic one.
         * With no failures the activity is simply cancelled. Otherwise a request with fetchResult
         * asks the view model for the result, which comes back through the LiveData observers;
         * without fetchResult a click reports recognition failure and a non-click cancels.
         * Example: failedCount 2, FaceSessionConfig with fetchResult false, clicked true ends with
         * FACE_RECOGNITION_FAILED.
         */
        fun finishWithResult(
            f: FacialRecognitionFragment,
            clicked: Boolean
        ) {
            if (f.failedCount > 0) {
                when (
                    val data = f.arguments?.getParcelable<Parcelable>(
                        "data"
                    )
                ) {
                    is FacialRecognitionRequest -> if (data.fetchResult) {
                        // The progress dialog is shown only for the automatic path; a click
                        // fetches without it.
                        if (!clicked) ProgressDialogHelper.showProgressDialog(
                            f.childFragmentManager,
                            f.getString(R.string.uq_fetching_result)
                        )
                        // The host must be a BaseActivity2 to supply the token; the enrollment
                        // identifier is passed only for this request type.
                        f.viewModel.fetchAndPost((f.activity as BaseActivity2).token, data.enrollmentIdentifier)
                    } else if (clicked) f.reportRecognitionFailed() else {
                        f.activity?.setResult(Activity.RESULT_CANCELED)
                        f.activity?.finish()
                    }

                    is FaceSessionConfig -> {
                        if (data.fetchResult) {
                            if (!clicked) ProgressDialogHelper.showProgressDialog(
                                f.childFragmentManager,
                                f.getString(R.string.uq_fetching_result)
                            )
                            f.viewModel.fetchAndPost((f.activity as BaseActivity2).token)
                        } else if (clicked) f.reportRecognitionFailed() else {
                            f.activity?.setResult(Activity.RESULT_CANCELED)
                            f.activity?.finish()
                        }
                    }

                    else -> if (clicked) f.reportRecognitionFailed() else {
                        f.activity?.setResult(Activity.RESULT_CANCELED)
                        f.activity?.finish()
                    }
                }
            } else {
                f.activity?.setResult(Activity.RESULT_CANCELED)
                f.activity?.finish()
            }
        }

        fun finishWithSessionStatus(
            f: FacialRecognitionFragment,
            json: String?
        ) {
            val intent = Intent().also { it.putExtra("key_session_status_data", json) }
            // The session status JSON is attached in every case and the result code is always
            // RESULT_CANCELED. With maxAttempts 3, a failedCount of 3 reports
            // FACE_RECOGNITION_FAILED with a message naming 3, while a failedCount of 2 reports
            // USER_CANCELLED.
            if (f.failedCount >= f.facialRecognitionSpecification.maxAttempts) {
                intent.putExtra("key_error", ReadErrorType.FACE_RECOGNITION_FAILED)
                val type = ReadErrorType.FACE_RECOGNITION_FAILED
                intent.putExtra(
                    "key_error_message",
                    f.getString(type.messageResId, f.facialRecognitionSpecification.maxAttempts)
                )
            } else {
                intent.putExtra("key_error", ReadErrorType.USER_CANCELLED)
            }
            f.activity?.setResult(Activity.RESULT_CANCELED, intent)
            f.activity?.finish()
        }
    }
}
