/*
 * Builds a TensorFlow Lite Interpreter over the executor's model with XNNPACK turned on. Each
 * invoke call creates a new Interpreter.
 */
package io.talbevo.sdk

import org.tensorflow.lite.Interpreter

class XnnpackInterpreterInitializer(private val faceDetectionModelExecutor2: FaceDetectionModelExecutor) : Function0<Any> {

    override fun invoke(): Any {
        val options = Interpreter.Options()
        options.setUseXNNPACK(true)
        return Interpreter(faceDetectionModelExecutor2.model, options)
    }
}
