/*
 * Holds a model buffer, a lazily built interpreter and the last execution time, and reports them
 * as text.
 */
package io.talbevo.sdk

import java.nio.ByteBuffer

internal class IdClassifierModelExecutor(
    val model: ByteBuffer
) {

    /**
     * NONE does no locking, so first access must not race across threads.
     */
    val lazyInterpreter =
        lazy(LazyThreadSafetyMode.NONE, ModelInitializer(this))
    var executionTime: Long = 0
    val inputSize = 128.0

    fun describe(): String {
        return "Model type: IdClassifierModelExecutor" + "\n" +
                "Input Image Size: $inputSize x $inputSize" + "\n" +
                "Model execution time: $executionTime ms" + "\n"
    }
}
