/*
 * Builds a TensorFlow Lite Interpreter over the executor's model with XNNPACK turned on. Each
 * invoke call creates a new Interpreter.
 */
package io.talbevo.sdk

import org.tensorflow.lite.Interpreter

internal class AltXnnpackInterpreterInitializer(private val faceDetectionModelExecutor: FaceDetectionModelExecutor2) : Function0<Any> {

    override fun invoke(): Any {
        val options = Interpreter.Options()
        options.setUseXNNPACK(true)
        return Interpreter(faceDetectionModelExecutor.model, options)
    }
}
