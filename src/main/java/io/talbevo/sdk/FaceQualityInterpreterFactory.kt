/*
 * Each call builds a new TensorFlow Lite Interpreter over the executor's modelBuffer, with XNNPACK
 * acceleration turned on.
 */
package io.talbevo.sdk

import org.tensorflow.lite.Interpreter

class FaceQualityInterpreterFactory(private val model: FaceQualityModelExecutor) : Function0<Interpreter> {
    override fun invoke(): Interpreter {
        val options = Interpreter.Options().apply {
            setUseXNNPACK(true)
        }
        return Interpreter(model.modelBuffer, options)
    }
}
