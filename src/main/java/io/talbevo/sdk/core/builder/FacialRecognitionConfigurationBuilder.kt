/*
 * Collects facial recognition settings in one FacialRecognitionSpecification that is created
 * together with the builder. Each setter changes that object and returns the same builder, so
 * calls can be chained. build hands back that same instance rather than a copy, so builder calls
 * made after build still change a specification that was already returned.
 */
package io.talbevo.sdk.core.builder

import io.talbevo.sdk.core.domain.model.LivenessGesture
import io.talbevo.sdk.core.domain.model.ObfuscationType
import io.talbevo.sdk.core.specifications.FacialRecognitionSpecification

class FacialRecognitionConfigurationBuilder {

    /**
     * Java callers see this as a public field, so they can read or change the specification
     * directly without going through the setters or build.
     */
    @JvmField
    val specification = FacialRecognitionSpecification()

    fun enableOneToNVerification(): FacialRecognitionConfigurationBuilder {
        specification.enableOneToNVerification = true
        return this
    }

    fun setMaxAttempts(maxAttempts: Int): FacialRecognitionConfigurationBuilder {
        // Values outside 1..3 are ignored without an error, so the earlier value stays; for
        // example, setMaxAttempts(5) changes nothing.
        if (maxAttempts in 1..3) {
            specification.maxAttempts = maxAttempts
        }
        return this
    }

    /**
     * Deprecated as of no use, will be removed in future release.
     */
    @Deprecated(message = "Deprecated as of no use, will be removed in future release.")
    fun disableHelpPage(): FacialRecognitionConfigurationBuilder {
        return this
    }

    fun allowClosedEyes(): FacialRecognitionConfigurationBuilder {
        specification.allowClosedEyes = true
        return this
    }

    fun setScanMinimumMatchLevel(minimumMatchLevel: Int): FacialRecognitionConfigurationBuilder {
        // check throws IllegalStateException for zero or negative levels, so 0 fails and 1 passes;
        // there is no upper bound. The two setters below follow the same rule.
        check(minimumMatchLevel > 0) { "Match level value must be grater than 0" }
        specification.scanMinimumMatchLevel = minimumMatchLevel
        return this
    }

    fun setReadMinimumMatchLevel(minimumMatchLevel: Int): FacialRecognitionConfigurationBuilder {
        check(minimumMatchLevel > 0) { "Match level value must be grater than 0" }
        specification.readMinimumMatchLevel = minimumMatchLevel
        return this
    }

    fun setLookupMinimumMatchLevel(minimumMatchLevel: Int): FacialRecognitionConfigurationBuilder {
        check(minimumMatchLevel > 0) { "Match level value must be grater than 0" }
        specification.lookupMinimumMatchLevel = minimumMatchLevel
        return this
    }

    fun enableAuditTrailImageObfuscation(obfuscationType: ObfuscationType): FacialRecognitionConfigurationBuilder {
        specification.auditTrailImageObfuscationType = obfuscationType
        return this
    }

    /**
     * Both fields are always overwritten, so calling this with no argument clears a gesture set by
     * an earlier call.
     */
    fun enableActiveLiveness(disableLivenessGesture: LivenessGesture? = null): FacialRecognitionConfigurationBuilder {
        specification.enableActiveLiveness = true
        specification.disableLivenessGesture = disableLivenessGesture
        return this
    }

    @Deprecated("This is used for the Account Recovery flow that has been deprecated since " +
            "version 3.0.0. Will be removed in a future release.")
    fun enrollFace(): FacialRecognitionConfigurationBuilder {
        specification.enrollFace = true
        return this
    }

    /**
     * Returns the builder's own instance, which later setter calls still change.
     */
    fun build(): FacialRecognitionSpecification {
        return specification
    }

}
