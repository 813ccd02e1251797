package io.talbevo.sdk

import android.graphics.ImageFormat
import androidx.camera.core.ImageProxy
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfByte
import org.opencv.imgcodecs.Imgcodecs
import org.opencv.imgproc.Imgproc

/**
 * Turns a camera image into encoded image bytes that Imgcodecs.imdecode reads: a JPEG capture as
 * it is, an analysis frame (YUV_420_888) gathered into NV21 and encoded as JPEG.
 */
object ImageProxyConverter {

    /** Returns null for any other image format. */
    @JvmStatic
    fun toByteArray(image: ImageProxy): ByteArray? {
        return when (image.format) {
            ImageFormat.JPEG -> ImageConverter.jpegImageToJpegByteArray(image)
            ImageFormat.YUV_420_888 -> {
                val nv21 = toNv21(image)
                val yuv = Mat(image.height + image.height / 2, image.width, CvType.CV_8UC1)
                val bgr = Mat()
                val jpeg = MatOfByte()
                try {
                    yuv.put(0, 0, nv21)
                    Imgproc.cvtColor(yuv, bgr, Imgproc.COLOR_YUV2BGR_NV21)
                    Imgcodecs.imencode(".jpg", bgr, jpeg)
                    jpeg.toArray()
                } finally {
                    yuv.release()
                    bgr.release()
                    jpeg.release()
                }
            }
            else -> null
        }
    }

    /** The Y plane row by row, then V and U interleaved, following each plane's strides. */
    private fun toNv21(image: ImageProxy): ByteArray {
        val width = image.width
        val height = image.height
        val out = ByteArray(width * height + 2 * (width / 2) * (height / 2))
        val planes = image.planes
        var offset = 0
        val y = planes[0].buffer.duplicate()
        for (row in 0 until height) {
            for (col in 0 until width) {
                out[offset++] = y.get(row * planes[0].rowStride + col * planes[0].pixelStride)
            }
        }
        val u = planes[1].buffer.duplicate()
        val v = planes[2].buffer.duplicate()
        for (row in 0 until height / 2) {
            for (col in 0 until width / 2) {
                out[offset++] = v.get(row * planes[2].rowStride + col * planes[2].pixelStride)
                out[offset++] = u.get(row * planes[1].rowStride + col * planes[1].pixelStride)
            }
        }
        return out
    }
}
