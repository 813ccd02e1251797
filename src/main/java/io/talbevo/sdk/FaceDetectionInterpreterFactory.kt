package io.talbevo.sdk

import org.tensorflow.lite.Interpreter

/**
 * Lazy initializer of FaceDetectionModelExecutor: builds an interpreter over its model with
 * XNNPACK enabled.
 */
class FaceDetectionInterpreterFactory(private val model: FaceDetectionModelExecutor) : () -> Interpreter {
    override fun invoke(): Interpreter =
        Interpreter(model.model, Interpreter.Options().apply { setUseXNNPACK(true) })
}
