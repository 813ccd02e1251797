/*
 * Holds a TensorFlow Lite model buffer and builds its Interpreter through ModelInterpreterFactory
 * on the first read of interpreter.value, with no lazy locking. describeExecution reports
 * executionTimeMs, which nothing here updates.
 */
package io.talbevo.sdk

import java.nio.ByteBuffer
import org.tensorflow.lite.Interpreter

class ModelExecutor(val model: ByteBuffer) {

    val interpreter: Lazy<Interpreter> = lazy(LazyThreadSafetyMode.NONE, ModelInterpreterFactory(this))
    var executionTimeMs = 0L

    fun describeExecution(): String {
        val sb = StringBuilder()
        sb.append("Model type: ")
        sb.append("CardSideClassifierModelExecutor")
        sb.append("\n")
        sb.append("Input Image Size: 128.0 x 128.0")
        sb.append("\n")
        sb.append("Model execution time: ")
        sb.append(executionTimeMs)
        sb.append(" ms")
        sb.append("\n")
        return sb.toString()
    }
}
