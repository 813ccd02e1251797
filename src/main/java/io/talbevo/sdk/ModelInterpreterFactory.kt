/*
 * Builds the Interpreter over a ModelExecutor's model buffer with XNNPACK enabled, and serves as
 * ModelExecutor's lazy initializer.
 */
package io.talbevo.sdk

import org.tensorflow.lite.Interpreter

class ModelInterpreterFactory(val model: ModelExecutor) : Function0<Interpreter> {
    override fun invoke():Interpreter {
        // Init the interpreter
        val options = Interpreter.Options().apply {
            this.setUseXNNPACK(true)
        }
        return Interpreter(model.model, options)
    }
}
