// Stand-in for CameraX (androidx.camera:camera-core/-lifecycle/-view, not served here): only the
// members the SDK calls. The camera is PictureCamera: it shows the pictures named by the system
// property "talbevo.stub.camera.images" (see PictureCamera).
package androidx.camera.core;

import androidx.camera.core.resolutionselector.ResolutionSelector;

/** The live picture: each new view of the camera goes to the surface provider. */
public final class Preview extends UseCase {
    private volatile SurfaceProvider surfaceProvider;

    private Preview(ResolutionSelector resolutionSelector, int targetRotation) {
        super(resolutionSelector, targetRotation);
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
        PictureCamera bound = camera;
        if (bound != null) bound.refreshPreview(this);
    }

    SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    /** Receives the pictures to show (PreviewView's provider). */
    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    public static final class Builder {
        private ResolutionSelector resolutionSelector;
        private int targetRotation;

        public Builder setResolutionSelector(ResolutionSelector resolutionSelector) {
            this.resolutionSelector = resolutionSelector;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.targetRotation = rotation;
            return this;
        }

        public Preview build() {
            return new Preview(resolutionSelector, targetRotation);
        }
    }
}
