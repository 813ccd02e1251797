/*
 * Used as a function, it builds a new TensorFlow Lite Interpreter from the executor's model on
 * every call, with XNNPACK enabled.
 */
package io.talbevo.sdk

import org.tensorflow.lite.Interpreter

internal class MrzClassifierInterpreterFactory(private val modelHolder: MrzClassifierModelExecutor) :
    () -> Interpreter {

    override fun invoke(): Interpreter {
        val options = Interpreter.Options()
        options.setUseXNNPACK(true)

        return Interpreter(modelHolder.model, options)
    }
}
