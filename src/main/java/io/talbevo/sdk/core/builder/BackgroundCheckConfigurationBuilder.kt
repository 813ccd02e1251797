package io.talbevo.sdk.core.builder

import io.talbevo.sdk.core.specifications.BackgroundCheckSpecification

/** Builds the default background check specification (RDC, with its screen and consent). */
class BackgroundCheckConfigurationBuilder {

    @JvmField
    val specification = BackgroundCheckSpecification()

    fun build(): BackgroundCheckSpecification {
        return specification
    }
}
