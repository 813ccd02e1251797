/*
 * Builds a new TensorFlow Lite Interpreter on each call from the EyesMouthDetector model buffer,
 * with XNNPACK enabled.
 */
package io.talbevo.sdk

import org.tensorflow.lite.Interpreter

internal class TfliteInterpreterProvider(
    private val modelAsset: EyesMouthDetector
) : () -> Interpreter {
    override fun invoke(): Interpreter {
        val options = Interpreter.Options().apply {
            setUseXNNPACK(true)
        }
        return Interpreter(modelAsset.modelBuffer, options)
    }
}
