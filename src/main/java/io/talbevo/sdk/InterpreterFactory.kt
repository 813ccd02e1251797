/*
 * Each invocation builds a new TensorFlow Lite interpreter over the executor's model with XNNPACK
 * enabled; nothing is cached between calls.
 */
package io.talbevo.sdk

import org.tensorflow.lite.Interpreter

internal class InterpreterFactory(private val modelHolder: FingerDetectionModelExecutor) : () -> Interpreter {
    override operator fun invoke(): Interpreter {
        return Interpreter(
            modelHolder.model,
            Interpreter.Options().apply { setUseXNNPACK(true) }
        )
    }
}
