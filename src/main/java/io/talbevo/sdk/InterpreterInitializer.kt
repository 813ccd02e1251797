/*
 * Builds a TensorFlow Lite Interpreter from BlurDetectionModel's modelBuffer with XNNPACK enabled,
 * serving as that model's lazy initializer.
 */
package io.talbevo.sdk

import org.tensorflow.lite.Interpreter

class InterpreterInitializer(
    private val blurDetectionExecutor: BlurDetectionModel,
) : () -> Interpreter {
    override fun invoke(): Interpreter {
        val options = Interpreter.Options().apply {
            setUseXNNPACK(true)
        }
        return Interpreter(blurDetectionExecutor.modelBuffer, options)
    }
}
