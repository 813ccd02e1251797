/*
 * Builds a TensorFlow Lite interpreter from the model's buffer with the XNNPACK delegate enabled.
 */
package io.talbevo.sdk

import org.tensorflow.lite.Interpreter

class SegmentationInterpreterFactory(val model: SegmentationModel) : () -> Interpreter {
    override operator fun invoke(): Interpreter =
        Interpreter(model.model, Interpreter.Options().apply { setUseXNNPACK(true) })
}
