// Stand-in for io.talbevo.sdk.scanning.n.sp, the JNI entry points of the SDK's native library
// (scanning-native-lib / scanning-native-jni-lib), which is not in this tree. The image functions
// do their work in Kotlin on OpenCV, on the Mats whose native addresses they are given; d and e
// (the library's asset decryption and image/config encryption) decode and encode nothing: they
// return what they are given, as StringCipher does.
package io.talbevo.sdk.scanning.n

import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfDouble
import org.opencv.core.MatOfPoint
import org.opencv.core.MatOfPoint2f
import org.opencv.core.Point
import org.opencv.core.Rect
import org.opencv.core.Scalar
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

object sp {

    /** What [p] returns: [position] 1 when the document lies off the preview's centre, else 0;
     * [image] the native address of the cropped document (an empty Mat when none is found),
     * owned by the caller. */
    class CropResult(val position: Int, val image: Long)

    // A Mat built as Mat(addr) deletes its native header when collected, so the addresses given
    // here are never wrapped directly: [borrow] makes a second header over the same pixels, and
    // [handOver] gives the caller a header of its own, as the native library does.
    private val header by lazy {
        Mat::class.java.getDeclaredMethod(
            "n_Mat", Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
        ).apply { isAccessible = true }
    }

    private fun borrow(addr: Long): Mat = Mat(header.invoke(null, addr, Int.MIN_VALUE, Int.MAX_VALUE) as Long)

    private fun handOver(mat: Mat): Long {
        val addr = header.invoke(null, mat.nativeObj, Int.MIN_VALUE, Int.MAX_VALUE) as Long
        mat.release()
        return addr
    }

    /** Model asset decryption: no decoding, returns its input. */
    @JvmStatic
    fun d(data: ByteArray): ByteArray = data

    /** Image and configuration encryption: no encoding, returns its input. */
    @JvmStatic
    fun e(data: ByteArray): ByteArray = data

    private fun toGray(src: Mat): Mat {
        val gray = Mat()
        when (src.channels()) {
            4 -> Imgproc.cvtColor(src, gray, Imgproc.COLOR_BGRA2GRAY)
            3 -> Imgproc.cvtColor(src, gray, Imgproc.COLOR_BGR2GRAY)
            else -> src.copyTo(gray)
        }
        if (gray.depth() != CvType.CV_8U) {
            // float masks in 0..1 become 0..255
            val scaled = Mat()
            gray.convertTo(scaled, CvType.CV_8U, if (Core.minMaxLoc(gray).maxVal <= 1.0) 255.0 else 1.0)
            gray.release()
            return scaled
        }
        return gray
    }

    /**
     * Crop by mask: the largest region of the segmentation mask (above half intensity) is taken as
     * the document; its four corners, scaled from mask to image, are warped to an upright crop with
     * the page proportions of [travelDocumentType] (ICAO 9303: 1 = TD1, 2 = TD2, 3 = TD3).
     * [previewHeight] x [previewWidth] is the view the frame fills (centre-cropped): a document
     * whose centre lies more than 15% of the visible size off the centre gives position 1.
     */
    @JvmStatic
    fun p(maskAddr: Long, imageAddr: Long, travelDocumentType: Int, previewHeight: Int, previewWidth: Int): CropResult {
        val mask = borrow(maskAddr)
        val image = borrow(imageAddr)
        val gray = toGray(mask)
        val binary = Mat()
        val hierarchy = Mat()
        val contours = ArrayList<MatOfPoint>()
        try {
            Imgproc.threshold(gray, binary, 127.0, 255.0, Imgproc.THRESH_BINARY)
            Imgproc.findContours(binary, contours, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE)
            val largest = contours.maxByOrNull { Imgproc.contourArea(it) }
            if (largest == null || image.empty() || Imgproc.contourArea(largest) < 0.01 * binary.total()) {
                return CropResult(0, handOver(Mat()))
            }
            val sx = image.cols().toDouble() / binary.cols()
            val sy = image.rows().toDouble() / binary.rows()

            val curve = MatOfPoint2f(*largest.toArray())
            val approx = MatOfPoint2f()
            Imgproc.approxPolyDP(curve, approx, 0.02 * Imgproc.arcLength(curve, true), true)
            val corners: Array<Point> = if (approx.total() == 4L) {
                approx.toArray()
            } else {
                val box = arrayOfNulls<Point>(4)
                Imgproc.minAreaRect(curve).points(box)
                box.requireNoNulls()
            }
            curve.release()
            approx.release()
            val scaled = corners.map { Point(it.x * sx, it.y * sy) }
            // order: top-left, top-right, bottom-right, bottom-left
            val tl = scaled.minByOrNull { it.x + it.y }!!
            val br = scaled.maxByOrNull { it.x + it.y }!!
            val tr = scaled.minByOrNull { it.y - it.x }!!
            val bl = scaled.maxByOrNull { it.y - it.x }!!

            val measuredWidth = max(hypot(tr.x - tl.x, tr.y - tl.y), hypot(br.x - bl.x, br.y - bl.y))
            val aspect = when (travelDocumentType) {
                2 -> 105.0 / 74.0
                3 -> 125.0 / 88.0
                else -> 85.6 / 53.98
            }
            val outWidth = max(1.0, measuredWidth)
            val outHeight = max(1.0, outWidth / aspect)
            val from = MatOfPoint2f(tl, tr, br, bl)
            val to = MatOfPoint2f(
                Point(0.0, 0.0), Point(outWidth - 1, 0.0), Point(outWidth - 1, outHeight - 1), Point(0.0, outHeight - 1)
            )
            val transform = Imgproc.getPerspectiveTransform(from, to)
            val crop = Mat()
            Imgproc.warpPerspective(image, crop, transform, Size(outWidth, outHeight))
            from.release(); to.release(); transform.release()

            // the part of the frame the preview shows
            var visibleWidth = image.cols().toDouble()
            var visibleHeight = image.rows().toDouble()
            if (previewHeight > 0 && previewWidth > 0) {
                val previewRatio = previewHeight.toDouble() / previewWidth
                val frameRatio = image.rows().toDouble() / image.cols()
                if (previewRatio > frameRatio) visibleWidth = image.rows() / previewRatio
                else visibleHeight = image.cols() * previewRatio
            }
            val centreX = (tl.x + tr.x + br.x + bl.x) / 4
            val centreY = (tl.y + tr.y + br.y + bl.y) / 4
            val dx = kotlin.math.abs(centreX - image.cols() / 2.0) / visibleWidth
            val dy = kotlin.math.abs(centreY - image.rows() / 2.0) / visibleHeight
            val position = if (dx > 0.15 || dy > 0.15) 1 else 0
            return CropResult(position, handOver(crop))
        } finally {
            contours.forEach { it.release() }
            hierarchy.release()
            binary.release()
            gray.release()
            mask.release()
            image.release()
        }
    }

    /** Darkness: the mean luminance (0..255) of the image. */
    @JvmStatic
    fun md(imageAddr: Long): Double {
        val image = borrow(imageAddr)
        val gray = toGray(image)
        try {
            return if (gray.empty()) 0.0 else Core.mean(gray).`val`[0]
        } finally {
            gray.release()
            image.release()
        }
    }

    /**
     * Moiré: how far the strongest high-frequency component of the luminance spectrum stands above
     * the high-frequency mean (log magnitude; frequencies below a fifth of the band are left out).
     * Screens photographed give sharp periodic peaks and a high value. With [normalize] the image
     * is first brought to 256 x 256, so the value does not depend on the crop size.
     */
    @JvmStatic
    fun cmp(imageAddr: Long, normalize: Boolean): Double {
        val image = borrow(imageAddr)
        val gray = toGray(image)
        val work = Mat()
        val complex = Mat()
        val magnitude = Mat()
        val planes = ArrayList<Mat>()
        try {
            if (gray.empty()) return 0.0
            if (normalize) Imgproc.resize(gray, work, Size(256.0, 256.0), 0.0, 0.0, Imgproc.INTER_AREA) else gray.copyTo(work)
            work.convertTo(work, CvType.CV_32F, 1.0 / 255.0)
            val mean = Core.mean(work).`val`[0]
            Core.subtract(work, Scalar(mean), work)
            planes.add(work.clone())
            planes.add(Mat.zeros(work.size(), CvType.CV_32F))
            Core.merge(planes, complex)
            Core.dft(complex, complex)
            val parts = ArrayList<Mat>()
            Core.split(complex, parts)
            Core.magnitude(parts[0], parts[1], magnitude)
            parts.forEach { it.release() }
            Core.add(magnitude, Scalar(1.0), magnitude)
            Core.log(magnitude, magnitude)
            // keep only the high frequencies (away from the four corners of the unshifted spectrum)
            val rows = magnitude.rows()
            val cols = magnitude.cols()
            val cutoff = 0.2 * min(rows, cols) / 2.0
            var sum = 0.0
            var count = 0
            var peak = 0.0
            val row = FloatArray(cols)
            for (y in 0 until rows) {
                magnitude.get(y, 0, row)
                val fy = min(y, rows - y).toDouble()
                for (x in 0 until cols) {
                    val fx = min(x, cols - x).toDouble()
                    if (sqrt(fx * fx + fy * fy) < cutoff) continue
                    val v = row[x].toDouble()
                    sum += v
                    count++
                    if (v > peak) peak = v
                }
            }
            if (count == 0 || sum <= 0.0) return 0.0
            return peak / (sum / count)
        } finally {
            planes.forEach { it.release() }
            magnitude.release()
            complex.release()
            work.release()
            gray.release()
            image.release()
        }
    }

    /**
     * Colourfulness (Hasler and Süsstrunk): sqrt(σrg² + σyb²) + 0.3·sqrt(μrg² + μyb²) over the BGR
     * image; true when it reaches 15 ("slightly colourful"), false for grey prints and copies.
     */
    @JvmStatic
    fun ic(imageAddr: Long): Boolean {
        val image = borrow(imageAddr)
        val channels = ArrayList<Mat>()
        val rg = Mat()
        val yb = Mat()
        try {
            if (image.empty() || image.channels() < 3) return false
            Core.split(image, channels)
            val b = Mat(); val g = Mat(); val r = Mat()
            channels[0].convertTo(b, CvType.CV_32F)
            channels[1].convertTo(g, CvType.CV_32F)
            channels[2].convertTo(r, CvType.CV_32F)
            Core.subtract(r, g, rg)
            Core.addWeighted(r, 0.5, g, 0.5, 0.0, yb)
            Core.subtract(yb, b, yb)
            b.release(); g.release(); r.release()
            val meanRg = MatOfDouble(); val stdRg = MatOfDouble()
            val meanYb = MatOfDouble(); val stdYb = MatOfDouble()
            Core.meanStdDev(rg, meanRg, stdRg)
            Core.meanStdDev(yb, meanYb, stdYb)
            val sRg = stdRg.toArray()[0]; val sYb = stdYb.toArray()[0]
            val mRg = meanRg.toArray()[0]; val mYb = meanYb.toArray()[0]
            listOf(meanRg, stdRg, meanYb, stdYb).forEach { it.release() }
            val colourfulness = sqrt(sRg * sRg + sYb * sYb) + 0.3 * sqrt(mRg * mRg + mYb * mYb)
            return colourfulness >= 15.0
        } finally {
            channels.forEach { it.release() }
            rg.release()
            yb.release()
            image.release()
        }
    }

    /**
     * Face obfuscation for the audit-trail image: a copy of the image with the rectangle (clamped
     * to the image) hidden by [type] (ObfuscationType: 0 blur, 1 pixelate, 2 fill with the
     * rectangle's mean colour). Returns the copy's native address, owned by the caller.
     */
    @JvmStatic
    fun oFB2(imageAddr: Long, x: Int, y: Int, width: Int, height: Int, type: Int): Long {
        val image = borrow(imageAddr)
        val result = image.clone()
        try {
            val x0 = x.coerceIn(0, result.cols())
            val y0 = y.coerceIn(0, result.rows())
            val x1 = (x + width).coerceIn(x0, result.cols())
            val y1 = (y + height).coerceIn(y0, result.rows())
            if (x1 > x0 && y1 > y0) {
                val roi = result.submat(Rect(x0, y0, x1 - x0, y1 - y0))
                val work = Mat()
                when (type) {
                    1 -> {
                        val blocks = Size(max(1.0, (x1 - x0) / 16.0), max(1.0, (y1 - y0) / 16.0))
                        Imgproc.resize(roi, work, blocks, 0.0, 0.0, Imgproc.INTER_AREA)
                        Imgproc.resize(work, roi, roi.size(), 0.0, 0.0, Imgproc.INTER_NEAREST)
                    }
                    2 -> roi.setTo(Core.mean(roi))
                    else -> {
                        // kernel about a third of the face, odd
                        val k = (max(x1 - x0, y1 - y0) / 3) or 1
                        Imgproc.GaussianBlur(roi, work, Size(k.toDouble(), k.toDouble()), 0.0)
                        work.copyTo(roi)
                    }
                }
                work.release()
                roi.release()
            }
            return handOver(result)
        } finally {
            image.release()
        }
    }
}
