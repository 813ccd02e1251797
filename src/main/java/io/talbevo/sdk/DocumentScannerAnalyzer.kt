/*
 * Runs CameraX preview frames through a gated, single-worker check pipeline for identity-document
 * scanning. `analyze` decodes and rotates each frame into an OpenCV `Mat` and hands it to
 * `analysisExecutor`. There `processDocumentFrame` segments and crops the document, then applies
 * brightness, distance, blur, finger, side/type, glare and face checks, each backed by native `sp`
 * calls or TensorFlow Lite models. A passing frame triggers a still capture; `saveDocumentImage`
 * stores the JPEG and either shows a review or advances from front to back side and on to output
 * navigation. The flags `feedbackShowing` and `frameProcessing` are shared by the analyzer, worker
 * and main threads and stop new frames while feedback is shown or a frame is in flight.
 */
package io.talbevo.sdk

import android.app.AlertDialog
import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Base64
import android.view.WindowManager
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.view.PreviewView
import androidx.navigation.Navigation
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceCategory
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.domain.model.Document
import io.talbevo.sdk.core.domain.model.DocumentType
import io.talbevo.sdk.scanner.view.CameraFragment
import io.talbevo.sdk.scanner.view.ScannerActivity
import io.talbevo.sdk.scanning.n.sp
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.charset.StandardCharsets
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfByte
import org.opencv.core.MatOfInt
import org.opencv.core.MatOfPoint
import org.opencv.core.Rect
import org.opencv.core.Size
import org.opencv.imgcodecs.Imgcodecs
import org.opencv.imgproc.Imgproc
import org.tensorflow.lite.Interpreter

/**
 * Implements `ImageAnalysis.Analyzer`, holding every model executor used by the checks plus the
 * `ImageCapture` used to take the final still. Its fields carry scan state across frames and
 * across both document sides until navigation.
 */
internal class DocumentScannerAnalyzer(
    private val args: CameraFragmentArgs,
    internal val fragment: CameraFragment,
    private val imageSegmentationModelExecutor: SegmentationModel,
    private val cardSideClassifierModelExecutor: ModelExecutor,
    private val blurDetectionModelExecutor: BlurDetectionModel,
    private val faceDetectionModelExecutor: FaceDetectionModelExecutor,
    private val glareDetectionModelExecutor: GlareDetectionModelExecutor,
    private val idClassifierModelExecutor: IdClassifierModelExecutor,
    private val mrzClassifierModelExecutor: MrzClassifierModelExecutor,
    private val idPhotoTamperingDetectionModelExecutor: IdPhotoTamperingDetectionModelExecutor,
    private val sceneClassificationModelExecutor: SceneClassifier,
    private val fingerDetectionModelExecutor: FingerDetectionModelExecutor,
    private val imageCapture: ImageCapture,
    private val previewView: PreviewView
) : ImageAnalysis.Analyzer {

    // State tracking
    internal var feedbackShowing = false
    /**
     * Set when a frame is handed to the worker; left set after a passing frame so capture is not
     * disturbed by new frames. `finishScanAndShowOverlay` and failure paths clear it.
     */
    internal var frameProcessing = false
    /**
     * Overwritten by every `checkFaceDetection` call, including with null when no face is found;
     * `checkPhotoTampering` reads it and requires it to be non-null.
     */
    private var faceRect: Rect? = null
    /**
     * The four counters throttle feedback so a message appears only every Nth failing frame;
     * `saveDocumentImage` and `finishScanAndShowOverlay` reset all four to zero.
     */
    internal var darkFrameCount = 0
    internal var blurFrameCount = 0
    internal var distanceFrameCount = 0
    internal var faceDetectionFailureCount = 0

    // Audio feedback
    internal val soundPool = SoundPool.Builder()
        .setMaxStreams(1)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        ).build()
    /**
     * Used only for the feedback dismiss timer, so `removeCallbacks` in `showFeedbackDialog`
     * targets the same handler that posted the runnable.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Stays 0 when the fragment had no context at construction, since the load in `init` is
     * skipped then.
     */
    private var beepSoundId = 0

    // Threading
    internal val analysisExecutor = ThreadPoolExecutor(
        1, 1, 0L, TimeUnit.MILLISECONDS, ImageTaskQueue()
    )
    /**
     * Runs the `takePicture` callback off the main thread; a single thread keeps captures in
     * order.
     */
    internal val captureExecutor = Executors.newSingleThreadExecutor()

    // Feedback dialog
    internal var feedbackDialog: AlertDialog? = null
    /**
     * Holds the pending dismiss task so a newer message can cancel the older timer instead of
     * letting it close the newer dialog early.
     */
    private var dismissFeedbackRunnable: Runnable? = null

    // Scan configuration tracking
    private var frameSize = ""
    /**
     * Stored unchanged in the `ScanConfiguration` built at navigation.
     */
    internal var previewSize = ""
    /**
     * The six side-specific scores and `tamperingScore` start at -1 to mean not measured;
     * navigation reports the larger front/back value, so a measured score in 0..1 always wins over
     * an unmeasured side.
     */
    private var frontScreenScore = -1f
    private var backScreenScore = -1f
    private var frontMoireValue = -1f
    private var backMoireValue = -1f
    private var frontPaperScore = -1f
    private var backPaperScore = -1f
    private var tamperingScore = -1f

    /**
     * Loads the beep into the pool only when a context exists.
     */
    init {
        fragment.context?.let { context ->
            beepSoundId = soundPool.load(context, R.raw.beep, 1)
        }
    }

    /**
     * `image.use` closes the `ImageProxy` when the block ends; the decoded `Mat` comes from
     * `imdecode`, so it stays valid after the proxy is closed.
     */
    override fun analyze(image: ImageProxy) {
        image.use { img ->
            when {
                // Drops the frame when the worker is shutting down, already running a task, a
                // feedback dialog is up, or a frame is mid-check. For example, while a 3000 ms
                // darkness message shows, every incoming frame returns here.
                analysisExecutor.isTerminating ||
                analysisExecutor.isTerminated ||
                analysisExecutor.isShutdown ||
                analysisExecutor.activeCount > 0 ||
                feedbackShowing ||
                frameProcessing -> {
                    return
                }
            }

            // A null conversion ends the call and drops the frame.
            val matImage = img.toMat() ?: return

            // Rotate image if needed
            if (img.imageInfo.rotationDegrees != 0) {
                // Maps the reported rotation to OpenCV's rotate code in place; any value other
                // than 90, 180 or 270 falls back to a 90° clockwise turn.
                Core.rotate(matImage, matImage, img.imageInfo.rotationDegrees.let {
                    when (it) {
                        90 -> Core.ROTATE_90_CLOCKWISE
                        180 -> Core.ROTATE_180
                        270 -> Core.ROTATE_90_COUNTERCLOCKWISE
                        else -> Core.ROTATE_90_CLOCKWISE
                    }
                })
            }

            // Ownership of `matImage` passes to `submitFrameForProcessing`, which either releases
            // it or hands it to the worker.
            submitFrameForProcessing(matImage)
        }
    }

    /**
     * Processes a document frame through all validation stages.
     * Returns the processed crop Mat (caller owns it and must release) if
     * all checks pass, or null if the frame was rejected.
     */
    internal fun processDocumentFrame(matImage: Mat, trustedCaptureMode: Boolean): Mat? {
        val segmentationExecutor = imageSegmentationModelExecutor
        // The segmentation model takes a 256×256 RGB float input scaled to 0..1.
        val segmentationInput = toNormalizedBuffer(matImage, 256.0)
        val segmentationResult = try {
            segmentationExecutor.executionTimeMs = SystemClock.uptimeMillis()
            // TensorFlow Lite writes raw output into a direct buffer, which must be in native byte
            // order.
            val segmentationMask = ByteBuffer.allocateDirect(262144)
            segmentationMask.order(ByteOrder.nativeOrder())
            segmentationExecutor.interpreter.run(segmentationInput, segmentationMask)
            // `executionTimeMs` first holds the start timestamp and is then replaced by the
            // elapsed time, so it must be set before `run`.
            segmentationExecutor.executionTimeMs = SystemClock.uptimeMillis() - segmentationExecutor.executionTimeMs
            SegmentationResult(SegmentationModel.bufferToMat(segmentationMask), segmentationExecutor.describe())
        } catch (e: Exception) {
            // An inference failure yields a null mask, which makes `croppedImage` null and the
            // frame is rejected at the end of the method.
            SegmentationResult(null, segmentationExecutor.describe())
        }
        segmentationResult.executionLog
        val matMask = segmentationResult.mat

        val croppedImage = if (matMask != null) {
            try {
                // Throws if the scan's document has no type; the exception propagates to
                // `processFrameAsync`, which clears `frameProcessing`.
                val documentType = fragment.scan.document.documentType!!
                val cropResult = sp.p(
                    matMask.nativeObj,
                    matImage.nativeObj,
                    documentType.travelDocumentType,
                    previewView.height,
                    previewView.width
                )
                // Position 1 only triggers the centring message and trace. The crop is still
                // returned and checked, but `showFeedbackMessage` sets `feedbackShowing`, which
                // blocks the next frames.
                if (cropResult.position == 1) {
                    val msg = fragment.activity?.getString(R.string.uq_scan_document_move_center)
                    msg.let { showFeedbackMessage(it, 2000) }
                    traceScanEvent(
                        TraceEvent.IN_PROGRESS,
                        TraceStatus.FAILURE,
                        TraceStatusCode.SCAN_DOCUMENT_INCORRECT_POSITION_DETECTED
                    )
                }
                Mat(cropResult.image)
            } finally {
                // The mask is released in `finally`, whether or not the crop call throws.
                matMask.release()
            }
        } else {
            null
        }

        // The checks run in a fixed order and the first failure releases the crop and returns
        // null. The order is darkness, distance, blur, then finger (untrusted mode only), card
        // side or classifier, then glare (untrusted mode only), then face on the photo side.
        if (croppedImage != null && !croppedImage.empty()) {
            // --- All validation checks ---
            if (!checkDarkness(croppedImage)) {
                croppedImage.release()
                return null
            }

            if (!checkDistance(matImage, croppedImage)) {
                croppedImage.release()
                return null
            }

            if (!checkBlurDetection(croppedImage, trustedCaptureMode)) {
                croppedImage.release()
                return null
            }

            // Finger detection is skipped in trusted capture mode.
            if (!trustedCaptureMode && !checkFingerDetection(croppedImage)) {
                croppedImage.release()
                return null
            }

            // Types without classifier support use the three-way card-side model instead of the
            // document classifier.
            val documentType = (args.arguments["document"] as Document).documentType
            if (documentType != null && !documentType.classifierSupported) {
                val cardSideExecutor = cardSideClassifierModelExecutor
                val cardSideInput = toNormalizedBuffer(croppedImage, 128.0, interpolation = Imgproc.INTER_LINEAR)
                val cardSideResult = try {
                    cardSideExecutor.executionTimeMs = SystemClock.uptimeMillis()
                    val output = arrayOf(FloatArray(3))
                    cardSideExecutor.interpreter.value.run(cardSideInput, output)
                    // Takes the index of the highest of the three scores. Index 0 maps to 0, index
                    // 1 maps to 1, and index 2 or an empty result maps to -1, which matches
                    // neither side and so always rejects.
                    val index = output[0].indices.maxByOrNull { output[0][it] } ?: -1
                    val sideValue = when (index) {
                        0 -> 0f
                        1 -> 1f
                        else -> -1f
                    }
                    cardSideExecutor.executionTimeMs = SystemClock.uptimeMillis() - cardSideExecutor.executionTimeMs
                    CardSideResult(sideValue, cardSideExecutor.describeExecution())
                } catch (e: Exception) {
                    CardSideResult(-1f, cardSideExecutor.describeExecution())
                }
                cardSideResult.executionLog
                // The front side is classified as 1, the back side as 0
                val side = cardSideResult.score
                // Rejects unless facing FRONT with score 1 or facing BACK with score 0. For
                // example, facing FRONT with score 0 makes both clauses true, so the frame is
                // rejected.
                if ((DocumentSide.FRONT != fragment.documentFacing || side != 1f) &&
                    (DocumentSide.BACK != fragment.documentFacing || side != 0f)
                ) {
                    // The dialog helpers need the UI thread, while this code runs on
                    // `analysisExecutor`.
                    fragment.activity?.runOnUiThread {
                        showWrongDocumentFeedback()
                    }
                    traceScanEvent(
                        TraceEvent.IN_PROGRESS,
                        TraceStatus.FAILURE,
                        TraceStatusCode.SCAN_DOCUMENT_INCORRECT_SIDE_DETECTED
                    )
                    croppedImage.release()
                    return null
                }
            }

            var classificationResult: DocumentClassification? = null
            val classifierDocumentType = (args.arguments["document"] as Document).documentType
            // Classifier-supported types use the MRZ classifier for `MRZ` and the ID classifier
            // otherwise; either result is then compared by type list and side.
            if (classifierDocumentType != null && classifierDocumentType.classifierSupported) {
                classificationResult = if ((args.arguments["document"] as Document).documentType == DocumentType.MRZ) {
                    classifyMrz(croppedImage)
                } else {
                    classifyIdType(croppedImage)
                }

                // Rejects when the classified types exclude the expected type or the classified
                // side differs from `documentFacing`. A null classification compares its side as
                // null, so it is also rejected.
                if ((classificationResult != null &&
                        classificationResult.types?.contains((args.arguments["document"] as Document).documentType) == false)
                    || (fragment.documentFacing != classificationResult?.side)
                ) {
                    fragment.activity?.runOnUiThread {
                        showWrongDocumentFeedback()
                    }
                    // Reports a type mismatch when the type list excludes the expected type; any
                    // other rejection here is reported as a wrong side.
                    if (classificationResult != null &&
                        classificationResult.types?.contains((args.arguments["document"] as Document).documentType) == false
                    ) {
                        traceScanEvent(
                            TraceEvent.IN_PROGRESS, TraceStatus.FAILURE,
                            TraceStatusCode.SCAN_DOCUMENT_INCORRECT_TYPE_DETECTED
                        )
                    } else {
                        traceScanEvent(
                            TraceEvent.IN_PROGRESS, TraceStatus.FAILURE,
                            TraceStatusCode.SCAN_DOCUMENT_INCORRECT_SIDE_DETECTED
                        )
                    }
                    croppedImage.release()
                    return null
                }
            }

            // Unlike the other checks, `checkGlareDetection` returns true to mean reject. The
            // check is skipped in trusted capture mode.
            if (!trustedCaptureMode && checkGlareDetection(croppedImage, classificationResult)) {
                croppedImage.release()
                return null
            }

            // Face detection for ID photo side
            val photoSide = (args.arguments["document"] as Document).documentType?.photoSide?.name
            // Face detection runs only when the current side matches the document type's
            // `photoSide`, compared by enum name; a null `photoSide` never matches.
            if (photoSide == fragment.documentFacing.name && !checkFaceDetection(croppedImage, trustedCaptureMode)) {
                croppedImage.release()
                return null
            }

            // On success the caller owns the returned crop and must release it.
            return croppedImage
        }

        // Handles the null or empty crop case; an empty `Mat` still has to be released.
        croppedImage?.release()
        return null
    }

    /**
     * Converts a frame into a square float tensor scaled to 0..1. It optionally swaps BGR to RGB,
     * resizes to size×size, converts to 32-bit float and divides every value by 255, so 255
     * becomes 1.0 and 51 becomes 0.2.
     */
    private fun toNormalizedBuffer(
        frame: Mat,
        size: Double,
        convertToRgb: Boolean = true,
        interpolation: Int = Imgproc.INTER_AREA
    ): FloatBuffer {
        val rgbFrame = Mat()
        val resized = Mat()
        val converted = Mat()
        try {
            // With `convertToRgb` false, the caller's `Mat` is read directly and never released
            // here.
            val source = if (convertToRgb) {
                Imgproc.cvtColor(frame, rgbFrame, Imgproc.COLOR_BGR2RGB)
                rgbFrame
            } else {
                frame
            }
            Imgproc.resize(source, resized, Size(size, size), 0.0, 0.0, interpolation)
            resized.convertTo(converted, CvType.CV_32F)
            // The length counts every channel value. For example, a 256×256 three-channel image
            // gives 196608 floats in row-major, channel-interleaved order.
            val length = (converted.total() * converted.channels()).toInt()
            val data = FloatArray(length)
            converted.get(0, 0, data)
            for (i in 0 until length) {
                data[i] /= 255f
            }
            // The buffer wraps a heap array copied out of `converted`, so it stays valid after the
            // temporary `Mat`s are released in `finally`.
            return FloatBuffer.wrap(data)
        } finally {
            rgbFrame.release()
            resized.release()
            converted.release()
        }
    }

    /**
     * Gets encoded bytes from `ImageProxyConverter` and decodes them with `IMREAD_UNCHANGED`, so
     * the channel count is kept. It returns null when no bytes are available.
     */
    internal fun ImageProxy.toMat(): Mat? {
        val byteArray = MatOfByte()
        try {
            val bytes = ImageProxyConverter.toByteArray(this) ?: return null
            byteArray.alloc(bytes.size)
            byteArray.put(0, 0, bytes)
            // `imdecode` returns a new `Mat`, so releasing the byte buffer afterwards does not
            // affect the result.
            return Imgcodecs.imdecode(byteArray, Imgcodecs.IMREAD_UNCHANGED)
        } finally {
            byteArray.release()
        }
    }

    /**
     * Encodes to JPEG at the given quality; this class uses 85 for the stored image and 90 for the
     * review preview.
     */
    private fun Mat.encodeJpeg(quality: Int): ByteArray {
        val parameters = MatOfInt(Imgcodecs.IMWRITE_JPEG_QUALITY, quality)
        val buffer = MatOfByte()
        try {
            Imgcodecs.imencode(".jpg", this, buffer, parameters)
            return buffer.toArray()
        } finally {
            parameters.release()
            buffer.release()
        }
    }

    /**
     * A value of 130 or less counts as a dark frame. The message and trace fire only on every
     * fourth dark frame (4, 8, 12…), but every dark frame is rejected.
     */
    private fun checkDarkness(croppedImage: Mat): Boolean {
        val valueDarkness = sp.md(croppedImage.nativeObj)
        "document darkness value: $valueDarkness"
        if (valueDarkness <= 130) {
            darkFrameCount++
            if (darkFrameCount % 4 == 0) {
                val msg = fragment.activity?.getString(R.string.uq_scan_dark_image_detected)
                msg.let { showFeedbackMessage(it, 3000) }
                traceScanEvent(
                    TraceEvent.IN_PROGRESS,
                    TraceStatus.FAILURE,
                    TraceStatusCode.SCAN_DOCUMENT_DARK_ENVIRONMENT_DETECTED
                )
            }
            return false
        }
        return true
    }

    /**
     * Estimates document size relative to the visible preview area and rejects frames where the
     * crop is under 70% of the reference width.
     */
    private fun checkDistance(matImage: Mat, croppedImage: Mat): Boolean {
        val availableRatio = previewView.height.toDouble() / previewView.width
        val takenRatio = matImage.height().toDouble() / matImage.width()
        // When the preview is taller than the frame, only part of the frame width is visible. For
        // example, with preview ratio 2.0 and a 720×1280 frame (ratio about 1.778), the reference
        // width is 720 / 1.125 = 640.
        val referenceWidth = if (availableRatio > takenRatio) {
            matImage.width() / (availableRatio / takenRatio)
        } else {
            matImage.width().toDouble()
        }
        val ratio = croppedImage.width() / referenceWidth
        val distanceMsg = "distance check document width: ${croppedImage.width()}, " +
            "width reference: ${"%.4f".format(referenceWidth)}, ratio: ${"%.4f".format(ratio)}"
        // Continuing the example, a 500 px crop gives about 0.78 and passes, while 440 px gives
        // 0.6875 and fails. Feedback appears on every second failing frame.
        if (ratio < 0.7) {
            distanceFrameCount++
            if (distanceFrameCount % 2 == 0) {
                val msg = fragment.activity?.getString(R.string.uq_scan_document_move_closer)
                msg.let { showFeedbackMessage(it, 2000) }
                traceScanEvent(
                    TraceEvent.IN_PROGRESS,
                    TraceStatus.FAILURE,
                    TraceStatusCode.SCAN_DOCUMENT_INCORRECT_DISTANCE_DETECTED
                )
            }
            return false
        }
        return true
    }

    /**
     * Runs the blur model on a 256×256 input without the RGB swap. It then measures what
     * percentage of the output mask falls in three value bands.
     */
    private fun checkBlurDetection(croppedImage: Mat, trustedCaptureMode: Boolean): Boolean {
        val executor = blurDetectionModelExecutor
        val input = toNormalizedBuffer(croppedImage, 256.0, convertToRgb = false)
        val result = try {
            executor.executionTimeMs = SystemClock.uptimeMillis()
            val output = ByteBuffer.allocateDirect(262144)
            output.order(ByteOrder.nativeOrder())
            executor.interpreter.value.run(input, output)
            executor.executionTimeMs = SystemClock.uptimeMillis() - executor.executionTimeMs
            val blurMask = BlurDetectionModel.convertToMat(output)
            try {
                val lowPercentage: Double
                val mediumPercentage: Double
                val highPercentage: Double
                val reject: Boolean
                if (blurMask != null) {
                    lowPercentage = BlurDetectionModel.computePercentageInRange(blurMask, 76.5, 89.25)
                    mediumPercentage = BlurDetectionModel.computePercentageInRange(blurMask, 89.25, 153.0)
                    highPercentage = BlurDetectionModel.computePercentageInRange(blurMask, 153.0, 255.0)
                    // Rejects if any threshold is reached. For example, low 20, medium 8 and high
                    // 3 total 31 (under 35) and high 3 is under 5, but medium plus high is 11,
                    // which reaches 10, so the frame is rejected.
                    reject = lowPercentage + mediumPercentage + highPercentage >= 35.0 ||
                        mediumPercentage + highPercentage >= 10.0 ||
                        highPercentage >= 5.0
                } else {
                    // A null mask is treated as not blurry.
                    reject = false
                    lowPercentage = 0.0
                    mediumPercentage = 0.0
                    highPercentage = 0.0
                }
                BlurDetectionResult(lowPercentage, mediumPercentage, highPercentage, reject, executor.buildExecutionLog())
            } finally {
                blurMask?.release()
            }
        } catch (e: Exception) {
            // An inference failure lets the frame pass the blur check.
            BlurDetectionResult(0.0, 0.0, 0.0, false, executor.buildExecutionLog())
        }
        result.executionLog
        "blur detection: low percentage ${"%.4f".format(result.lowPercentage)}"
        "blur detection: medium percentage ${"%.4f".format(result.mediumPercentage)}"
        "blur detection: high percentage ${"%.4f".format(result.highPercentage)}"
        // In trusted mode every blurry frame shows the message; otherwise only every tenth one
        // does. The frame is rejected either way.
        if (result.reject) {
            blurFrameCount++
            if (trustedCaptureMode || blurFrameCount % 10 == 0) {
                val msg = fragment.activity?.getString(R.string.uq_scan_blur_image_detected)
                msg.let { showFeedbackMessage(it, 4000) }
                traceScanEvent(
                    TraceEvent.IN_PROGRESS,
                    TraceStatus.FAILURE,
                    TraceStatusCode.SCAN_DOCUMENT_BLUR_DETECTED
                )
            }
            return false
        }
        return true
    }

    /**
     * Returns true to mean the frame must be rejected, the reverse of the other check methods. The
     * classification result is forwarded to `detectGlare`.
     */
    private fun checkGlareDetection(croppedImage: Mat, classificationResult: DocumentClassification?): Boolean {
        val executor = glareDetectionModelExecutor
        var preparedImage: Mat? = null
        val glareResult = try {
            executor.executionTimeMs = SystemClock.uptimeMillis()
            preparedImage = GlareDetectionModelExecutor.cropBorder(croppedImage)
            val output = ByteBuffer.allocateDirect(262144)
            output.order(ByteOrder.nativeOrder())
            // The border-cropped image is used for both the model input and the mask passed to
            // `detectGlare`. It is released in `finally` even on failure.
            executor.lazyInterpreter.run(GlareDetectionModelExecutor.toFloatBuffer(preparedImage), output)
            executor.detectGlare(
                GlareDetectionModelExecutor.bufferToMat(output),
                GlareDetectionModelExecutor.createGlareMask(preparedImage),
                classificationResult
            )
        } catch (e: Exception) {
            executor.executionTimeMs = SystemClock.uptimeMillis() - executor.executionTimeMs
            // On failure the result carries -1 percentages and `reject` false, so the frame is not
            // rejected for glare.
            GlareDetectionResult(-1.0, -1.0, false, executor.describeExecution())
        } finally {
            preparedImage?.release()
        }
        glareResult.executionLog
        "glare detection: percentage ROI ${"%.4f".format(glareResult.percentageROI)}, " +
            "percentage Full ${"%.4f".format(glareResult.percentageFull)}"
        // Glare feedback appears on every rejected frame, with no throttling counter.
        if (glareResult.reject) {
            val msg = fragment.activity?.getString(R.string.uq_scan_glare_detected)
            msg.let { showFeedbackMessage(it, 3000) }
            traceScanEvent(
                TraceEvent.IN_PROGRESS, TraceStatus.FAILURE,
                TraceStatusCode.SCAN_DOCUMENT_GLARE_DETECTED
            )
            return true
        }
        return false
    }

    /**
     * Segments fingers, keeps only the region given by the type- and side-specific crop margins,
     * and takes the largest external contour area. The frame is rejected when that area exceeds a
     * type-dependent threshold.
     */
    private fun checkFingerDetection(croppedImage: Mat): Boolean {
        val documentType = (args.arguments["document"] as Document).documentType!!
        val executor = fingerDetectionModelExecutor
        val input = toNormalizedBuffer(croppedImage, 256.0)
        // Any facing other than FRONT is treated as BACK when choosing crop margins.
        val documentSide =
            if (fragment.documentFacing == DocumentSide.FRONT) DocumentSide.FRONT else DocumentSide.BACK
        val fingerResult = try {
            executor.executionTime = SystemClock.uptimeMillis()
            val segmentationMask = ByteBuffer.allocateDirect(262144)
            segmentationMask.order(ByteOrder.nativeOrder())
            executor.interpreter.run(input, segmentationMask)
            executor.executionTime = SystemClock.uptimeMillis() - executor.executionTime
            val fingerMask = FingerDetectionModelExecutor.bufferToMat(segmentationMask)
            val grayMask = Mat()
            val binaryMask = Mat()
            val hierarchy = Mat()
            var regionMask: Mat? = null
            var largestArea = 0.0
            try {
                // The mask is converted to gray and binarised at 127, so contours are traced only
                // on pixels above that level.
                if (fingerMask != null) {
                    Imgproc.cvtColor(fingerMask, grayMask, Imgproc.COLOR_BGRA2GRAY)
                    Imgproc.threshold(grayMask, binaryMask, 127.0, 255.0, Imgproc.THRESH_BINARY)
                    regionMask = FingerDetectionModelExecutor.applyMask(
                        binaryMask,
                        FingerDetectionModelExecutor.getCropMargins(documentType, documentSide)
                    )
                    val contours = ArrayList<MatOfPoint>()
                    Imgproc.findContours(
                        regionMask, contours, hierarchy,
                        Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE
                    )
                    val areas = ArrayList<Double>()
                    for (contour in contours) {
                        areas.add(Imgproc.contourArea(contour))
                    }
                    // Sorting in descending order puts the largest contour area first; with no
                    // contours the area stays 0.0 and the frame passes.
                    if (areas.isNotEmpty()) {
                        areas.sortDescending()
                        largestArea = areas[0]
                    }
                }
            } finally {
                fingerMask?.release()
                grayMask.release()
                binaryMask.release()
                regionMask?.release()
                hierarchy.release()
            }
            FingerDetectionResult(largestArea, executor.describe())
        } catch (e: Exception) {
            // A failure gives area -1, which is below both thresholds, so the frame passes.
            FingerDetectionResult(-1.0, executor.describe())
        }
        fingerResult.executionLog
        "finger detection: area ${fingerResult.fingerArea}"
        // Passports reject at areas above 400 and all other types above 500; for example, an area
        // of 450 rejects a passport but not an ID card.
        val threshold = when (documentType) {
            DocumentType.PASSPORT, DocumentType.UAE_PASSPORT_DIGITAL -> 400
            else -> 500
        }
        if (fingerResult.fingerArea > threshold) {
            showFeedbackMessage(fragment.activity?.getString(R.string.uq_scan_finger_detected), 2000)
            traceScanEvent(
                TraceEvent.IN_PROGRESS,
                TraceStatus.FAILURE,
                TraceStatusCode.SCAN_DOCUMENT_FINGER_DETECTED
            )
            return false
        }
        return true
    }

    /**
     * Re-checks the `analyze` gate because state can change before submission. If busy it releases
     * the `Mat` it now owns; otherwise ownership passes to the worker task.
     */
    private fun submitFrameForProcessing(matImage: Mat) {
        when {
            analysisExecutor.isTerminating ||
            analysisExecutor.isTerminated ||
            analysisExecutor.isShutdown ||
            analysisExecutor.activeCount > 0 ||
            feedbackShowing ||
            frameProcessing -> {
                matImage.release()
                return
            }
        }
        // `analysisExecutor` has exactly one thread, so frames are processed one at a time.
        analysisExecutor.submit {
            processFrameAsync(matImage)
        }
    }

    /**
     * Async frame processing pipeline:
     * preprocessing → ML models → quality checks → classification → capture
     */
    private fun processFrameAsync(matImage: Mat) {
        // Set on the worker thread so `analyze` drops frames for the rest of this frame's
        // processing.
        frameProcessing = true

        var matImageCrop: Mat? = null
        try {
            matImageCrop = processDocumentFrame(matImage, false)
            // A rejected frame clears the flag so the next frame can be checked. Any feedback flag
            // set by the check still blocks frames until its dialog closes.
            if (matImageCrop == null) {
                frameProcessing = false
                return
            }

            // Records the size of the last frame that passed every check, for the scan
            // configuration.
            frameSize = "${matImage.width()}x${matImage.height()}"

            // After a successful capture request `frameProcessing` stays true, so analysis stays
            // paused while the still is handled.
            captureImage()
        } catch (e: Exception) {
            frameProcessing = false
        } finally {
            matImageCrop?.release()
            matImage.release()
        }
    }

    private fun captureImage() {
        fragment.activity?.runOnUiThread { showFrameCaptureLoading() }
        // The callback runs on captureExecutor, so checking, saving, encoding and resetting happen
        // off the main thread. It checks the still capture again (trusted capture mode, then scene,
        // moiré and photo tampering) before saving it.
        imageCapture.takePicture(captureExecutor, ScannerImageCaptureCallback(this))
    }

    private fun saveCapturedImage(image: ImageProxy) {
        image.use { img ->
            val matImage = img.toMat() ?: return
            if (img.imageInfo.rotationDegrees != 0) {
                Core.rotate(
                    matImage, matImage,
                    img.imageInfo.rotationDegrees.let {
                        when (it) {
                            90 -> Core.ROTATE_90_CLOCKWISE
                            180 -> Core.ROTATE_180
                            270 -> Core.ROTATE_90_COUNTERCLOCKWISE
                            else -> Core.ROTATE_90_CLOCKWISE
                        }
                    }
                )
            }
            try {
                saveDocumentImage(matImage, matImage)
            } finally {
                matImage.release()
            }
        }
    }

    /**
     * Writes the document image to a random-UUID JPEG in the fragment's output directory, then
     * records the path for the current side. It then either shows a review or advances the flow.
     */
    internal fun saveDocumentImage(documentImage: Mat, reviewImage: Mat) {
        try {
            val photoPath = fragment.outputDirectory.absolutePath + File.separator +
                UUID.randomUUID() + ".jpg"
            // The quality-85 JPEG bytes pass through `sp.e`, and its result is what gets written
            // to disk.
            val encodedImage = sp.e(documentImage.encodeJpeg(85))
            FileOutputStream(photoPath).use { it.write(encodedImage) }

            // A facing that is neither FRONT nor BACK stores no path and advances nothing, though
            // the `finally` block still runs.
            if (DocumentSide.FRONT == fragment.documentFacing) {
                fragment.scan.frontImage = photoPath
                feedbackDialog?.dismiss()

                // The review flags are compared with `true ==`, so a null flag counts as disabled.
                if (true == fragment.scan.document.isFrontSideReviewEnabled) {
                    val reviewBytes = reviewImage.encodeJpeg(90)
                    fragment.activity?.runOnUiThread {
                        showImageCapturedReview(reviewBytes)
                    }
                } else {
                    onFrontSideProcessed()
                }
            } else if (DocumentSide.BACK == fragment.documentFacing) {
                fragment.scan.backImage = photoPath
                if (true == fragment.scan.document.isBackSideReviewEnabled) {
                    val reviewBytes = reviewImage.encodeJpeg(90)
                    fragment.activity?.runOnUiThread {
                        showImageCapturedReview(reviewBytes)
                    }
                } else {
                    onBackSideProcessed()
                }
            }
        } finally {
            // Runs even if writing fails: it beeps, clears all failure counters so throttling
            // starts fresh for the next side, and drops queued frames. Any exception still
            // propagates afterwards.
            playBeepAndVibrate()
            darkFrameCount = 0
            blurFrameCount = 0
            distanceFrameCount = 0
            faceDetectionFailureCount = 0
            // Empties the `analysisExecutor` queue so frames queued before the save are not
            // processed afterwards.
            analysisExecutor.queue.clear()
        }
    }

    /**
     * Beeps at full volume and vibrates for 200 ms, but only while the fragment is attached to a
     * context.
     */
    private fun playBeepAndVibrate() {
        if (fragment.context != null) {
            soundPool.play(beepSoundId, 1f, 1f, 0, 0, 1f)
            val vibrator =
                fragment.context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(
                VibrationEffect.createOneShot(
                    200L,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        }
    }

    /**
     * Traces front success and shows the success state. Single-side documents navigate to output
     * after 2000 ms; other documents start the turn sequence after 2000 ms.
     */
    internal fun onFrontSideProcessed() {
        traceScanEvent(
            TraceEvent.IN_PROGRESS, TraceStatus.SUCCESS,
            TraceStatusCode.SCAN_DOCUMENT_FRONT_PROCESSED
        )
        fragment.activity?.runOnUiThread { showSuccessFront() }

        // Single side documents don't have a back side
        val documentType = (args.arguments["document"] as Document).documentType
        // A null document type is treated as two-sided.
        if (documentType != null && documentType.singleSideDocument) {
            Handler(Looper.getMainLooper()).postDelayed({
                navigateToOutputWithConfiguration()
            }, 2000L)
            return
        }

        // For two-sided documents, the back side is armed 4500 ms after this call: a 2000 ms wait,
        // then 2500 ms of turn animation.
        Handler(Looper.getMainLooper()).postDelayed({
            scheduleSuccessAndNavigate()
        }, 2000L)
    }

    /**
     * Stops when the camera executor has terminated, so no animation or delayed step runs after
     * the camera is torn down.
     */
    private fun scheduleSuccessAndNavigate() {
        val cameraExecutor = fragment.cameraExecutor
        if (cameraExecutor != null && cameraExecutor.isTerminated) {
            return
        }

        // `finishScanAndShowOverlay` is scheduled 2500 ms after the turn animation starts.
        fragment.activity?.runOnUiThread { showTurnAnimation() }
        Handler(Looper.getMainLooper()).postDelayed({
            finishScanAndShowOverlay()
        }, 2500L)
    }

    /**
     * Re-checks camera shutdown, since the fragment may have been destroyed during the 2500 ms
     * delay.
     */
    private fun finishScanAndShowOverlay() {
        val cameraExecutor = fragment.cameraExecutor
        if (cameraExecutor != null && cameraExecutor.isTerminated) {
            return
        }
        fragment.showScan()
        // Clearing both flags reopens the `analyze` gate; frames arriving before this point are
        // all dropped.
        feedbackShowing = false
        frameProcessing = false

        // Reset per-session counters
        darkFrameCount = 0
        blurFrameCount = 0
        distanceFrameCount = 0
        faceDetectionFailureCount = 0

        // Switches the expected side so later checks, score fields and saved paths apply to the
        // back.
        fragment.documentFacing = DocumentSide.BACK
        fragment.activity?.runOnUiThread {
            updateCameraDescription()
        }
    }

    /**
     * Traces back success, shows the success state, and navigates to output after 2000 ms if the
     * camera is still active.
     */
    internal fun onBackSideProcessed() {
        traceScanEvent(
            TraceEvent.IN_PROGRESS, TraceStatus.SUCCESS,
            TraceStatusCode.SCAN_DOCUMENT_BACK_PROCESSED
        )
        fragment.activity?.runOnUiThread { showSuccessCallback() }

        Handler(Looper.getMainLooper()).postDelayed({
            navigateIfCameraActive()
        }, 2000L)
    }

    /**
     * A null camera executor does not block navigation; only a terminated one does.
     */
    private fun navigateIfCameraActive() {
        val cameraExecutor = fragment.cameraExecutor
        if (cameraExecutor != null && cameraExecutor.isTerminated) {
            // Camera destroyed, analysis stopped
            return
        }
        navigateToOutputWithConfiguration()
    }

    /**
     * Stores the `sp.cmp` value for the current side. It rejects only when non-physical documents
     * are disallowed and the value exceeds 4.0; at exactly 4.0 the frame passes.
     */
    internal fun checkMoirePattern(croppedImage: Mat): Boolean {
        val result = sp.cmp(croppedImage.nativeObj, true)
        if (DocumentSide.FRONT == fragment.documentFacing) {
            frontMoireValue = result.toFloat()
        }
        if (DocumentSide.BACK == fragment.documentFacing) {
            backMoireValue = result.toFloat()
        }
        "document moire pattern value: ${"%.4f".format(result)}"
        if (!fragment.scan.allowNonPhysicalDocuments && result > 4.0) {
            val msg = fragment.activity?.getString(R.string.uq_scan_source_detection_failed)
            msg.let { showFeedbackMessage(it, 3000) }
            traceScanEvent(
                TraceEvent.IN_PROGRESS,
                TraceStatus.FAILURE,
                TraceStatusCode.SCAN_DOCUMENT_SCREEN_DETECTED
            )
            return false
        }
        return true
    }

    /**
     * Decides per type and side whether the `sp.ic` check applies. A false result records a paper
     * score of 0.95 for the side and rejects the frame unless non-physical documents are allowed.
     */
    private fun checkColorfulness(croppedImage: Mat): Boolean {
        val isBackSide = DocumentSide.BACK == fragment.documentFacing
        val documentType = (args.arguments["document"] as Document).documentType!!
        // The listed card types are checked on the front only, passport types are never checked,
        // and every other type is checked on both sides.
        val requiresColorfulnessValidation =
            when (documentType) {
                DocumentType.ID_CARD,
                DocumentType.DRIVER_LICENCE,
                DocumentType.DRIVER_LICENCE_OLD,
                DocumentType.RESIDENCE_PERMIT,
                DocumentType.ALIEN_PASSPORT,
                DocumentType.UAE_ID,
                DocumentType.KENYA_ID -> !isBackSide

                DocumentType.PASSPORT,
                DocumentType.PASSPORT_CARD,
                DocumentType.UAE_PASSPORT_DIGITAL -> false

                else -> true
            }
        if (!requiresColorfulnessValidation) {
            return true
        }
        "execute colorfulness validation"
        val valueColorfulness = sp.ic(croppedImage.nativeObj)
        "colorfulness validation: $valueColorfulness"
        // The 0.95 written here overwrites the paper score from scene classification, and it is
        // recorded even when non-physical documents are allowed.
        if (!valueColorfulness) {
            if (DocumentSide.FRONT == fragment.documentFacing) {
                frontPaperScore = 0.95f
            }
            if (DocumentSide.BACK == fragment.documentFacing) {
                backPaperScore = 0.95f
            }
            if (!fragment.scan.allowNonPhysicalDocuments) {
                val msg = fragment.activity?.getString(R.string.uq_scan_source_detection_failed)
                msg.let { showFeedbackMessage(it, 3000) }
                traceScanEvent(
                    TraceEvent.IN_PROGRESS,
                    TraceStatus.FAILURE,
                    TraceStatusCode.SCAN_DOCUMENT_PRINT_DETECTED
                )
                return false
            }
        }
        return true
    }

    /**
     * Classifies the crop into physical, screen and paper scores at 400×400 and stores the side's
     * screen and paper scores. It rejects a non-physical source unless allowed, and runs the
     * colourfulness check on `matImage` when the paper score is under 0.5.
     */
    internal fun checkSceneClassificationResult(
        croppedImage: Mat,
        matImage: Mat
    ): Boolean {
        val executor = sceneClassificationModelExecutor
        // On failure all three scores are -1, so physical -1 ≤ 0.5 rejects the frame whenever
        // non-physical documents are disallowed.
        val input = toNormalizedBuffer(croppedImage, 400.0)
        val result = try {
            executor.executionTimeMs = SystemClock.uptimeMillis()
            val output = arrayOf(FloatArray(3))
            executor.interpreter.run(input, output)
            executor.executionTimeMs = SystemClock.uptimeMillis() - executor.executionTimeMs
            val scores = output[0]
            SceneClassificationResult(scores[0], scores[1], scores[2], executor.describeModel())
        } catch (e: Exception) {
            SceneClassificationResult(-1f, -1f, -1f, executor.describeModel())
        }
        val physicalScore = result.physical
        var screenScore = result.screen
        var paperScore = result.paper
        // When no source is confident, the larger of screen and paper absorbs the other
        if (physicalScore <= 0.5f && screenScore < 0.5 && paperScore < 0.5) {
            // For example, physical 0.4, screen 0.35 and paper 0.25 are all unconfident, so screen
            // becomes 0.6 while paper stays 0.25.
            if (screenScore >= paperScore) {
                screenScore += paperScore
            } else {
                paperScore += screenScore
            }
        }
        // The stored scores are the adjusted ones, while the log line below prints the raw model
        // outputs.
        if (DocumentSide.FRONT == fragment.documentFacing) {
            frontScreenScore = screenScore
            frontPaperScore = paperScore
        }
        if (DocumentSide.BACK == fragment.documentFacing) {
            backScreenScore = screenScore
            backPaperScore = paperScore
        }
        result.executionLog
        "scene classification confidence physical, screen, paper: ${"%.4f".format(result.physical)}, ${"%.4f".format(result.screen)}, ${"%.4f".format(result.paper)}"
        // Continuing the example, physical 0.4 ≤ 0.5 is rejected as `SCREEN_DETECTED` because
        // screen 0.6 ≥ paper 0.25. Ties are also reported as screen.
        if (!fragment.scan.allowNonPhysicalDocuments && physicalScore <= 0.5f) {
            val msg = fragment.activity?.getString(R.string.uq_scan_source_detection_failed)
            msg.let { showFeedbackMessage(it, 3000) }
            val statusCode = when {
                screenScore >= paperScore -> TraceStatusCode.SCAN_DOCUMENT_SCREEN_DETECTED
                else -> TraceStatusCode.SCAN_DOCUMENT_PRINT_DETECTED
            }
            traceScanEvent(TraceEvent.IN_PROGRESS, TraceStatus.FAILURE, statusCode)
            return false
        }
        // When non-physical documents are allowed, or the physical score passed, a paper score
        // under 0.5 still leads to the colourfulness check on the full image.
        if (paperScore < 0.5) {
            return checkColorfulness(matImage)
        }
        return true
    }

    /**
     * Runs only on the photo side. It feeds the whole image and the face crop as two inputs, then
     * rejects when confidence reaches 0.7 unless tampering rejection is disabled.
     */
    internal fun checkPhotoTampering(matImage: Mat): Boolean {
        val photoSide = (args.arguments["document"] as Document).documentType?.photoSide?.name
        if (photoSide == fragment.documentFacing.name) {
            val executor = idPhotoTamperingDetectionModelExecutor
            // Requires a face rectangle from the latest `checkFaceDetection`; a null rectangle
            // throws here.
            val rect = faceRect!!
            val documentInput = IdPhotoTamperingDetectionModelExecutor.toFloatBuffer(matImage)
            val faceImage = IdPhotoTamperingDetectionModelExecutor.cropIdPhoto(matImage, rect)
            // The face crop is converted before release, so only the buffer outlives it.
            val inputs = try {
                arrayOf(documentInput, IdPhotoTamperingDetectionModelExecutor.toFloatBuffer(faceImage))
            } finally {
                faceImage.release()
            }
            val result = try {
                executor.executionTimeMs = SystemClock.uptimeMillis()
                // Output 0 is a 1×1 float array; a missing entry gives -1.
                val outputs = mapOf(0 to arrayOf(FloatArray(1)))
                (executor.interpreter.value as Interpreter).runForMultipleInputsOutputs(inputs, outputs)
                executor.executionTimeMs = SystemClock.uptimeMillis() - executor.executionTimeMs
                val confidence = outputs[0]?.let { it[0][0] } ?: -1f
                TamperingDetectionResult(confidence, executor.describe())
            } catch (e: Exception) {
                TamperingDetectionResult(-1f, executor.describe())
            }
            result.executionLog
            "id photo tampering detection confidence: ${"%.6f".format(result.confidence)}"
            // For example, 0.69 passes and is recorded, while 0.7 is rejected and `tamperingScore`
            // keeps its previous value.
            if (!fragment.scan.disableTamperingRejection && result.confidence >= 0.7f) {
                val msg = fragment.activity?.getString(R.string.uq_scan_id_photo_tampering_detected)
                msg.let { showFeedbackMessage(it, 3000) }
                traceScanEvent(
                    TraceEvent.IN_PROGRESS, TraceStatus.FAILURE,
                    TraceStatusCode.SCAN_DOCUMENT_ID_PHOTO_TAMPERING_DETECTED
                )
                return false
            }
            tamperingScore = result.confidence
            return true
        }
        return true
    }

    /**
     * Runs the ID classifier at 128×128 and takes the highest-scoring index. It returns the
     * `IdType` with that index only if the confidence reaches the threshold, else null.
     */
    private fun classifyIdType(croppedImage: Mat): IdType? {
        val executor = idClassifierModelExecutor
        val input = toNormalizedBuffer(croppedImage, 128.0)
        val result = try {
            executor.executionTime = SystemClock.uptimeMillis()
            // The model output is one row of 164 class scores.
            val output = arrayOf(FloatArray(164))
            executor.lazyInterpreter.value.run(input, output)
            val index = output[0].indices.maxByOrNull { output[0][it] } ?: -1
            executor.executionTime = SystemClock.uptimeMillis() - executor.executionTime
            IdClassificationResult(index, if (index != -1) output[0][index] else -1f, executor.describe())
        } catch (e: Exception) {
            IdClassificationResult(-1, -1f, executor.describe())
        }
        result.executionLog
        "id classifier: found index ${result.index} with confidence ${"%.4f".format(result.confidence)}"
        // Passports accept a confidence of 0.5; every other type needs 0.95. So 0.8 is accepted
        // only for `PASSPORT`.
        val confidenceThreshold = if ((args.arguments["document"] as Document).documentType == DocumentType.PASSPORT) {
            0.5f
        } else {
            0.95f
        }
        // An index with no matching `IdType` also returns null, which `processDocumentFrame` then
        // rejects.
        if (result.confidence >= confidenceThreshold) {
            for (idType in IdType.values()) {
                if (idType.index == result.index) {
                    return idType
                }
            }
        }
        return null
    }

    /**
     * Runs the two-class MRZ classifier at 128×128 and keeps the higher score's index and
     * confidence. A result is returned only when confidence reaches 0.95.
     */
    private fun classifyMrz(croppedImage: Mat): MrzClassification? {
        val executor = mrzClassifierModelExecutor
        val input = toNormalizedBuffer(croppedImage, 128.0)
        val result = try {
            executor.inferenceTime = SystemClock.uptimeMillis()
            val output = arrayOf(FloatArray(2))
            executor.interpreter.value.run(input, output)
            val index = output[0].indices.maxByOrNull { output[0][it] } ?: -1
            executor.inferenceTime = SystemClock.uptimeMillis() - executor.inferenceTime
            MrzClassificationResult(index, if (index != -1) output[0][index] else -1f, executor.buildExecutionLog())
        } catch (e: Exception) {
            MrzClassificationResult(-1, -1f, executor.buildExecutionLog())
        }
        result.executionLog
        "mrz classifier: found index ${result.index} with confidence ${"%.4f".format(result.confidence)}"
        // Returns the first `MrzClassification` entry when the winning index is 1; index 0 or low
        // confidence returns null.
        if (result.confidence >= 0.95f) {
            // Every MRZ classification corresponds to model index 1
            for (mrzType in MrzClassification.values()) {
                if (1 == result.index) {
                    return mrzType
                }
            }
        }
        return null
    }

    /**
     * Finds the best face cell in a grid-shaped detector output, converts it into a rectangle on
     * the crop, and stores it in `faceRect`. It passes when the score is at least 0.5.
     */
    private fun checkFaceDetection(croppedImage: Mat, trustedCaptureMode: Boolean): Boolean {
        val executor = faceDetectionModelExecutor
        val input = toNormalizedBuffer(croppedImage, 224.0)
        val result = try {
            executor.executionTimeMs = SystemClock.uptimeMillis()
            // Output shape is read at run time as [batch, rows, cols, values per cell], so the
            // grid size comes from the model.
            val outputShape = executor.interpreter.getOutputTensor(0).shape()
            val gridHeight = outputShape[1]
            val gridWidth = outputShape[2]
            val cellSize = outputShape[3]
            val output = arrayOf(Array(gridHeight) { Array(gridWidth) { FloatArray(cellSize) } })
            executor.interpreter.run(input, output)
            executor.executionTimeMs = SystemClock.uptimeMillis() - executor.executionTimeMs
            var box: BoundingBox? = null
            var bestScore = -1f
            for (row in 0 until gridHeight) {
                for (col in 0 until gridWidth) {
                    val cell = output[0][row][col]
                    // Each cell holds objectness at 0, box centre offsets and size at 1..4, and
                    // the score at 5. Only cells with objectness above 0.5 are considered, and the
                    // highest score wins.
                    val objectness = cell[0]
                    val score = cell[5]
                    if (objectness > 0.5 && score > bestScore) {
                        val coordinates = cell.sliceArray(1..4)
                        // Coordinates are in the 224-pixel input space. For example, on a 7×7
                        // grid, cell (row 3, col 2) with values 0.5, 0.5, 0.2, 0.4 gives centre
                        // (80, 112) and size 44.8×89.6.
                        val centerX = (col + coordinates[0]) / gridWidth * 224.0
                        val centerY = (row + coordinates[1]) / gridHeight * 224.0
                        val boxWidth = coordinates[2] * 224.0
                        val boxHeight = coordinates[3] * 224.0
                        val halfWidth = boxWidth / 2
                        val halfHeight = boxHeight / 2
                        box = BoundingBox(
                            centerX - halfWidth,
                            centerY - halfHeight,
                            centerX + halfWidth,
                            centerY + halfHeight,
                            boxWidth,
                            boxHeight
                        )
                        bestScore = score
                    }
                }
            }
            // `toImageRect` receives the crop with the 224-space box; with no qualifying cell the
            // score is forced to -1.
            val detectedRect = if (box != null) {
                FaceDetectionModelExecutor.toImageRect(croppedImage, box)
            } else {
                bestScore = -1f
                null
            }
            FaceDetectionResult(bestScore, detectedRect, executor.describe())
        } catch (e: Exception) {
            FaceDetectionResult(-1f, null, executor.describe())
        }
        result.executionLog
        "face detection: score ${"%.7f".format(result.qualityScore)}"
        faceRect = result.faceRect
        val rect = faceRect
        // Both a score of at least 0.5 and a rectangle are required; a failure increments the
        // counter, which throttles feedback.
        if (result.qualityScore >= 0.5f && rect != null) {
            return true
        }
        // Feedback shows on every failure in trusted mode, otherwise on every second failure.
        faceDetectionFailureCount++
        if (trustedCaptureMode || faceDetectionFailureCount % 2 == 0) {
            val msg = fragment.activity?.getString(R.string.uq_scan_face_detection_issue)
            msg.let { showFeedbackMessage(it, 3000) }
            traceScanEvent(
                TraceEvent.IN_PROGRESS,
                TraceStatus.FAILURE,
                TraceStatusCode.SCAN_DOCUMENT_ID_PHOTO_BAD_QUALITY_DETECTED
            )
        }
        return false
    }

    private fun showSuccessFront() {
        fragment.showSuccess()
    }

    /**
     * Navigates via the nav controller hosted in `R.id.container`, passing the scan as an
     * argument; this must run on the UI thread.
     */
    private fun navigateToOutput() {
        val navHostFragment =
            Navigation.findNavController(fragment.requireActivity(), R.id.container)
        val action = CameraFragmentDirections.actionCameraToOutput(fragment.scan)
        navHostFragment.navigate(action)
    }

    /**
     * Dismisses any feedback, builds the scan configuration from the recorded sizes and scores,
     * and stores it on the scan before navigating. It does nothing if the fragment is detached.
     */
    private fun navigateToOutputWithConfiguration() {
        feedbackDialog?.dismiss()
        if (fragment.activity != null) {
            // Each score reports the larger of front and back. For example, front screen 0.1 and
            // back -1 (unmeasured) report 0.1.
            val scanConfiguration = ScanConfiguration(
                fragment.scan.allowNonPhysicalDocuments,
                frameSize,
                previewSize,
                if (frontScreenScore > backScreenScore) frontScreenScore else backScreenScore,
                if (frontMoireValue > backMoireValue) frontMoireValue else backMoireValue,
                if (frontPaperScore > backPaperScore) frontPaperScore else backPaperScore,
                tamperingScore
            )
            // The configuration is serialised to UTF-8 JSON, passed through `sp.e`, and stored as
            // single-line Base64 text.
            fragment.scan.configuration = (
                Base64.encodeToString(
                    sp.e(
                        JsonMapper.getMapper().toJson(scanConfiguration)
                            .toByteArray(StandardCharsets.UTF_8)
                    ),
                    Base64.NO_WRAP
                )
            )
            fragment.activity?.runOnUiThread {
                navigateToOutput()
            }
        }
    }

    /**
     * Builds the wrong-document message by formatting the side title and the type description into
     * the string resource. It throws if the document type is null.
     */
    private fun showWrongDocumentFeedback() {
        val msg = when ((args.arguments["document"] as Document).documentType) {
            DocumentType.MRZ -> fragment.getString(R.string.uq_scan_wrong_mrz)
            else -> fragment.getString(R.string.uq_scan_wrong_document)
        }
        val side = fragment.getString(fragment.documentFacing.titleRes)
        val description = fragment.getString((args.arguments["document"] as Document).documentType!!.description)
        showFeedbackMessage(String.format(msg, side, description), 4000)
    }

    private fun showTurnAnimation() {
        fragment.showTurnAnimation()
    }

    private fun showSuccessCallback() {
        fragment.showSuccess()
    }

    private fun showFrameCaptureLoading() {
        fragment.showFrameCaptureLoading()
    }

    private fun showImageCapturedReview(documentImage: ByteArray) {
        fragment.showImageCapturedReview(documentImage)
    }

    private fun updateCameraDescription() {
        fragment.updateCameraDescription()
    }

    /**
     * Returning null leaves the target resolution to the use case configuration.
     */
    override fun getDefaultTargetResolution(): android.util.Size? = null

    /**
     * Sets `feedbackShowing` at once on the calling thread, so `analyze` stops taking frames
     * before the dialog appears; the dialog itself is built on the main thread.
     */
    private fun showFeedbackMessage(msg: String?, milliSeconds: Int) {
        feedbackShowing = true
        msg?.let {
            Handler(Looper.getMainLooper()).post {
                showFeedbackDialog(msg, milliSeconds)
            }
        }
    }

    /**
     * Needs a context; without one it clears the feedback flag so analysis is not stuck. It
     * replaces any earlier dialog and schedules its dismissal after the given delay.
     */
    private fun showFeedbackDialog(msg: String, milliSeconds: Int) {
        val context = fragment.context ?: run {
            feedbackShowing = false
            return
        }
        fragment.hideFrameCaptureLoading()
        feedbackDialog?.dismiss()
        // The dialog cannot be cancelled by the user, so only the timer closes it and clears
        // `feedbackShowing`.
        feedbackDialog = AlertDialog.Builder(context).setMessage(msg).setCancelable(false).create()
        // A non-focusable window leaves input focus with the camera screen behind it.
        feedbackDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        try {
            feedbackDialog?.show()
        } catch (e: Exception) {
        }

        // Cancels the older timer so only the newest message's duration governs when the flag
        // clears.
        dismissFeedbackRunnable?.let { mainHandler.removeCallbacks(it) }
        dismissFeedbackRunnable = Runnable { dismissFeedbackDialog() }
        mainHandler.postDelayed(dismissFeedbackRunnable!!, milliSeconds.toLong())
    }

    /**
     * Clearing the flag here is what lets `analyze` accept frames again after feedback.
     */
    private fun dismissFeedbackDialog() {
        feedbackDialog?.dismiss()
        feedbackShowing = false
    }

    /**
     * Sends an `ENROLLMENT` trace for the `SCAN` page with the session id and document type. It is
     * skipped when the fragment has no activity.
     */
    private fun traceScanEvent(event: TraceEvent, status: TraceStatus, statusCode: TraceStatusCode) {
        if (fragment.activity == null) {
            return
        }
        // The attached activity must be a `ScannerActivity`, since the session id comes from it.
        val activity = fragment.activity as ScannerActivity
        TracingExecutorProvider.getTracingExecutor().sendTrace(
            Trace(
                activity.getSessionId(),
                TraceCategory.ENROLLMENT,
                event,
                status,
                TracePage.SCAN,
                statusCode,
                documentType = (args.arguments["document"] as Document).documentType
            )
        )
    }
}
