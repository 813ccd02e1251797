// Stand-in for CameraX (androidx.camera:camera-core/-lifecycle/-view, not served here): only the
// members the SDK calls. The camera is PictureCamera: it shows the pictures named by the system
// property "talbevo.stub.camera.images" (see PictureCamera).
package androidx.camera.core;

import android.util.Size;
import androidx.camera.core.resolutionselector.ResolutionSelector;

/** Base of Preview, ImageAnalysis and ImageCapture. */
public abstract class UseCase {
    final ResolutionSelector resolutionSelector;
    final int targetRotation;
    volatile PictureCamera camera;

    UseCase(ResolutionSelector resolutionSelector, int targetRotation) {
        this.resolutionSelector = resolutionSelector;
        this.targetRotation = targetRotation;
    }

    /** The largest size this use case asks for, or null for the picture's own size. */
    Size boundSize() {
        if (resolutionSelector == null || resolutionSelector.getResolutionStrategy() == null) return null;
        return resolutionSelector.getResolutionStrategy().getBoundSize();
    }
}
