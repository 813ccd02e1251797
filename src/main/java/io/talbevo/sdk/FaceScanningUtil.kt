package io.talbevo.sdk

import kotlin.math.abs
import kotlin.math.roundToInt
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.Range
import org.opencv.core.Rect
import org.opencv.core.Scalar
import org.opencv.imgproc.Imgproc

/**
 * Face and face-part coordinates arrive in a 224x224 model space and are scaled to the frame or to
 * the face rectangle before use.
 */
internal object FaceScanningUtil {

    /**
     * Calculates the spotlight value, representing the percentage of pixels whose lightness
     * is within a high intensity range, within the face region spanning from the eyes down to the mouth.
     *
     * This method performs several image processing steps on the input frame to isolate
     * the face, focusing on specific regions (like the mouth, left eye, and right eye).
     *
     * @param frame The input image frame.
     * @param faceDetection The face detection object containing the coordinates of the detected face in the frame.
     * @param faceStates A list of FaceState objects, each representing the state of a different face part (eyes, mouth, etc.).
     *
     * @return Double The calculated spotlight value as a percentage, ranging from 0.0 to 100.0.
     */
    fun calculateSpotlight(frame: Mat, faceDetection: FaceDetection, faceStates: List<FaceState>): Double {
        // faceRect is in frame pixels. The part rectangles below are relative to it, so frame
        // positions add faceRect.x and faceRect.y.
        val faceRect = getFaceRect(frame, faceDetection)

        val rgbImage = Mat()
        val hsvImage = Mat()
        val maskR = Mat()
        var maskG: Mat? = null
        var hsvFaceROI: Mat? = null
        val pixelsInRange: Double

        try {
            // Step 1: convert the frame to RGB
            Imgproc.cvtColor(frame, rgbImage, Imgproc.COLOR_RGBA2RGB)
            // Step 2: convert the RGB image to HLS color space
            Imgproc.cvtColor(rgbImage, hsvImage, Imgproc.COLOR_BGR2HLS)

            // Step 3: Define the face part rectangles.
            val rightEyeRect = findRightEyeState(faceStates)?.let { getFaceStateRect(faceRect, it) }
            val leftEyeRect = findLeftEyeState(faceStates)?.let { getFaceStateRect(faceRect, it) }
            // Both eyes and the mouth must be present. A missing one throws at the !! below, and
            // the finally block still releases the Mats.
            val mouthRect = faceStates.find { it.facePart == FacePart.MOUTH }?.let { getFaceStateRect(faceRect, it) }

            // Step 4: determine the face crop (ROI) based on the eye and mouth coordinates.
            val xMin = faceRect.x + rightEyeRect!!.x
            // The crop runs from the left edge of the right eye to the right edge of the left eye.
            // Example: faceRect.x 100, right eye x 20, left eye x 120 and width 40 give columns
            // 120 to 260.
            val xMax = faceRect.x + leftEyeRect!!.x + leftEyeRect.width
            // The top is the higher of the two eyes. The bottom is the lower edge of the mouth.
            val yMin = faceRect.y + minOf(rightEyeRect.y, leftEyeRect.y)
            val yMax = faceRect.y + mouthRect!!.y + mouthRect.height

            // Range ends are exclusive, so row yMax and column xMax fall outside the crop. The
            // crop is a view that shares data with hsvImage.
            hsvFaceROI = Mat(hsvImage, Range(yMin, yMax), Range(xMin, xMax))

            // Step 5: extract only the L channel from the hsvFaceROI.
            Core.extractChannel(hsvFaceROI, maskR, /*channel = */1)

            // Step 6: Thresholding to find high values on the L channel.
            maskG = Mat.zeros(maskR.size(), maskR.type())
            // Channel 1 is L in HLS order. Pixels with values 250 to 255 inclusive become non-zero
            // in maskG.
            Core.inRange(maskR, Scalar(250.0), Scalar(255.0), maskG)

            // Count non-zero pixels
            pixelsInRange = Core.countNonZero(maskG).toDouble()
            val totalPixels = (maskG.cols() * maskG.rows()).toDouble()
            logd("FaceScanningUtil", "calculateSpotlight: pixelsFound " + pixelsInRange.toInt())
            // Example: 500 bright pixels in a 100x50 crop give 500 / 5000 * 100 = 10.0.
            return pixelsInRange / totalPixels * 100.0
        } finally {
            // Make sure M are always released
            maskG?.release()
            maskR.release()
            hsvFaceROI?.release()
            hsvImage.release()
            rgbImage.release()
        }
    }

    /**
     * Calculates the brightness (L channel in HLS) of a specific region of interest (ROI)
     * on a face. This ROI is determined by the given face part coordinates, widened by a safety offset.
     *
     * This method extracts the L channel from the HLS representation of the frame focusing on the face part
     * then
     * calculates the average pixel value, representing the brightness
     * of that region.
     *
     * @param frame The input image frame.
     * @param faceDetection The face detection object containing the coordinates of the detected face in the frame.
     * @param faceState The FaceState object whose region is measured.
     *
     * @return Double The average brightness (L channel) of the ROI, ranging from 0.0 to 255.0.
     */
    fun calculateBrightness(frame: Mat, faceDetection: FaceDetection, faceState: FaceState): Double {
        val faceRect = getFaceRect(frame, faceDetection)
        // This rectangle is relative to faceRect and is moved to frame coordinates below.
        val leftCheekRect = getFaceStateRect(faceRect, faceState)

        val rgbImage = Mat()
        val hsvImage = Mat()
        var roi: Mat? = null
        val brightness: Double

        try {
            // Step 1: convert frame to RGB image
            Imgproc.cvtColor(frame, rgbImage, Imgproc.COLOR_RGBA2RGB)
            // Step 2: convert rgbImage to HLS image
            Imgproc.cvtColor(rgbImage, hsvImage, Imgproc.COLOR_BGR2HLS)

            // Pads the part by 10 px on every side. Example: a 40x30 part at (50, 60) in a face at
            // (100, 100) gives columns 140 to 200 and rows 150 to 200.
            val safetyOffset = 10
            val xMin = maxOf(faceRect.x + leftCheekRect.x - safetyOffset, 0)
            val xMax = minOf(faceRect.x + leftCheekRect.x + leftCheekRect.width + safetyOffset, hsvImage.cols())
            val yMin = maxOf(faceRect.y + leftCheekRect.y - safetyOffset, 0)
            val yMax = minOf(faceRect.y + leftCheekRect.y + leftCheekRect.height + safetyOffset, hsvImage.rows())
            roi = Mat(hsvImage, Range(yMin, yMax), Range(xMin, xMax))
            // mean returns one average per channel. Index 1 is L, which runs 0 to 255 for an 8-bit
            // frame.
            brightness = Core.mean(roi).`val`[1]
            return brightness
        } finally {
            // Make sure M are always released
            roi?.release()
            hsvImage.release()
            rgbImage.release()
        }
    }

    /**
     *
     * Calculate the vertical distance in pixels between the middle of each eye and the middle of the face, this value is then compared to the threshold in order to detect whether user face is centered or not.
     *
     * @param frame The input image frame.
     * @param faceDetection The face detection object containing the coordinates of the detected face in the frame.
     * @param faceStates A list of FaceState objects, each representing the state of a different face part (eyes, mouth, etc.)
     *
     * @return LeftEyeY/RightEyeY The distances of the eyes from the face middle in pixels
     */
    fun calculateFacePartDistances(frame: Mat, faceDetection: FaceDetection, faceStates: List<FaceState>): Pair<Double, Double> {
        val faceRect = getFaceRect(frame, faceDetection)
        val rightEyeState = findRightEyeState(faceStates)
        var rightEyeRect: Rect? = null
        if (rightEyeState != null) {
            rightEyeRect = getFaceStateRect(faceRect, rightEyeState)
        }
        val leftEyeState = findLeftEyeState(faceStates)
        var leftEyeRect: Rect? = null
        if (leftEyeState != null) {
            leftEyeRect = getFaceStateRect(faceRect, leftEyeState)
        }

        if (rightEyeRect != null && leftEyeRect != null) {
            // (y + height - y) / 2 reduces to height / 2 with integer division. Example: y 100 and
            // height 201 give a middle of 200.
            val faceMiddleYPerPix = faceRect.y + (faceRect.y + faceRect.height - faceRect.y) / 2
            // faceRect.y is added to the eye middle, so both sides of the subtraction below are
            // frame rows.
            val rightEyeMiddleYPerPix = faceRect.y + rightEyeRect.y + (rightEyeRect.y + rightEyeRect.height - rightEyeRect.y) / 2
            val leftEyeMiddleYPerPix = faceRect.y + leftEyeRect.y + (leftEyeRect.y + leftEyeRect.height - leftEyeRect.y) / 2

            val rightEyeY = abs(rightEyeMiddleYPerPix - faceMiddleYPerPix).toDouble()
            val leftEyeY = abs(leftEyeMiddleYPerPix - faceMiddleYPerPix).toDouble()
            // The pair is ordered left eye first, then right eye.
            return Pair(leftEyeY, rightEyeY)
        }
        // If either eye is missing the result is (0.0, 0.0). That matches both eyes sitting
        // exactly on the face middle.
        return Pair(0.0, 0.0)
    }

    /**
     * The detected face coordinates contained within a [FaceDetection] instance are scaled
     * to the frame size to calculate the face Rect.
     *
     * @param frame The input image frame.
     * @param faceDetection The face detection object containing the coordinates of the detected face in the frame.
     * @return [Rect] The face rectangle.
     */
    fun getFaceRect(frame: Mat, faceDetection: FaceDetection): Rect {
        var xMin: Double
        var xMax: Double
        var yMin: Double
        var yMax: Double
        val resolutionWidth = frame.size().width
        // Scales from the 224-unit model space to frame pixels. Example: a 640x480 frame gives
        // 640/224 ≈ 2.857 per unit across and 480/224 ≈ 2.143 down, so an xMin of 56 maps to
        // 160.0.
        val dpWidth = resolutionWidth / 224.0
        val resolutionHeight = frame.size().height
        val dpHeight = resolutionHeight / 224.0
        val coordinates = faceDetection.coordinates
        xMin = coordinates.xMin * dpWidth
        yMin = coordinates.yMin * dpHeight
        xMax = coordinates.xMax * dpWidth
        yMax = coordinates.yMax * dpHeight

        // Rectangle generated by the inference engine is not valid
        // in some cases it cannot completely fit the preview window
        // if any of its dimension is out of preview borders then
        // crop the rectangle
        if (xMin < 0) {
            // A negative start is clamped to 1, not 0. An end past the border is clamped to size -
            // 1.
            xMin = 1.0
        }
        if (yMin < 0) {
            yMin = 1.0
        }
        if (xMax > frame.size().width) {
            xMax = (frame.size().width - 1).toDouble()
        }
        if (yMax > frame.size().height) {
            yMax = (frame.size().height - 1).toDouble()
        }
        // Width and height are rounded from the clamped difference separately from x and y, so x +
        // width can be one pixel off the rounded xMax.
        val faceRect = Rect(
            xMin.roundToInt(),
            yMin.roundToInt(),
            ((xMax - xMin).roundToInt()),
            ((yMax - yMin).roundToInt())
        )
        logd(
            "FaceScanningUtil",
            "getFaceRect: xMin " + faceRect.x + ", yMin " + faceRect.y + ", xMax " + xMax.roundToInt() + ", yMax " + yMax.roundToInt()
        )
        return faceRect
    }

    /**
     * The returned coordinates are relative to the face rectangle, scaled to its size.
     * The coordinates based on the entire frame are only logged.
     *
     * @param faceRect       the coordinates of the detected face against the frame
     * @param facePartState  The detected face part
     * @return [Rect]
     */
    internal fun getFaceStateRect(faceRect: Rect, facePartState: FaceState): Rect {
        var xMin: Double
        var xMax: Double
        var yMin: Double
        var yMax: Double
        val resolutionWidth = faceRect.size().width
        // The scaling matches getFaceRect but uses the face rectangle's size, so the result is
        // relative to faceRect's top-left corner, not the frame.
        val dpWidth = resolutionWidth / 224.0
        val resolutionHeight = faceRect.size().height
        val dpHeight = resolutionHeight / 224.0
        val coordinates = facePartState.coordinates
        xMin = coordinates.xMin * dpWidth
        yMin = coordinates.yMin * dpHeight
        xMax = coordinates.xMax * dpWidth
        yMax = coordinates.yMax * dpHeight

        // Rectangle generated by the inference engine is not valid
        // in some cases it cannot completely fit the face rectangle
        // if any of its dimension is out of the face borders then
        // crop the rectangle
        if (xMin < 0) {
            xMin = 1.0
        }
        if (yMin < 0) {
            yMin = 1.0
        }
        if (xMax > faceRect.size().width) {
            xMax = (faceRect.size().width - 1).toDouble()
        }
        if (yMax > faceRect.size().height) {
            yMax = (faceRect.size().height - 1).toDouble()
        }
        val facePartRect = Rect(
            xMin.roundToInt(),
            yMin.roundToInt(),
            ((xMax - xMin).roundToInt()),
            ((yMax - yMin).roundToInt())
        )
        logd(
            "FaceScanningUtil",
            "getFaceStateRect coordinates based on the face: facePart " + facePartState.facePart + ", xMin " + facePartRect.x + ", yMin " + facePartRect.y + ", xMax " + xMax.roundToInt() + ", yMax " + yMax.roundToInt()
        )
        // The frame-based xMax works out to faceRect.x plus the rounded xMax. These frame values
        // are only logged, never returned.
        logd(
            "FaceScanningUtil",
            "getFaceStateRect coordinates based on the frame: facePart " + facePartState.facePart + ", xMin " + (facePartRect.x + faceRect.x) + ", yMin " + (facePartRect.y + faceRect.y) + ", xMax " + (faceRect.x + faceRect.width - (faceRect.width - xMax.roundToInt())) + ", yMax " + (faceRect.y + faceRect.height - (faceRect.height - yMax.roundToInt()))
        )
        return facePartRect
    }

    /**
     *
     * Find the right eye state in the face parts state list
     * @param faceStates Full face part list
     * @return [FaceState] Right eye state
     */
    fun findRightEyeState(faceStates: List<FaceState>): FaceState? {
        for (faceState in faceStates) {
            // The first match wins, whether the eye is open or closed. Later entries for the same
            // eye are ignored.
            if (FacePart.RIGHT_EYE_OPEN == faceState.facePart || FacePart.RIGHT_EYE_CLOSE == faceState.facePart) {
                return faceState
            }
        }
        return null
    }

    /**
     *
     * Find the left eye state in the face parts state list
     * @param faceStates Full face part list
     * @return [FaceState] Left eye state
     */
    fun findLeftEyeState(faceStates: List<FaceState>): FaceState? {
        for (faceState in faceStates) {
            if (FacePart.LEFT_EYE_OPEN == faceState.facePart || FacePart.LEFT_EYE_CLOSE == faceState.facePart) {
                return faceState
            }
        }
        return null
    }

    /**
     * Reads four values: a box centre (indices 0 and 1) added to the start offsets, then width and
     * height (2 and 3) scaled by 224. The result is in model space.
     */
    fun createFaceCoordinates(coordinates: FloatArray, faceBoxStartY: Int, faceBoxStartX: Int, face_height: Int, face_width: Int): BoundingBox {

        val maxModelSize = 224.0
        val xMinScaled = (faceBoxStartX + coordinates[0]) / face_height * maxModelSize
        val yMinScaled = (faceBoxStartY + coordinates[1]) / face_width * maxModelSize
        val faceWidthScaled = coordinates[2] * maxModelSize
        val faceHeightScaled = coordinates[3] * maxModelSize

        // Example: a centre y of 112 and a height of 0.5 (112 units) give top 56 and bottom 168.
        val top = yMinScaled - (faceHeightScaled / 2)
        val bottom = yMinScaled + (faceHeightScaled / 2)
        val left = xMinScaled - (faceWidthScaled / 2)
        val right = xMinScaled + (faceWidthScaled / 2)

        val faceBounds = BoundingBox(left, top, right, bottom, faceWidthScaled, faceHeightScaled, faceWidthScaled * faceHeightScaled)

        // exclude face coordinates that are out of picture boundaries
        val insideBoundaries = !(left < 0 || top < 0 || right > 224 || bottom > 224)
        val hasPositiveArea = !((right - left <= 0) || (bottom - top <= 0))
        return if (insideBoundaries && hasPositiveArea) {
            faceBounds
        } else {
            // A rejected box comes back as all zeros with area -1, never as null.
            BoundingBox(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, -1.0)
        }
    }
}
