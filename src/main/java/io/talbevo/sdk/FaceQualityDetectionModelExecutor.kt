package io.talbevo.sdk

import java.nio.ByteBuffer
import java.nio.FloatBuffer
import kotlin.LazyThreadSafetyMode
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

/**
 * Holds the face quality model (PE_QD): a 224x224 RGB face crop in, eight class scores out.
 */
class FaceQualityDetectionModelExecutor(val modelBuffer: ByteBuffer) {

    /**
     * Built on first access without locking, so the executor stays on one thread.
     */
    val interpreter by lazy(LazyThreadSafetyMode.NONE, FaceQualityInterpreterFactory(this))
    var inferenceTime: Long = 0

    fun describe(): String {
        return "Model type: FaceQualityDetectionModelExecutor\n" +
                "Input Image Size: ${INPUT_SIZE.toFloat()} x ${INPUT_SIZE.toFloat()}\n" +
                "Model execution time: $inferenceTime ms\n"
    }

    companion object {
        const val INPUT_SIZE = 224

        /** Score channels of the model, in order; the channels after these are not labelled. */
        private val labels = listOf(QualityLabel.CLEAR, QualityLabel.BLURRED, QualityLabel.NOISE, QualityLabel.HAZED)

        /**
         * Crops the frame to the face, converts BGR to RGB, resizes to 224x224 and scales to 0..1:
         * 224 * 224 * 3 floats.
         */
        internal fun preprocessFrame(frame: Mat, faceDetection: FaceDetection): FloatBuffer {
            // A view over frame's pixels: releasing it leaves frame alone.
            val croppedFace = Mat(frame, FaceScanningUtil.getFaceRect(frame, faceDetection))
            val rgbFrame = Mat()
            val sizedFrame = Mat()
            val floatFrame = Mat()
            return try {
                Imgproc.cvtColor(croppedFace, rgbFrame, Imgproc.COLOR_BGR2RGB)
                Imgproc.resize(rgbFrame, sizedFrame, Size(INPUT_SIZE.toDouble(), INPUT_SIZE.toDouble()), 0.0, 0.0, Imgproc.INTER_AREA)
                sizedFrame.convertTo(floatFrame, CvType.CV_32F)
                val data = FloatArray((floatFrame.total() * floatFrame.channels()).toInt())
                floatFrame.get(0, 0, data)
                for (i in data.indices) {
                    data[i] /= 255f
                }
                FloatBuffer.wrap(data)
            } finally {
                rgbFrame.release()
                sizedFrame.release()
                floatFrame.release()
                croppedFace.release()
            }
        }

        /**
         * The label of the highest score; a highest score on an unlabelled channel, or no scores,
         * gives UNDEFINED.
         */
        fun toQualityLabel(scores: FloatArray): QualityLabel {
            val index = scores.indices.maxByOrNull { scores[it] } ?: return QualityLabel.UNDEFINED
            return labels.getOrElse(index) { QualityLabel.UNDEFINED }
        }
    }
}
