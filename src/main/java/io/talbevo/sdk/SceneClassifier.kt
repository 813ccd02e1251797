/*
 * Wraps a TensorFlow Lite model buffer, builds its Interpreter only on first use, and describes
 * the fixed input size and recorded execution time.
 */
package io.talbevo.sdk

import java.nio.ByteBuffer
import kotlin.LazyThreadSafetyMode
import org.tensorflow.lite.Interpreter

class SceneClassifier(val model: ByteBuffer) {

    var executionTimeMs: Long = 0
    /**
     * NONE skips locking, so the first access must not race across threads.
     */
    val interpreter by lazy(LazyThreadSafetyMode.NONE) {
        Interpreter(model)
    }

    fun describeModel() : String {
        val executionTime = "Model execution time: $executionTimeMs ms" + "\n"
        // toFloat makes this print "400.0 x 400.0".
        val size = "Input Image Size: " + IMAGE_WIDTH.toFloat() + " x " + IMAGE_HEIGHT.toFloat() + "\n"
        val modelType = "Model type: SceneClassificationModelExecutor" + "\n"
        return modelType + size + executionTime
    }

    companion object {
        const val IMAGE_WIDTH: Int = 400
        const val IMAGE_HEIGHT: Int = 400
    }
}
