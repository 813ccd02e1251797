/*
 * Measures glare on a document in a shared 256x256 frame. createGlareMask turns a BGRA image into
 * a 0/1 float map of dark detail, toFloatBuffer turns an image into a 0-1 float buffer, and
 * bufferToMat turns 65,536 floats back into an 8-bit gray Mat. detectGlare blanks layout-specific
 * regions of that gray map, thresholds and opens it, then measures the glare share of the whole
 * map and of its overlap with the pattern map. Region fractions refer to the uncropped document
 * and are shifted by the margins cropBorder removes. detectGlare releases every Mat it is given.
 */
package io.talbevo.sdk

import android.graphics.Color
import android.os.SystemClock

import io.talbevo.sdk.core.domain.model.DocumentType

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

import kotlin.LazyThreadSafetyMode
import kotlin.math.max

import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Point
import org.opencv.core.Rect
import org.opencv.core.Scalar
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

// tflite model
//      input: 256x256 single-channel (gray) image scaled in 0-1
//      output: 256x256 single-channel (gray)

class GlareDetectionModelExecutor constructor(val modelBuffer: ByteBuffer) {

    /**
     * Created on first access by invoking a factory built with this executor;
     * LazyThreadSafetyMode.NONE adds no locking, so first access must not race across threads.
     */
    internal val lazyInterpreter by lazy(LazyThreadSafetyMode.NONE) {
        GlareDetectionInterpreterFactory(
            this@GlareDetectionModelExecutor
        )()
    }
    /**
     * Acts as a start timestamp until detectGlare replaces it with the current uptime minus the
     * stored value, so callers store SystemClock.uptimeMillis() here before the work to be timed;
     * left at 0, the reported time is simply the device uptime.
     */
    var executionTimeMs: Long = 0

    /**
     * Takes ownership of both Mats: bitmap is painted over in place by the region masking, and
     * both are released in finally, so callers must not use them afterwards. bitmap and
     * patternImage need the same size and channel count for the overlap product.
     */
    fun detectGlare(bitmap: Mat?, patternImage: Mat, documentLayout: DocumentLayout?): GlareDetectionResult {
        // Allocated before try so the finally block frees them whether the OpenCV steps succeed or
        // throw.
        val glareMask = Mat()
        val glareMapMat = Mat()
        val colorConvertedMat = Mat()
        val glareMaskFull = Mat()
        val glareMapMatFull = Mat()

        return try {

            // -1.0 marks an unmeasured value and is returned as is, with glare false, when bitmap
            // is null.
            var glarePixelPercentageInRegion = -1.0
            var glarePixelPercentageInFull = -1.0
            var glare = false
            if (bitmap != null) {
                // Mask uninteresting areas
                documentLayout?.let { layout ->
                    val regions = regionsByField[layout] ?: (if (layout.documentTypes().any { it == DocumentType.PASSPORT }) listOf(defaultRegions) else emptyList())
                    // A listed layout uses its own regions; an unlisted layout gets only
                    // defaultRegions when any of its document types is PASSPORT, and no masking
                    // otherwise. Each region is filled with 0 so the threshold below never marks
                    // it as glare.
                    regions.forEach { r ->
                        // return to model input coordinate system
                        val top = max((r.top - 0.05) / 0.9299999999999999, 0.0)
                        // Subtracting the top or left margin and dividing by the kept share (93%
                        // of height, 96% of width) maps document fractions into the image left
                        // after cropBorder. For top 0.12: (0.12 - 0.05) / 0.93 = 0.0753, so row 19
                        // of 256; a left of 0.0 goes negative and is clamped to 0.
                        val bottom = max((r.bottom - 0.05) / 0.9299999999999999, 0.0)
                        val left = max((r.left - 0.02) / 0.96, 0.0)
                        // Only negative values are clamped; a rectangle reaching past 256 is
                        // clipped by OpenCV's drawing.
                        val right = max((r.right - 0.02) / 0.96, 0.0)

                        // remove uninteresting part
                        Imgproc.rectangle(
                            bitmap,
                            Rect(
                                (left * 256).toInt(),
                                (top * 256).toInt(),
                                ((right * 256).toInt() - (left * 256).toInt()),
                                ((bottom * 256).toInt() - (top * 256).toInt())
                            ),
                            Scalar(0.0),
                            Imgproc.FILLED
                        )
                    }
                }



                // Glare mask for Region (smaller area)
                Imgproc.threshold(bitmap, glareMask, 255.0 * 0.15, 255.0, Imgproc.THRESH_BINARY)
                // Both masks come from the same already-blanked bitmap, so the whole-image figure
                // also excludes masked regions; THRESH_BINARY sets pixels strictly above 38.25 to
                // 255 and all others to 0.
                Imgproc.threshold(bitmap, glareMaskFull, 255.0 * 0.15, 255.0, Imgproc.THRESH_BINARY)

                // remove small specks from the glare masks
                Imgproc.morphologyEx(glareMask, glareMapMat, Imgproc.MORPH_OPEN, kernelTiny)
                // Opening with the 3x3 kernel removes white blobs too small to hold a full 3x3
                // square, so isolated pixels count toward neither percentage.
                Imgproc.morphologyEx(
                    glareMaskFull,
                    glareMapMatFull,
                    Imgproc.MORPH_OPEN,
                    kernelTiny
                )

                // find overlap
                Core.multiply(glareMapMat, patternImage, colorConvertedMat, 1.0, CvType.CV_32F)

                // patternImage holds only 0 and 1, so the product is nonzero only where opened
                // glare lies on the pattern map; the Int count divided by the Double area, times
                // 100, gives a percentage.
                glarePixelPercentageInRegion = Core.countNonZero(colorConvertedMat) / (colorConvertedMat.size().width * colorConvertedMat.size().height) * 100.0
                glarePixelPercentageInFull = Core.countNonZero(glareMapMatFull) / (glareMapMatFull.size().width * glareMapMatFull.size().height) * 100.0

                // For a 256x256 map of 65,536 pixels, glare needs at least 46 overlap pixels
                // (0.07% is 45.9) or at least 197 glare pixels anywhere (0.3% is 196.6).
                glare = glarePixelPercentageInRegion >= 0.07 || glarePixelPercentageInFull >= 0.3
            }
            // Runs even for a null bitmap, so every call overwrites the stored value.
            executionTimeMs = SystemClock.uptimeMillis() - executionTimeMs
            GlareDetectionResult(
                glarePixelPercentageInRegion,
                glarePixelPercentageInFull,
                glare,
                describeExecution()
            )
        } finally {
            // An exception in any OpenCV step still frees all seven Mats.
            bitmap?.release()
            patternImage.release()
            glareMask.release()
            glareMapMat.release()
            colorConvertedMat.release()
            glareMaskFull.release()
            glareMapMatFull.release()
        }
    }

    fun describeExecution(): String {
        return "Model type: GlareDetectionModelExecutor\n" +
                "Input Image Size: " + MODEL_INPUT_WIDTH + " x " + MODEL_INPUT_HEIGHT + "\n" +
                "Model execution time: $executionTimeMs ms\n"
    }

    /**
     * Kernels and region tables are shared by every executor and built once when the companion
     * initializes; the kernels call into OpenCV, so its native library must be loaded before the
     * companion is first used.
     */
    companion object {
        private const val MODEL_INPUT_WIDTH = 256
        private const val MODEL_INPUT_HEIGHT = 256

        // Glossy mask, top, bottom x left, right
        val defaultRegions = GlareMaskRegion(0.12f, 0.73f, 0.0f, 0.275f)
        /**
         * A layout may list several regions; each is blanked separately in detectGlare.
         */
        val regionsByField = mapOf(
            IdCardLayout.PHOTO_LEFT_WITH_BAND to listOf(GlareMaskRegion(0.1570f, 0.5400f, 0.0f, 0.2700f),
                           GlareMaskRegion(0.6050f, 0.6870f, 0.0000f, 1.0000f)),
            IdCardLayout.PHOTO_LEFT_WITH_CORNER to listOf(GlareMaskRegion(0.25f, 0.575f, 0.05f, 0.300f),
                           GlareMaskRegion(0.431f, 1.00f, 0.705f, 1.000f)),
            IdCardLayout.TALL_PHOTO_LEFT to listOf(GlareMaskRegion(0.2070f, 0.7200f, 0.0f, 0.3090f)),
            IdCardLayout.MIDDLE_BAND to listOf(GlareMaskRegion(0.4820f, 0.5820f, 0.0f, 1.0f)),
            IdCardLayout.PHOTO_LEFT to listOf(GlareMaskRegion(0.2680f, 0.5560f, 0.0600f, 0.2660f)),
            IdCardLayout.WIDE_PHOTO_LEFT to listOf(GlareMaskRegion(0.2740f, 0.5500f, 0.0660f, 0.2900f)),
            IdCardLayout.LOW_PHOTO_LEFT to listOf(GlareMaskRegion(0.2930f, 0.5820f, 0.0740f, 0.2620f)),
            IdCardLayout.EDGE_PHOTO_LEFT to listOf(GlareMaskRegion(0.2680f, 0.5650f, 0.0510f, 0.2650f)),
            IdCardLayout.INSET_PHOTO_LEFT to listOf(GlareMaskRegion(0.2710f, 0.5590f, 0.0670f, 0.2660f)),
            IdCardLayout.SHORT_PHOTO_LEFT to listOf(GlareMaskRegion(0.3040f, 0.5600f, 0.0700f, 0.2740f)),
            IdCardLayout.PHOTO_TOP_CENTER to listOf(GlareMaskRegion(0.0f, 0.2300f, 0.3780f, 0.6230f)),
            OtherDocumentLayout.UPPER_AREA to listOf(GlareMaskRegion(0.0f, 0.6870f, 0f, 1f)),
        )

        val kernelSmall = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, Size(7.0, 7.0))
        val kernelLarge = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, Size(15.0, 15.0))
        /**
         * Size takes width then height, so this kernel is 11 pixels wide and 7 tall.
         */
        val kernelWide = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, Size(11.0, 7.0))
        val kernelTiny = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, Size(3.0, 3.0))

        /**
         * Returns a new 256x256 CV_32F Mat of 0s and 1s that the caller owns and detectGlare later
         * releases; patternImage is left untouched and must have four channels for the
         * BGRA-to-gray conversion.
         */
        fun createGlareMask(patternImage: Mat): Mat {
            val resizedMat = Mat()
            val grayMat = Mat()
            val blurredMat = Mat()
            val thresholdedMat = Mat()
            val dilatedMat = Mat()
            val glareInputMap = Mat()

            // Black-hat with the 15x15 kernel turns dark details narrower than the kernel into
            // bright values; after dilation, pixels above 30 become 1 and the rest 0, and the 11x7
            // dilation then widens each marked area.
            return try {
                // Resize the image to the target dimensions
                Imgproc.resize(patternImage, resizedMat, Size(MODEL_INPUT_WIDTH.toDouble(), MODEL_INPUT_HEIGHT.toDouble()))

                // Convert image to grayscale
                Imgproc.cvtColor(resizedMat, grayMat, Imgproc.COLOR_BGRA2GRAY)

                // Apply a black-hat transform using the large kernel
                Imgproc.morphologyEx(grayMat, blurredMat, Imgproc.MORPH_BLACKHAT, kernelLarge)

                // Dilate the image to make bright areas bolder
                Imgproc.dilate(blurredMat, dilatedMat, kernelSmall, Point(-1.0, -1.0), 1)

                // Threshold to separate potential glare spots from the rest of the image
                Imgproc.threshold(dilatedMat, thresholdedMat, 30.0, 1.0, Imgproc.THRESH_BINARY)

                // Dilate the pattern to contain outer hues
                Imgproc.dilate(thresholdedMat, glareInputMap, kernelWide)

                // convertTo writes into a fresh Mat that survives the finally block, keeping the
                // 0/1 values as floats for the multiply in detectGlare.
                val resultMat = Mat()
                glareInputMap.convertTo(resultMat, CvType.CV_32F)
                resultMat
            } finally {
                resizedMat.release()
                grayMat.release()
                blurredMat.release()
                thresholdedMat.release()
                dilatedMat.release()
                glareInputMap.release()
            }
        }

        /**
         * Returns 256x256 values interleaved per channel in row order; a three-channel input
         * yields 196,608 floats. convertTo does not rescale, so the loop divides 8-bit values by
         * 255 to reach 0-1.
         */
        fun toFloatBuffer(image: Mat): FloatBuffer {

            val resizedMat = Mat()
            val floatMat = Mat()

            return try {
                // Resize the image to the target dimensions
                Imgproc.resize(image, resizedMat, Size(MODEL_INPUT_WIDTH.toDouble(), MODEL_INPUT_HEIGHT.toDouble()), 0.0, 0.0, Imgproc.INTER_AREA)

                // Convert image to a floating point buffer
                resizedMat.convertTo(floatMat, CvType.CV_32F)

                // create float array and put values in
                val floatArray = FloatArray(floatMat.total().toInt() * floatMat.channels())
                // Copies every pixel from row 0, column 0 into the array, sized as pixel count
                // times channels.
                floatMat.get(0, 0, floatArray)

                // Normalize the values by dividing by 255.
                for (i in floatArray.indices) {
                    floatArray[i] = floatArray[i] / 255.0f
                }

                FloatBuffer.wrap(floatArray)
            } finally {
                resizedMat.release()
                floatMat.release()
            }
        }

        /**
         * Drops 5% of the height from the top, 2% of the width from each side and 2% of the height
         * from the bottom, leaving the 96% by 93% area detectGlare's region mapping assumes. For a
         * 1000x600 image this gives Rect(20, 30, 960, 558).
         */
        fun cropBorder(bitmap: Mat): Mat {
            val cropLeft = (bitmap.height() * 0.05).toInt()
            val cropRight = (bitmap.width() * 0.02).toInt()
            val cropLeftBottom = (bitmap.width() * 0.02).toInt()
            val cropTop = (bitmap.height() * 0.02).toInt()

            val cropRect = Rect(
                cropRight,
                cropLeft,
                (bitmap.width() - cropLeftBottom - cropRight),
                (bitmap.height() - cropTop - cropLeft)
            )

            // The result is a view sharing pixels with bitmap, so writes to it change bitmap.
            return Mat(bitmap, cropRect)
        }

        /**
         * Returns null for an empty buffer; otherwise it reads exactly 65,536 floats in the
         * buffer's own byte order, and a shorter buffer throws BufferUnderflowException. Each
         * float is a gray level, with 0 to 1 mapped to 0 to 255 by Color.
         */
        fun bufferToMat(buffer: ByteBuffer): Mat? {
            // Resetting the position lets a buffer that was already read be read again from its
            // start.
            buffer.rewind()
            if (buffer.remaining() == 0) {
                return null
            }

            val pixels = IntArray(MODEL_INPUT_WIDTH * MODEL_INPUT_HEIGHT)

            for (i in 0 until MODEL_INPUT_WIDTH * MODEL_INPUT_HEIGHT) {
                val color = buffer.float
                pixels[i] = Color.valueOf(color, color, color).toArgb()
            }

            val mat = ByteBuffer.allocateDirect(MODEL_INPUT_WIDTH * MODEL_INPUT_HEIGHT * 4).apply {
                // On a little-endian device each ARGB int lands as bytes B, G, R, A, the layout
                // the CV_8UC4 Mat and the BGRA-to-gray conversion read.
                order(ByteOrder.nativeOrder())
                asIntBuffer().put(pixels).rewind()
            }.let { buffer -> Mat(MODEL_INPUT_WIDTH, MODEL_INPUT_HEIGHT, CvType.CV_8UC4, buffer) }

            // In-place conversion turns the four-channel Mat into the single-channel 8-bit gray
            // map detectGlare thresholds.
            Imgproc.cvtColor(mat, mat, Imgproc.COLOR_BGRA2GRAY)
            return mat
        }
    }
}
