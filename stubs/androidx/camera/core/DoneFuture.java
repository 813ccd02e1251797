// Stand-in for CameraX (androidx.camera, not served here). CameraX hands out Guava ListenableFutures,
// which are not on this build's compile class path; its stand-in results are complete at once, so
// this completed future with the same two members the SDK calls (addListener, get) stands in for
// them.
package androidx.camera.core;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** A future that is already complete, with a value or a failure. */
public final class DoneFuture<V> implements Future<V> {
    private final V value;
    private final Throwable failure;

    private DoneFuture(V value, Throwable failure) {
        this.value = value;
        this.failure = failure;
    }

    public static <V> DoneFuture<V> of(V value) {
        return new DoneFuture<>(value, null);
    }

    public static <V> DoneFuture<V> failed(Throwable failure) {
        return new DoneFuture<>(null, failure);
    }

    /** Runs the listener on the executor; the future is complete already. */
    public void addListener(Runnable listener, Executor executor) {
        executor.execute(listener);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public V get() throws ExecutionException {
        if (failure != null) throw new ExecutionException(failure);
        return value;
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws ExecutionException {
        return get();
    }
}
