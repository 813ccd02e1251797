package io.talbevo.sdk

import org.tensorflow.lite.Interpreter

internal class InterpreterFactory5(
    private val host: ModelExecutor2
) : Function0<Interpreter> {
    /**
     * Creates a new interpreter over host.model on every call, with the XNNPACK CPU delegate
     * enabled.
     */
    override fun invoke(): Interpreter {
        val options = Interpreter.Options()
        options.setUseXNNPACK(true)
        return Interpreter(host.model, options)
    }
}
