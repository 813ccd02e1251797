package io.talbevo.sdk

import org.tensorflow.lite.Interpreter

/**
 * Lazy initializer of IdClassifierModelExecutor: builds an interpreter over its model with XNNPACK
 * enabled.
 */
internal class ModelInitializer(private val executor: IdClassifierModelExecutor) : () -> Interpreter {
    override fun invoke(): Interpreter =
        Interpreter(executor.model, Interpreter.Options().apply { setUseXNNPACK(true) })
}
