/*
 * Builds a ReadingSpecification through chained setter calls, each returning the builder itself.
 */
package io.talbevo.sdk.core.builder;

import io.talbevo.sdk.core.specifications.ReadingSpecification;

import org.jetbrains.annotations.NotNull;

public final class ReadingConfigurationBuilder {

    /**
     * Created once in the constructor and handed out by build(). Settings applied after build()
     * still change the returned object, because build() does not copy it.
     */
    @NotNull
    public final ReadingSpecification specification;

    public ReadingConfigurationBuilder() {
        this.specification = new ReadingSpecification();
    }

    @NotNull
    public final ReadingSpecification build() {
        return specification;
    }

    @NotNull
    public final ReadingConfigurationBuilder forceReading(boolean forceReading) {
        specification.setForceReading(forceReading);
        return this;
    }

    @NotNull
    public final ReadingConfigurationBuilder forceReadingTimeout(int timeout) {
        // Values of zero or below are ignored. For example, forceReadingTimeout(0) or
        // forceReadingTimeout(-5) leaves whatever timeout the specification already holds.
        if (timeout > 0) {
            specification.setTimeoutInSeconds(timeout);
        }
        return this;
    }

    @Deprecated
    @kotlin.Deprecated(message = "This is a no-op operation and it is the default behavior from version 3.x")
    @NotNull
    public final ReadingConfigurationBuilder forceReadingIfSupported(boolean forceReadingIfSupported) {
        // The argument is discarded, so calling this changes nothing.
        return this;
    }
}
