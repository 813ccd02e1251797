package io.talbevo.sdk

import org.tensorflow.lite.Interpreter

/**
 * Lazy initializer of FaceDetectionModelExecutor2: builds an interpreter over its model with
 * XNNPACK enabled.
 */
internal class InterpreterInitializer2(private val executor: FaceDetectionModelExecutor2) : () -> Interpreter {
    override fun invoke(): Interpreter {
        val options = Interpreter.Options()
        options.setUseXNNPACK(true)
        return Interpreter(executor.model, options)
    }
}
