// Stand-in for CameraX (androidx.camera:camera-lifecycle, not served here): only the members the
// SDK calls. The cameras are PictureCamera (androidx.camera.core), which show the pictures named by
// the system property "talbevo.stub.camera.images".
package androidx.camera.lifecycle;

import android.content.Context;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.PictureCamera;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;
import androidx.camera.core.DoneFuture;
import java.util.HashMap;
import java.util.Map;

/** Binds use cases to the process's cameras for as long as a lifecycle lasts. */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final Map<Integer, PictureCamera> cameras = new HashMap<>();

    private ProcessCameraProvider() {
    }

    /** The provider; each call starts a new camera session (the first picture comes into view). */
    public static DoneFuture<ProcessCameraProvider> getInstance(Context context) {
        PictureCamera.newSession();
        return DoneFuture.of(INSTANCE);
    }

    /**
     * Binds the use cases to the camera the selector names. Throws IllegalArgumentException when
     * no camera matches the selector.
     */
    public synchronized Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        int lensFacing = cameraSelector.getLensFacing();
        PictureCamera camera = cameras.get(lensFacing);
        if (camera == null || !camera.isBound()) {
            camera = PictureCamera.open(lensFacing);
            cameras.put(lensFacing, camera);
        }
        camera.bind(lifecycleOwner, useCases);
        return camera;
    }

    /** Unbinds every use case from every camera. */
    public synchronized void unbindAll() {
        for (PictureCamera camera : cameras.values()) camera.unbind();
        cameras.clear();
    }
}
