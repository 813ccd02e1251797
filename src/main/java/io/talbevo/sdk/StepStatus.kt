/*
 * Pairs a step's ResultStatus with the error it ended with, if any, and gives the pair value
 * equality over both fields.
 */
package io.talbevo.sdk

class StepStatus(val step: ResultStatus, error: Exception?) {
    val error: Throwable? = error

    override fun toString(): String {
        return "Status(step=$step, error=$error)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StepStatus) return false

        if (step != other.step) return false
        // Errors compare with Throwable equality, which is identity unless a subclass overrides
        // it.
        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        var result = step.hashCode()
        result = 31 * result + (error?.hashCode() ?: 0)
        return result
    }
}
