/*
 * A callback that receives each Trace object passed to it.
 */
package io.talbevo.sdk.core.analytics;

import org.jetbrains.annotations.NotNull;

public interface Tracer {

    void trace(@NotNull Trace trace);
}
