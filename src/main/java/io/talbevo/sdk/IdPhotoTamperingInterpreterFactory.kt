/*
 * Builds a new TensorFlow Lite Interpreter on the host executor's model at each call, with XNNPACK
 * enabled.
 */
package io.talbevo.sdk

import org.tensorflow.lite.Interpreter

internal class IdPhotoTamperingInterpreterFactory(
    private val host: IdPhotoTamperingDetectionModelExecutor
) : Function0<Interpreter> {
    override fun invoke(): Interpreter {
        val options = Interpreter.Options()
        options.setUseXNNPACK(true)
        return Interpreter(host.model, options)
    }
}
