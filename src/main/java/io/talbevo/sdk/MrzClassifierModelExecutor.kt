/*
 * Pairs a classifier model buffer with a lazily created interpreter from
 * MrzClassifierInterpreterFactory. buildExecutionLog prints a fixed 128 x 128 input size and
 * whatever inferenceTime holds, which is 0 until a caller writes it.
 */
package io.talbevo.sdk

import java.nio.ByteBuffer
import kotlin.LazyThreadSafetyMode

internal class MrzClassifierModelExecutor(val model: ByteBuffer) {

    var inferenceTime: Long = 0
    val interpreter = lazy(LazyThreadSafetyMode.NONE, MrzClassifierInterpreterFactory(this))

    fun buildExecutionLog(): String {
        val builder = StringBuilder()
        with(builder) {
            append("Model type: MrzClassifierModelExecutor").append("\n")
            append("Input Image Size: 128.0 x 128.0").append("\n")
            append("Model execution time: $inferenceTime").append(" ms").append("\n")
        }
        return builder.toString()
    }
}
