/*
 * Analyzes CameraX frames for a face scan. In capture mode the first frame requests a still
 * picture. Otherwise each frame is decoded to an OpenCV Mat, turned upright and handed to a
 * one-thread executor, which drops new frames while one is still in flight. processFrame runs a
 * fixed chain of checks: face count, position, background light, model quality, eyes and mouth,
 * spotlight, shadow and pose. A failing check shows a prompt and starts a cooldown that makes
 * later frames skip. Two validated frames in a row, with a randomly chosen gesture first when
 * active liveness is on, lead to JPEG encoding and a verify, validate or match request. A 5-second
 * no-face timer on the main handler leads to a retry screen and a session reset.
 */
package io.talbevo.sdk

import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.SystemClock
import android.view.View
import androidx.annotation.StringRes
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.view.PreviewView
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.view.custom.CustomProgressDialog
import io.talbevo.sdk.face.ui.FacialRecognitionFragment
import io.talbevo.sdk.face.ui.VerificationActivity
import io.talbevo.sdk.scanning.n.sp
import java.nio.FloatBuffer
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.min
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfByte
import org.opencv.core.MatOfInt
import org.opencv.core.Range
import org.opencv.core.Scalar
import org.opencv.core.Size
import org.opencv.imgcodecs.Imgcodecs
import org.opencv.imgproc.Imgproc

/**
 * Holds one scan's state across frames. Flags are written on the analysis thread and by
 * main-thread runnables. The fragment's binding is touched only from blocks posted with
 * runOnUiThread or the main handler.
 */
internal class FaceScannerAnalyzer(
    internal val fragment: FacialRecognitionFragment,
    private val faceDetectionModelExecutor: FaceDetectionModelExecutor2,
    private val faceQualityDetectionModelExecutor: FaceQualityDetectionModelExecutor,
    private val eyesMouthDetectionModelExecutor: EyesMouthDetector,
    private val imageCapture: ImageCapture,
    private val previewView: PreviewView
) : ImageAnalysis.Analyzer {

    /**
     * Runs the timeout, cooldown and retry runnables on the main thread. Each runnable is kept in
     * a field so it can be removed before it is replaced.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One worker thread. Together with the activeCount check in submitFrame, this lets only one
     * frame be analyzed at a time.
     */
    internal val analysisExecutor = ThreadPoolExecutor(
        1,
        1,
        0L,
        TimeUnit.MILLISECONDS,
        FrameQueue()
    )
    /**
     * While true, analyze only requests a still picture and closes each frame unused.
     */
    var captureMode = true
    /**
     * Set on the first capture-mode frame so takePicture is called once, not once per frame.
     */
    var pictureRequested = false
    /**
     * Executor on which the still capture delivers its CameraCaptureCallback.
     */
    internal val singleThreadExecutor = Executors.newSingleThreadExecutor()
    /**
     * Reflects the latest frame that reached detectFace. onTimeoutElapsed reads it to choose
     * between the retry screen and simply clearing the timer.
     */
    internal var facesDetected: Boolean = false
    /**
     * True from startTimeout until a face cancels the timer or the timer fires with a face
     * present. It stops processFrame from restarting the timer on every frame.
     */
    internal var timeoutPending: Boolean = false
    internal var timeoutRunnable: Runnable? = null
    internal var retryRunnable: Runnable? = null
    /**
     * While true, processFrame skips every check. It is set by each prompt, by onFrameValidated
     * and by scheduleRetry. It is cleared by clearCooldown or when a gesture starts.
     */
    internal var inCooldown: Boolean = false
    internal var cooldownRunnable: Runnable? = null
    /**
     * Counts validated frames in a row. Until passedOnce is set, processFrame resets it to 0 on
     * any frame that fails. A count of 2 triggers submission.
     */
    internal var consecutiveFrames: Int = 0
    /**
     * Set after the first validated frame once any gesture is done. From then on a failed frame no
     * longer resets consecutiveFrames.
     */
    internal var passedOnce: Boolean = false
    private val activeLivenessEnabled = fragment.facialRecognitionSpecification.enableActiveLiveness
    /**
     * Chosen once per analyzer with random(), which throws if the specification's list is empty.
     */
    internal var livenessGesture = fragment.facialRecognitionSpecification.livenessGestureActions.random()
    /**
     * While true, processFrame sends each detected face to checkLivenessGesture instead of running
     * the normal checks.
     */
    internal var gestureActive: Boolean = false
    /**
     * Set when the gesture is seen. detectFace clears it when it finds no face or several faces,
     * so losing the face means doing the gesture again.
     */
    internal var gestureCompleted: Boolean = false

    override fun analyze(image: ImageProxy) {
        // use closes the proxy when the block ends, so all pixel data must be copied into the Mat
        // first. The Mat, not the proxy, is what goes to the executor.
        image.use { proxy ->
            if (captureMode) {
                // Only one still capture is requested. Frames that arrive while captureMode stays
                // true are closed without analysis.
                if (!pictureRequested) {
                    pictureRequested = true
                    imageCapture.takePicture(singleThreadExecutor, CameraCaptureCallback(this))
                }
                return
            }
            // Frames are analyzed only while fragment.sessionFinished is true. onFrameValidated
            // sets it to false once the images are handed off, which stops analysis here.
            if (!fragment.sessionFinished) return

            val bufByte = MatOfByte()
            // The converter's bytes are copied into a MatOfByte and decoded with imdecode. A null
            // from the converter leaves mat null, and the frame is skipped.
            val mat = try {
                ImageProxyConverter.toByteArray(proxy)?.let { nv21 ->
                    bufByte.alloc(nv21.size)
                    bufByte.put(0, 0, nv21)
                    Imgcodecs.imdecode(bufByte, Imgcodecs.IMREAD_UNCHANGED)
                }
            } finally {
                // Released on every path, including a decode exception. imdecode allocates its own
                // output, so mat does not depend on this buffer.
                bufByte.release()
            }

            if (mat == null) {
                return
            }

            // Rotates in place so faces are upright for the models. For example, 270 turns the
            // image 90 degrees counterclockwise. Any other unexpected value is treated like 90.
            if (proxy.imageInfo.rotationDegrees != 0) {
                val rotateCode = when (proxy.imageInfo.rotationDegrees) {
                    90 -> Core.ROTATE_90_CLOCKWISE
                    180 -> Core.ROTATE_180
                    270 -> Core.ROTATE_90_COUNTERCLOCKWISE
                    else -> Core.ROTATE_90_CLOCKWISE
                }
                Core.rotate(mat, mat, rotateCode)
            }

            // Ownership of mat passes to submitFrame, which either releases it or hands it to
            // processFrame.
            submitFrame(mat)
        }
    }

    /**
     * Null states no preferred resolution, so CameraX chooses one.
     */
    override fun getDefaultTargetResolution(): android.util.Size? {
        return null
    }

    private fun submitFrame(mat: Mat) {
        // A frame is dropped, and its Mat freed, when the session has ended, the executor is
        // shutting down, or another frame is still being analyzed. This keeps analysis on recent
        // frames rather than building a backlog.
        if (
            !fragment.sessionFinished ||
            analysisExecutor.isTerminating ||
            analysisExecutor.isTerminated ||
            analysisExecutor.isShutdown ||
            analysisExecutor.activeCount > 0
        ) {
            mat.release()
            return
        }
        // processFrame releases mat in its finally block, so it owns the Mat from here on.
        analysisExecutor.submit {
            processFrame(this, mat)
        }
    }

    private fun processFrame(analyzer: FaceScannerAnalyzer, mat: Mat) {
        // Tells the finally block whether this frame reached onFrameValidated.
        var submitted = false
        try {
            // Each step shows its own prompt and then returns null, so the chain stops at the
            // first failed check.
            val detectedFace = run {
                if (!analyzer.fragment.sessionFinished) return@run null
                // During a cooldown the prompt already on screen stays, and no model runs.
                if (analyzer.inCooldown) return@run null
                // Starts the 5-second no-face timer only once. detectFace cancels it as soon as
                // any face appears.
                if (!analyzer.timeoutPending && !analyzer.facesDetected) {
                    analyzer.startTimeout()
                }
                val face = analyzer.detectFace(mat) ?: return@run null
                // During a gesture the normal checks are skipped and the frame never validates.
                // checkLivenessGesture only flips gestureActive and gestureCompleted, so a later
                // frame can pass the full chain.
                if (analyzer.gestureActive) {
                    analyzer.checkLivenessGesture(mat, face)
                    return@run null
                }
                if (!analyzer.checkFacePosition(mat, face)) return@run null
                if (!analyzer.checkBackgroundDarkness(mat, face)) return@run null
                if (!analyzer.checkFaceQuality(mat, face)) return@run null
                // Order matters here. checkSpotlight, checkEyesDarkness and checkFacePose use !!
                // on the eye and mouth states, which detectFaceStates guarantees whenever it
                // returns a non-empty list.
                val faceStates = analyzer.detectFaceStates(mat, face)
                if (faceStates.isEmpty()) return@run null
                if (!analyzer.checkSpotlight(mat, face, faceStates)) return@run null
                if (!analyzer.checkEyesDarkness(mat, face, faceStates)) return@run null
                if (!analyzer.checkFacePose(mat, face, faceStates)) return@run null
                face
            }
            if (detectedFace != null) {
                // Set before the call, so an exception inside onFrameValidated still skips the
                // counter reset.
                submitted = true
                analyzer.onFrameValidated(mat, detectedFace)
            }
        } finally {
            // A failed frame breaks the run of passes until passedOnce is set. For example, pass,
            // fail, pass gives counts 1, 0, 1, not 2.
            if (!submitted && !analyzer.passedOnce) {
                analyzer.consecutiveFrames = 0
            }
            // Released here, so onFrameValidated must finish all use of mat, including JPEG
            // encoding, before it returns.
            mat.release()
        }
    }

    /**
     * Builds the detector input: RGB, resized to 224×224 with area interpolation, float values
     * scaled to 0..1. For example, a channel value of 255 becomes 1.0. Values are laid out row by
     * row with channels interleaved.
     */
    private fun detectFace(mat: Mat): FaceDetection? {
        val resized = Mat()
        val processed = Mat()
        val resizedFloat = Mat()
        val buffer = try {
            // imdecode yields BGR channel order, so the channels are swapped to RGB for the
            // detector.
            Imgproc.cvtColor(mat, processed, Imgproc.COLOR_BGR2RGB)
            Imgproc.resize(processed, resized, Size(224.0, 224.0), 0.0, 0.0, Imgproc.INTER_AREA)

            resized.convertTo(resizedFloat, CvType.CV_32F)

            val count = (resizedFloat.total() * resizedFloat.channels()).toInt()
            val floatArray = FloatArray(count)
            resizedFloat.get(0, 0, floatArray)
            for (i in floatArray.indices) {
                floatArray[i] = floatArray[i] / 255.0f
            }

            // The floats were copied out of resizedFloat, so the buffer stays valid after the Mats
            // are released below.
            FloatBuffer.wrap(floatArray)
        } finally {
            resized.release()
            processed.release()
            resizedFloat.release()
        }

        val detectionResult = faceDetectionModelExecutor.detectFaces(buffer)

        // With no face, gestureCompleted is cleared so the gesture must be redone when the face
        // returns. The no-face timer keeps running.
        if (detectionResult.faceDetections.isEmpty()) {
            facesDetected = false
            gestureCompleted = false
            return null
        }
        // Any detection, even of several faces, cancels the pending timer. This lets processFrame
        // arm a new timer once faces vanish again.
        facesDetected = true
        timeoutRunnable?.let { runnable ->
            mainHandler.removeCallbacks(runnable)
        }
        timeoutRunnable = null
        timeoutPending = false
        // More than one face fails the frame with a prompt and also resets the gesture.
        if (detectionResult.faceDetections.size > 1) {
            gestureCompleted = false
            showLivenessPrompt(
                R.string.uq_face_facial_recognition_too_many_faces_found
            )
            (fragment.activity as VerificationActivity).trackTrace(
                TraceEvent.IN_PROGRESS,
                TraceStatus.FAILURE,
                TraceStatusCode.FACE_MULTIPLE_FACES_DETECTED
            )
            return null
        }
        return detectionResult.faceDetections.first()
    }

    /**
     * Maps the code from checkFacePosition2 to a prompt and a trace. Only 0 passes.
     */
    private fun checkFacePosition(mat: Mat, faceDetection: FaceDetection): Boolean {
        when (checkFacePosition2(mat, faceDetection)) {
            0 -> return true
            1 -> {
                showLivenessPrompt(R.string.uq_face_facial_recognition_face_too_far)
                (fragment.activity as VerificationActivity).trackTrace(TraceEvent.IN_PROGRESS, TraceStatus.FAILURE, TraceStatusCode.FACE_INCORRECT_DISTANCE_DETECTED)
            }
            2 -> {
                showLivenessPrompt(R.string.uq_face_facial_recognition_face_too_close)
                (fragment.activity as VerificationActivity).trackTrace(TraceEvent.IN_PROGRESS, TraceStatus.FAILURE, TraceStatusCode.FACE_INCORRECT_DISTANCE_DETECTED)
            }
            3 -> {
                showLivenessPrompt(R.string.uq_face_facial_recognition_not_centered)
                (fragment.activity as VerificationActivity).trackTrace(TraceEvent.IN_PROGRESS, TraceStatus.FAILURE, TraceStatusCode.FACE_INCORRECT_POSITION_DETECTED)
            }
        }
        return false
    }

    /**
     * Returns 0 when the face is in position, 1 when it is too far,
     * 2 when it is too close and 3 when it is not centered.
     */
    private fun checkFacePosition2(mat: Mat, faceDetection: FaceDetection): Int {
        // Face rectangle in frame pixels.
        val faceRect = FaceScanningUtil.getFaceRect(mat, faceDetection)

        val frameWidth = mat.width().toFloat()
        val frameHeight = mat.height().toFloat()

        // Frame size scaled to the preview view
        val newWidth = previewView.width.toFloat() / mat.width() * frameWidth
        val newHeight = previewView.height.toFloat() / mat.height() * frameHeight

        val newFaceRectWidth = newWidth / mat.width() * faceRect.width
        val newFaceRectHeight = newHeight / mat.height() * faceRect.height

        val newFaceRectX = newWidth / mat.width() * faceRect.x
        val newFaceRectY = newHeight / mat.height() * faceRect.y

        // Worked example: a 500×1000 frame shown on a 1000×2000 preview, with a 200×400 face at
        // (150,300), scales the face to 400×800 at (300,600). That is 16 percent of 1000×2000,
        // inside the 15 to 22.5 band. Both face and frame use the same factors, so the percent
        // equals the face's share of the frame.
        val faceAreaPercent = newFaceRectWidth * newFaceRectHeight * 100 / (newWidth * newHeight)

        if (faceAreaPercent in 15f..22.5f) {

            val centerX = newFaceRectX + newFaceRectWidth / 2
            val centerY = newFaceRectY + newFaceRectHeight / 2

            // The frame centre must lie within 20 percent of the face's width and height of the
            // face centre. In the example, the face centre (500,1000) equals the frame centre, so
            // 0 is returned.
            if (
                (centerX - newFaceRectWidth * 0.2 < newWidth / 2 && newWidth / 2 < centerX + newFaceRectWidth * 0.2) &&
                (centerY - newFaceRectHeight * 0.2 < newHeight / 2 && newHeight / 2 < centerY + newFaceRectHeight * 0.2)
            ) {
                return 0
            }

            return 3
        }

        if (faceAreaPercent < 15f) {
            return 1
        }

        if (faceAreaPercent > 22.5f) {
            return 2
        }

        // Reached only when faceAreaPercent is NaN, for instance a zero-sized preview giving 0/0.
        // The face then counts as in position.
        return 0
    }

    /**
     * Tests one frame against livenessGesture. On success it clears gestureActive and sets
     * gestureCompleted. Otherwise it shows the gesture's instruction and leaves the gesture
     * active.
     */
    private fun checkLivenessGesture(mat: Mat, faceDetection: FaceDetection) {
        when (livenessGesture) {
            LivenessAction.FACE_MOVE_CLOSER,
            LivenessAction.FACE_MOVE_FURTHER -> {

                // Reuses the distance codes. MOVE_CLOSER is met only by code 2 (closer than the
                // normal band) and MOVE_FURTHER only by code 1 (further than it). A face inside
                // the normal band fails both.
                val facePosition = checkFacePosition2(mat, faceDetection)

                if (LivenessAction.FACE_MOVE_CLOSER == livenessGesture && facePosition != 2) {
                    showLivenessPrompt(R.string.uq_face_facial_recognition_face_too_far)
                    (fragment.activity as VerificationActivity).trackTrace(TraceEvent.IN_PROGRESS, TraceStatus.FAILURE, TraceStatusCode.FACE_LIVENESS_MOVE_CLOSER)
                    return
                }

                if (LivenessAction.FACE_MOVE_FURTHER == livenessGesture && facePosition != 1) {
                    showLivenessPrompt(R.string.uq_face_facial_recognition_face_too_close)
                    (fragment.activity as VerificationActivity).trackTrace(TraceEvent.IN_PROGRESS, TraceStatus.FAILURE, TraceStatusCode.FACE_LIVENESS_MOVE_FURTHER)
                    return
                }

                gestureActive = false
                gestureCompleted = true

            }

            LivenessAction.FACE_TILT_RIGHT,
            LivenessAction.FACE_TILT_LEFT,
            LivenessAction.FACE_TURN_RIGHT,
            LivenessAction.FACE_TURN_LEFT -> {

                // The eyes/mouth model runs on every tilt or turn frame. If an eye is missing, the
                // turn branches get a null rect and prompt again.
                val faceStates = eyesMouthDetectionModelExecutor.detect(EyesMouthDetector.preprocessFrame(mat, faceDetection)).faceStates

                if (LivenessAction.FACE_TILT_RIGHT == livenessGesture) {

                    val (rightEyeDistance, leftEyeDistance) = FaceScanningUtil.calculateFacePartDistances(mat, faceDetection, faceStates)

                    // The right distance must exceed the left by more than 30 percent. For
                    // example, right 100 and left 60 give 1 − 0.6 = 0.4, which passes. A zero
                    // distance, or a left distance that is not smaller, gives −1, which fails.
                    val percentageDifference = when {
                        rightEyeDistance == 0.0 || leftEyeDistance == 0.0 -> -1.0
                        rightEyeDistance > leftEyeDistance -> 1 - (leftEyeDistance / rightEyeDistance)
                        else -> -1.0
                    }

                    if (percentageDifference <= 0.3) {
                        showLivenessPrompt(R.string.uq_face_facial_recognition_face_tilt_right)
                        (fragment.activity as VerificationActivity).trackTrace(TraceEvent.IN_PROGRESS, TraceStatus.FAILURE, TraceStatusCode.FACE_LIVENESS_TILT_RIGHT)
                        return
                    }

                } else if (LivenessAction.FACE_TILT_LEFT == livenessGesture) {

                    val (rightEyeDistance, leftEyeDistance) = FaceScanningUtil.calculateFacePartDistances(mat, faceDetection, faceStates)

                    // Mirror of tilt right: the left distance must exceed the right by more than
                    // 30 percent. For example, left 50 and right 30 give 0.4.
                    val percentageDifference = when {
                        rightEyeDistance == 0.0 || leftEyeDistance == 0.0 -> -1.0
                        leftEyeDistance > rightEyeDistance -> 1 - (rightEyeDistance / leftEyeDistance)
                        else -> -1.0
                    }

                    if (percentageDifference <= 0.3) {
                        showLivenessPrompt(R.string.uq_face_facial_recognition_face_tilt_left)
                        (fragment.activity as VerificationActivity).trackTrace(TraceEvent.IN_PROGRESS, TraceStatus.FAILURE, TraceStatusCode.FACE_LIVENESS_TILT_LEFT)
                        return
                    }

                } else if (LivenessAction.FACE_TURN_RIGHT == livenessGesture) {

                    val faceRect = FaceScanningUtil.getFaceRect(mat, faceDetection)
                    val rightEyeRect = FaceScanningUtil.findRightEyeState(faceStates)?.let { FaceScanningUtil.getFaceStateRect(faceRect, it) }
                    val leftEyeRect = FaceScanningUtil.findLeftEyeState(faceStates)?.let { FaceScanningUtil.getFaceStateRect(faceRect, it) }

                    if (rightEyeRect != null && leftEyeRect != null) {

                        val faceStartX = faceRect.x
                        val faceEndX = faceRect.x + faceRect.width
                        val faceWidth = faceRect.width

                        val rightEyeStartX = rightEyeRect.x
                        val rightEyeEndX = rightEyeRect.x + rightEyeRect.width

                        val leftEyeStartX = leftEyeRect.x
                        val leftEyeEndX = leftEyeRect.x + leftEyeRect.width

                        val middleFaceX = (faceEndX - faceStartX) / 2 + faceStartX.toDouble()

                        // Eye rects are relative to the face rect, so the face offset is added to each eye center
                        val leftEyeMiddleX = leftEyeStartX + faceStartX.toDouble() + (leftEyeEndX - leftEyeStartX) / 2
                        // middleX is the sum of both eye centres, so middleX / 2 below is their
                        // average x.
                        val middleX = faceStartX.toDouble() + rightEyeStartX + (rightEyeEndX - rightEyeStartX) / 2 + leftEyeMiddleX

                        // Positive when the eyes' average lies left of the face centre in the
                        // image. Example: a face at x 100 with width 200 has centre 200; eyes
                        // averaging 185 give 15, which is above 0.05 × 200 = 10, so the turn is
                        // accepted.
                        val averageDistance = middleFaceX - middleX / 2

                        if (averageDistance > faceWidth * 0.05) {
                            gestureActive = false
                            gestureCompleted = true
                            return
                        }
                    }

                    // Reached when an eye is missing or the shift is too small. The gesture stays
                    // active.
                    showLivenessPrompt(R.string.uq_face_facial_recognition_face_turn_right)
                    (fragment.activity as VerificationActivity).trackTrace(TraceEvent.IN_PROGRESS, TraceStatus.FAILURE, TraceStatusCode.FACE_LIVENESS_TURN_RIGHT)
                    return

                } else if (LivenessAction.FACE_TURN_LEFT == livenessGesture) {

                    val faceRect = FaceScanningUtil.getFaceRect(mat, faceDetection)
                    val rightEyeRect = FaceScanningUtil.findRightEyeState(faceStates)?.let { FaceScanningUtil.getFaceStateRect(faceRect, it) }
                    val leftEyeRect = FaceScanningUtil.findLeftEyeState(faceStates)?.let { FaceScanningUtil.getFaceStateRect(faceRect, it) }

                    if (rightEyeRect != null && leftEyeRect != null) {

                        val faceStartX = faceRect.x
                        val faceEndX = faceRect.x + faceRect.width
                        val faceWidth = faceRect.width

                        val rightEyeStartX = rightEyeRect.x
                        val rightEyeEndX = rightEyeRect.x + rightEyeRect.width

                        val leftEyeStartX = leftEyeRect.x
                        val leftEyeEndX = leftEyeRect.x + leftEyeRect.width

                        val middleFaceX = (faceEndX - faceStartX) / 2 + faceStartX.toDouble()

                        // Eye rects are relative to the face rect, so the face offset is added to each eye center
                        val leftEyeMiddleX = leftEyeStartX + faceStartX.toDouble() + (leftEyeEndX - leftEyeStartX) / 2
                        val middleX = faceStartX.toDouble() + rightEyeStartX + (rightEyeEndX - rightEyeStartX) / 2 + leftEyeMiddleX

                        // Opposite sign to turn right: the eyes' average must lie more than 5
                        // percent of the face width right of the face centre. For example, an
                        // average of 212 against a centre of 200 at width 200 passes.
                        val averageDistance = middleX / 2 - middleFaceX

                        if (averageDistance > faceWidth * 0.05) {
                            gestureActive = false
                            gestureCompleted = true
                            return
                        }
                    }

                    showLivenessPrompt(R.string.uq_face_facial_recognition_face_turn_left)
                    (fragment.activity as VerificationActivity).trackTrace(TraceEvent.IN_PROGRESS, TraceStatus.FAILURE, TraceStatusCode.FACE_LIVENESS_TURN_LEFT)
                    return

                }

                // Only the two tilt branches reach here, and only after their threshold was met.
                // The closer/further branch sets these flags itself.
                gestureActive = false
                gestureCompleted = true
            }

            else -> {
                // Any other LivenessAction is accepted at once.
                gestureActive = false
                gestureCompleted = true
            }
        }
    }

    /**
     * Runs the quality interpreter directly with an 8-value output and maps the result to a
     * QualityLabel. Only CLEAR passes.
     */
    private fun checkFaceQuality(mat: Mat, faceDetection: FaceDetection): Boolean {
        val inputBuffer = FaceQualityDetectionModelExecutor.preprocessFrame(mat, faceDetection)

        val faceQuality = try {
            // inferenceTime first holds the start time and is then overwritten with the elapsed
            // milliseconds.
            faceQualityDetectionModelExecutor.inferenceTime = SystemClock.uptimeMillis()
            val output = arrayOf(FloatArray(8))
            faceQualityDetectionModelExecutor.interpreter.run(inputBuffer, output)
            faceQualityDetectionModelExecutor.inferenceTime =
                SystemClock.uptimeMillis() - faceQualityDetectionModelExecutor.inferenceTime
            FaceQualityDetectionModelExecutor.toQualityLabel(output[0])
        } catch (e: Exception) {
            QualityLabel.UNDEFINED
        }

        if (faceQuality == QualityLabel.CLEAR) {
            return true
        } else {
            if (faceQuality == QualityLabel.BLURRED) {
                showLivenessPrompt(R.string.uq_face_facial_recognition_face_bad_quality_blurred)
            } else if (faceQuality == QualityLabel.NOISE) {
                showLivenessPrompt(R.string.uq_face_facial_recognition_face_bad_quality_noise)
            } else if (faceQuality == QualityLabel.HAZED) {
                showLivenessPrompt(R.string.uq_face_facial_recognition_face_bad_quality_hazed)
            } else {
                showLivenessPrompt(R.string.uq_face_facial_recognition_face_bad_quality)
            }
            (fragment.activity as VerificationActivity).trackTrace(TraceEvent.IN_PROGRESS, TraceStatus.FAILURE, TraceStatusCode.FACE_BLUR_DETECTED)
            return false
        }
    }

    /**
     * Returns the model's face states only when a mouth, a right eye and a left eye (open or
     * closed) are all found, and closed eyes are either allowed or absent. An empty list signals
     * failure after the prompt has been shown.
     */
    private fun detectFaceStates(mat: Mat, faceDetection: FaceDetection): List<FaceState> {

        val detectionResult = eyesMouthDetectionModelExecutor.detect(EyesMouthDetector.preprocessFrame(mat, faceDetection))

        val faceStates = detectionResult.faceStates

        // Checks run in the order mouth, right eye, left eye, so a frame missing several parts
        // shows only the first prompt.
        faceStates.find { it.facePart == FacePart.MOUTH } ?: run {
            showLivenessPrompt(R.string.uq_face_facial_recognition_face_no_mouth_detected)
            (fragment.activity as VerificationActivity).trackTrace(TraceEvent.IN_PROGRESS, TraceStatus.FAILURE, TraceStatusCode.FACE_MOUTH_COVER_DETECTED)
            return emptyList()
        }

        val rightEyeState = faceStates.find { it.facePart == FacePart.RIGHT_EYE_OPEN || it.facePart == FacePart.RIGHT_EYE_CLOSE } ?: run {
            showLivenessPrompt(R.string.uq_face_facial_recognition_face_no_eyes_detected)
            (fragment.activity as VerificationActivity).trackTrace(TraceEvent.IN_PROGRESS, TraceStatus.FAILURE, TraceStatusCode.FACE_EYES_COVER_DETECTED)
            return emptyList()
        }

        val leftEyeState = faceStates.find { it.facePart == FacePart.LEFT_EYE_OPEN || it.facePart == FacePart.LEFT_EYE_CLOSE } ?: run {
            showLivenessPrompt(R.string.uq_face_facial_recognition_face_no_eyes_detected)
            (fragment.activity as VerificationActivity).trackTrace(TraceEvent.IN_PROGRESS, TraceStatus.FAILURE, TraceStatusCode.FACE_EYES_COVER_DETECTED)
            return emptyList()
        }

        // With allowClosedEyes false, either eye detected as closed fails the frame.
        if (!fragment.facialRecognitionSpecification.allowClosedEyes && (rightEyeState.facePart == FacePart.RIGHT_EYE_CLOSE || leftEyeState.facePart == FacePart.LEFT_EYE_CLOSE)) {
            showLivenessPrompt(R.string.uq_face_facial_recognition_no_look)
            (fragment.activity as VerificationActivity).trackTrace(TraceEvent.IN_PROGRESS, TraceStatus.FAILURE, TraceStatusCode.FACE_EYES_CLOSED_DETECTED)
            return emptyList()
        }

        return faceStates
    }

    /**
     * Computes three ratios from the face and eye centres and the eye distances. The frame fails
     * if any one ratio is above its limit.
     */
    private fun checkFacePose(mat: Mat, faceDetection: FaceDetection, faceStates: List<FaceState>): Boolean {

        val faceRect = FaceScanningUtil.getFaceRect(mat, faceDetection)
        val rightEyeRect = FaceScanningUtil.findRightEyeState(faceStates)?.let { FaceScanningUtil.getFaceStateRect(faceRect, it) }
        val leftEyeRect = FaceScanningUtil.findLeftEyeState(faceStates)?.let { FaceScanningUtil.getFaceStateRect(faceRect, it) }

        // Calculate the start and end x-coordinates for the face
        val faceStartX = faceRect.x
        val faceEndX = faceRect.x + faceRect.width

        // Calculate the start and end x-coordinates for the left eye
        val leftEyeStartX = leftEyeRect!!.x
        val leftEyeEndX = leftEyeRect.x + leftEyeRect.width

        // Calculate the start and end x-coordinates for the right eye
        val rightEyeStartX = rightEyeRect!!.x
        val rightEyeEndX = rightEyeRect.x + rightEyeRect.width

        // Middle points of the eyes and the face in frame coordinates
        val leftEyeMiddleX = (leftEyeStartX + faceStartX).toDouble() + (leftEyeEndX - leftEyeStartX) / 2
        val rightEyeMiddleX = (rightEyeStartX + faceStartX).toDouble() + (rightEyeEndX - rightEyeStartX) / 2
        val faceMiddleX = (faceEndX - faceStartX) / 2 + faceStartX.toDouble()

        // Calculate the middle point of the image
        val imageMiddleX = mat.size().width / 2

        // How evenly the eyes lie around the image center
        val leftEyeToImageCenter = leftEyeMiddleX - imageMiddleX
        val imageCenterToRightEye = imageMiddleX - rightEyeMiddleX
        // Example: a width of 400 gives centre 200. Eyes at 240 (left) and 160 (right) give 40 and
        // 40, so 1 − 1 = 0 and the check passes. Eyes at 280 and 200 make a term zero, which gives
        // 1.0; that exceeds 0.5 and fails.
        val percentageDifference = if (leftEyeToImageCenter == 0.0 || imageCenterToRightEye == 0.0) {
            1.0
        } else {
            1 - (leftEyeToImageCenter / imageCenterToRightEye)
        }

        // How evenly the eyes lie around the face center
        val faceCenterToRightEye = faceMiddleX - rightEyeMiddleX
        val leftEyeToFaceCenter = leftEyeMiddleX - faceMiddleX
        // A zero term here gives 0.0, which passes. Example: face centre 200 with eyes at 250 and
        // 190 gives 10 and 50, so 1 − 0.2 = 0.8, which is above 0.5 and fails.
        val lookPercentageDifference = if (faceCenterToRightEye == 0.0 || leftEyeToFaceCenter == 0.0) {
            0.0
        } else {
            1 - (faceCenterToRightEye / leftEyeToFaceCenter)
        }

        val (rightEyeDistance, leftEyeDistance) = FaceScanningUtil.calculateFacePartDistances(mat, faceDetection, faceStates)

        // Symmetric tilt measure using the smaller distance over the larger. For example, 100 and
        // 80 give 0.2, within 0.3. A zero distance gives 0 and passes.
        val percentageDifference2 = when {
            rightEyeDistance == 0.0 || leftEyeDistance == 0.0 -> 0.0
            rightEyeDistance > leftEyeDistance -> 1 - (leftEyeDistance / rightEyeDistance)
            else -> 1 - (rightEyeDistance / leftEyeDistance)
        }

        val maxEyesToFrameImageCenter = 0.5
        val maxFaceLookLeftRight = 0.5
        val maxFaceTilted = 0.3

        // All three failures share one prompt and one trace code.
        if (percentageDifference > maxEyesToFrameImageCenter || lookPercentageDifference > maxFaceLookLeftRight || percentageDifference2 > maxFaceTilted) {
            showLivenessPrompt(R.string.uq_face_facial_recognition_not_centered)
            (fragment.activity as VerificationActivity).trackTrace(TraceEvent.IN_PROGRESS, TraceStatus.FAILURE, TraceStatusCode.FACE_INCORRECT_POSITION_DETECTED)
            return false
        }

        return true
    }

    /**
     * A calculateSpotlight value of 7.0 or more fails the frame.
     */
    private fun checkSpotlight(mat: Mat, faceDetection: FaceDetection, faceStates: List<FaceState>): Boolean {
        val spotlight = FaceScanningUtil.calculateSpotlight(mat, faceDetection, faceStates)

        if (spotlight >= 7.0) {
            showLivenessPrompt(R.string.uq_face_facial_recognition_face_too_light)
            (fragment.activity as VerificationActivity).trackTrace(TraceEvent.IN_PROGRESS, TraceStatus.FAILURE, TraceStatusCode.FACE_SPOTLIGHT_DETECTED)
            return false
        }

        return true
    }

    /**
     * Measures the mean HLS lightness of the background above the bottom of the face, leaving out
     * the face rectangle. A mean below 50 fails the frame.
     */
    private fun checkBackgroundDarkness(mat: Mat, faceDetection: FaceDetection): Boolean {
        var matRGBA: Mat? = null
        var matHSV: Mat? = null
        var leftSide: Mat? = null
        var mask: Mat? = null
        val backgroundDarkness = try {
            matRGBA = Mat()
            matHSV = Mat()

            // Convert to HLS
            Imgproc.cvtColor(mat, matRGBA, Imgproc.COLOR_RGB2RGBA)
            Imgproc.cvtColor(matRGBA, matHSV, Imgproc.COLOR_BGR2HLS)

            val faceRect =
                FaceScanningUtil.getFaceRect(mat, faceDetection)

            // ROI spanning the full frame width from the top down to the bottom of the face rectangle
            leftSide = Mat(matHSV, Range(0, faceRect.y + faceRect.height), Range(0, mat.size().width.toInt()))

            // Mask out the face itself so only the background is measured
            mask = Mat.ones(Size(mat.size().width, (faceRect.y + faceRect.height).toDouble()), CvType.CV_8UC1)
            // Filling the face rect with 0 (thickness −1 fills) leaves 1 only on background
            // pixels. The mask has the same rows and columns as leftSide, as Core.mean requires.
            Imgproc.rectangle(mask, faceRect, Scalar(0.0), -1)
            // Calculate average brightness
            Core.mean(leftSide, mask).`val`[1]
        } finally {
            // leftSide is a view into matHSV. All four Mats are released whether or not the
            // measurement throws.
            mask?.release()
            leftSide?.release()
            matHSV?.release()
            matRGBA?.release()
        }

        if (backgroundDarkness < 50.0) {
            showLivenessPrompt(R.string.uq_face_facial_recognition_background_too_dark)
            (fragment.activity as VerificationActivity).trackTrace(TraceEvent.IN_PROGRESS, TraceStatus.FAILURE, TraceStatusCode.FACE_DARK_ENVIRONMENT_DETECTED)
            return false
        }

        return true
    }

    /**
     * Runs two shadow checks. Mean lightness over the band from the eyes down to the mouth must
     * reach 35. When closed eyes are not allowed, each eye's calculateBrightness must also reach
     * 30.
     */
    private fun checkEyesDarkness(mat: Mat, faceDetection: FaceDetection, faceStates: List<FaceState>): Boolean {
        val faceDarkness = run {
            var matRGBA: Mat? = null
            var matHsv: Mat? = null
            var eyesRegion: Mat? = null
            try {
                val faceRect = FaceScanningUtil.getFaceRect(mat, faceDetection)
                matRGBA = Mat()
                matHsv = Mat()

                // Convert to HLS
                Imgproc.cvtColor(mat, matRGBA, Imgproc.COLOR_RGB2RGBA)
                Imgproc.cvtColor(matRGBA, matHsv, Imgproc.COLOR_BGR2HLS)

                val rightEyeState = FaceScanningUtil.findRightEyeState(faceStates)
                val rightEyeRect =
                    rightEyeState?.let { FaceScanningUtil.getFaceStateRect(faceRect, it) }
                val leftEyeState = FaceScanningUtil.findLeftEyeState(faceStates)
                val leftEyeRect =
                    leftEyeState?.let { FaceScanningUtil.getFaceStateRect(faceRect, it) }
                val mouthState = faceStates.find { it.facePart == FacePart.MOUTH }
                val mouthRect =
                    mouthState?.let { FaceScanningUtil.getFaceStateRect(faceRect, it) }

                // Region from the top of the eyes down to the bottom of the mouth
                val eyesStartX = faceRect.x + rightEyeRect!!.x
                val eyesEndX = faceRect.x + leftEyeRect!!.x + leftEyeRect.width
                val eyesStartY =
                    faceRect.y + min(rightEyeRect.y, leftEyeRect.y)
                val eyesEndY = faceRect.y + mouthRect!!.y + mouthRect.height

                // Range ends are exclusive, and the region is a view into matHsv, not a copy.
                eyesRegion = Mat(matHsv, Range(eyesStartY, eyesEndY), Range(eyesStartX, eyesEndX))

                Core.mean(eyesRegion).`val`[1]
            } finally {
                eyesRegion?.release()
                matHsv?.release()
                matRGBA?.release()
            }
        }

        if (faceDarkness < 35.0) {
            showLivenessPrompt(R.string.uq_face_facial_recognition_face_eyes_too_dark)
            (fragment.activity as VerificationActivity).trackTrace(TraceEvent.IN_PROGRESS, TraceStatus.FAILURE, TraceStatusCode.FACE_SHADOW_DETECTED)
            return false
        }

        // The per-eye check runs only when closed eyes are rejected.
        if (!fragment.facialRecognitionSpecification.allowClosedEyes) {

            val rightEyeDarkness =
                FaceScanningUtil.calculateBrightness(mat, faceDetection, FaceScanningUtil.findRightEyeState(faceStates)!!)
            val leftEyeDarkness =
                FaceScanningUtil.calculateBrightness(mat, faceDetection, FaceScanningUtil.findLeftEyeState(faceStates)!!)

            if (rightEyeDarkness < 30.0 || leftEyeDarkness < 30.0) {
                showLivenessPrompt(R.string.uq_face_facial_recognition_face_eyes_too_dark)
                (fragment.activity as VerificationActivity).trackTrace(TraceEvent.IN_PROGRESS, TraceStatus.FAILURE, TraceStatusCode.FACE_EYES_SHADOW_DETECTED)
                return false
            }
        }

        return true
    }

    /**
     * Counts a validated frame and blocks analysis. The first pass either starts the gesture and
     * lifts the cooldown, or sets passedOnce and shows the hold-position UI. The second counted
     * pass encodes and submits. Frames spent on a gesture reset the count to 0 in processFrame, so
     * the sequence is pass, gesture, pass, pass.
     */
    private fun onFrameValidated(mat: Mat, faceDetection: FaceDetection) {
        consecutiveFrames += 1
        inCooldown = true
        if (consecutiveFrames >= 2) {
            val imageBytes: ByteArray?
            val faceBytes: ByteArray
            val auditTrailImageObfuscationType =
                fragment.facialRecognitionSpecification.auditTrailImageObfuscationType
            // When the specification's audit-trail image type is set, imageData becomes a JPEG of
            // the Mat built from sp.oFB2's result for the face rect, and liveImage1 is the plain
            // frame. Otherwise imageData is null.
            if (auditTrailImageObfuscationType != null) {

                var faceMask: Mat? = null
                imageBytes = try {
                    val faceRect = FaceScanningUtil.getFaceRect(mat, faceDetection)

                    val oFB2 = sp.oFB2(mat.nativeObj, faceRect.x, faceRect.y, faceRect.width, faceRect.height, auditTrailImageObfuscationType.type)

                    // Wrapping the returned native address in a Mat lets it be encoded and
                    // released like any other Mat.
                    faceMask = Mat(oFB2)

                    encodeJpeg(faceMask)
                } finally {
                    faceMask?.release()
                }

                faceBytes = encodeJpeg(mat)

            } else {
                faceBytes = encodeJpeg(mat)
                imageBytes = null
            }

            fragment.liveImage1 = faceBytes
            fragment.imageData = imageBytes
            // Stops analysis of further frames before submission starts.
            fragment.sessionFinished = false
            // Submission runs on the UI thread because it shows a dialog and calls the view model.
            // It uses only the stored bytes, not mat.
            fragment.activity?.runOnUiThread {
                submitForValidation(this)
            }
            return
        }

        // First pass with active liveness: ask for the gesture and lift the cooldown so the next
        // frames reach checkLivenessGesture at once.
        if (activeLivenessEnabled && !gestureCompleted) {
            // Snapshot stability achieved — now prompt for a liveness gesture
            gestureActive = true
            inCooldown = false
            return
        }

        // Any gesture is done by now, so from here on failed frames keep the counter.
        passedOnce = true
        fragment.activity?.runOnUiThread {
            showHoldPositionUi(this)
        }
    }

    /**
     * Every failed check goes through here. The message is shown, and a cooldown blocks analysis
     * for 3 s during a gesture and 2 s otherwise, so the prompt stays on screen long enough to
     * read.
     */
    private fun showLivenessPrompt(@StringRes stringResId: Int) {
        if (activeLivenessEnabled && gestureActive) {
            scheduleCooldown(3000L)
            fragment.activity?.runOnUiThread {
                showActiveLivenessUi(this, stringResId)
            }
        } else {
            scheduleCooldown(2000L)
            fragment.activity?.runOnUiThread {
                showFailureMessage(this, stringResId)
            }
        }
    }

    /**
     * Shows the find-face message and arms a 5-second timer. Any older timer is removed first, so
     * only one is pending.
     */
    private fun startTimeout() {
        timeoutPending = true
        fragment.activity?.runOnUiThread {
            showFindFaceUi(this)
        }
        timeoutRunnable?.let { runnable ->
            mainHandler.removeCallbacks(runnable)
        }
        timeoutRunnable = Runnable { onTimeoutElapsed(this) }
        mainHandler.postDelayed(timeoutRunnable!!, 5000L)
    }

    /**
     * Replacing the previous runnable means the cooldown ends delayMillis after the latest prompt,
     * not the first.
     */
    private fun scheduleCooldown(delayMillis: Long) {
        inCooldown = true
        cooldownRunnable?.let { runnable ->
            mainHandler.removeCallbacks(runnable)
        }
        cooldownRunnable = Runnable { clearCooldown(this) }
        mainHandler.postDelayed(cooldownRunnable!!, delayMillis)
    }

    /**
     * Reached when the timer fires with no face. It blocks analysis, shows the timeout message,
     * and after 2 s onRetryTick resets the session.
     */
    private fun scheduleRetry() {
        inCooldown = true
        fragment.activity?.runOnUiThread {
            showFaceTimeoutUi(this)
        }
        retryRunnable?.let { runnable ->
            mainHandler.removeCallbacks(runnable)
        }
        retryRunnable = Runnable { onRetryTick(this) }
        mainHandler.postDelayed(retryRunnable!!, 2000L)
    }

    companion object {

        /**
         * Runs on the UI thread. The binding !! requires the fragment's view to still exist.
         */
        private fun showHoldPositionUi(analyzer: FaceScannerAnalyzer) {
            val fragment = analyzer.fragment
            fragment.hideMessages()
            fragment.binding!!.overlayView.setState(OverlayState.PROCESSING)
            fragment.binding!!.overlayView.invalidate()
            fragment.binding!!.processingMessage.setText(R.string.uq_face_facial_recognition_hold_position)
            fragment.binding!!.processingMessage.visibility = View.VISIBLE
            analyzer.fragment.startOvalAnimation()
        }

        private fun showFailureMessage(analyzer: FaceScannerAnalyzer, @StringRes stringResId: Int) {
            val fragment = analyzer.fragment
            fragment.hideMessages()
            fragment.binding!!.overlayView.setState(OverlayState.FAILURE)
            fragment.binding!!.overlayView.invalidate()
            fragment.binding!!.errorMessage.setText(stringResId)
            fragment.binding!!.errorMessage.visibility = View.VISIBLE
        }

        /**
         * Posted by scheduleCooldown. Lifting the flag lets the next frame run the checks again.
         */
        private fun clearCooldown(analyzer: FaceScannerAnalyzer) {
            analyzer.inCooldown = false
        }

        /**
         * With no face at the deadline the retry screen follows. Otherwise it only clears
         * timeoutPending, so a later loss of the face can arm a new timer.
         */
        private fun onTimeoutElapsed(analyzer: FaceScannerAnalyzer) {
            if (!analyzer.facesDetected) {
                analyzer.scheduleRetry()
            } else {
                analyzer.timeoutPending = false
            }
        }

        private fun showFindFaceUi(analyzer: FaceScannerAnalyzer) {
            val fragment = analyzer.fragment
            fragment.hideMessages()
            fragment.binding!!.overlayView.setState(OverlayState.IDLE)
            fragment.binding!!.overlayView.invalidate()
            fragment.binding!!.infoMessage.setText(R.string.uq_face_facial_recognition_find_face)
            fragment.binding!!.infoMessage.visibility = View.VISIBLE
        }

        /**
         * Besides the message, sends a completed failure trace with FACE_TIMEOUT for the stored
         * session id.
         */
        private fun showFaceTimeoutUi(analyzer: FaceScannerAnalyzer) {
            val fragment = analyzer.fragment
            fragment.hideMessages()
            fragment.binding!!.overlayView.setState(OverlayState.IDLE)
            fragment.binding!!.overlayView.invalidate()
            fragment.binding!!.infoMessage.setText(R.string.uq_face_facial_recognition_warning_face_detection)
            fragment.binding!!.infoMessage.visibility = View.VISIBLE

            val sessionId = fragment.sharedPreferences.getString("key_session_id") ?: ""
            val trace = Trace(
                sessionId,
                fragment.traceCategory,
                TraceEvent.COMPLETE,
                TraceStatus.FAILURE,
                TracePage.FACE,
                TraceStatusCode.FACE_TIMEOUT
            )
            TraceSender.getInstance().sendTrace(trace)
        }

        private fun showActiveLivenessUi(analyzer: FaceScannerAnalyzer, @StringRes stringResId: Int) {
            val fragment = analyzer.fragment
            fragment.hideMessages()
            fragment.binding!!.overlayView.setState(OverlayState.ACTIVE_LIVENESS)
            fragment.binding!!.overlayView.invalidate()
            fragment.binding!!.activeLivenessMessage.setText(stringResId)
            fragment.binding!!.activeLivenessMessage.visibility = View.VISIBLE
        }

        /**
         * Called by the retry runnable on the main thread. It does nothing if the fragment has no
         * activity.
         */
        private fun onRetryTick(analyzer: FaceScannerAnalyzer) {
            analyzer.fragment.activity?.runOnUiThread {
                updateFragmentView(analyzer)
            }
        }

        private fun updateFragmentView(analyzer: FaceScannerAnalyzer) {
            analyzer.fragment.resetSession()
        }

        /**
         * imageData is replaced in place by the result of sp.e, so this must run once per capture.
         * liveImage1 goes through sp.e for each request and stays as stored. The argument type
         * picks the call: FacialRecognitionRequest verifies, FaceSessionConfig validates, and
         * anything else, including no argument, matches.
         */
        private fun submitForValidation(analyzer: FaceScannerAnalyzer) {
            val fragment = analyzer.fragment
            // The progress dialog is shown before any request is made.
            CustomProgressDialog.show(
                fragment.childFragmentManager,
                fragment.getString(R.string.uq_validating_data)
            )
            fragment.imageData?.let { imageData ->
                fragment.imageData = sp.e(imageData)
            }
            val parcelable = fragment.arguments?.getParcelable<Parcelable>("data")
            if (parcelable is FacialRecognitionRequest) {
                // liveImage1!! holds because onFrameValidated sets it before posting this call.
                val faceVerifyInput = FaceVerifyInput(
                    parcelable.enrollmentIdentifier,
                    sp.e(fragment.liveImage1!!),
                    fragment.imageData
                )
                // The activity must be a BaseActivity to supply the token.
                fragment.viewModel.verifyFace(
                    (fragment.activity as BaseActivity).token,
                    parcelable.facialRecognitionSpecification.minimumMatchLevel,
                    faceVerifyInput
                )
                return
            }
            val faceValidateRequest = FaceValidateRequest(sp.e(fragment.liveImage1!!), fragment.imageData)
            if (parcelable is FaceSessionConfig) {
                fragment.viewModel.validateFace(
                    (fragment.activity as BaseActivity).token,
                    parcelable.facialRecognitionSpecification.minimumMatchLevel,
                    faceValidateRequest
                )
                return
            }
            // The match request reads the fragment's own specification, not one taken from the
            // arguments.
            fragment.viewModel.matchFace(
                (fragment.activity as BaseActivity).token,
                fragment.facialRecognitionSpecification.enrollFace,
                fragment.facialRecognitionSpecification.matchLevels,
                fragment.facialRecognitionSpecification.enableOneToNVerification,
                faceValidateRequest
            )
        }

        /**
         * Encodes at JPEG quality 100. The native params and buffer are released even if imencode
         * throws.
         */
        private fun encodeJpeg(mat: Mat): ByteArray {
            val buf = MatOfByte()
            val params = MatOfInt(Imgcodecs.IMWRITE_JPEG_QUALITY, 100)
            return try {
                Imgcodecs.imencode(".jpg", mat, buf, params)
                buf.toArray()
            } finally {
                params.release()
                buf.release()
            }
        }
    }
}
