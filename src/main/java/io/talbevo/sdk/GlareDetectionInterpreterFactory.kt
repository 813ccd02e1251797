/*
 * Builds a new TensorFlow Lite Interpreter on each call from the executor's model buffer, with
 * XNNPACK enabled.
 */
package io.talbevo.sdk

import org.tensorflow.lite.Interpreter

class GlareDetectionInterpreterFactory(
    val modelSource: GlareDetectionModelExecutor
) : () -> Interpreter {

    override fun invoke(): Interpreter {
        val options = Interpreter.Options()

        options.setUseXNNPACK(true)

        return Interpreter(modelSource.modelBuffer, options)
    }

}
