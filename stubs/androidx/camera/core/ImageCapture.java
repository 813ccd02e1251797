// Stand-in for CameraX (androidx.camera:camera-core/-lifecycle/-view, not served here): only the
// members the SDK calls. The camera is PictureCamera: it shows the pictures named by the system
// property "talbevo.stub.camera.images" (see PictureCamera).
package androidx.camera.core;

import androidx.camera.core.resolutionselector.ResolutionSelector;
import java.util.concurrent.Executor;

/** Still captures: JPEG pictures of what the camera sees. */
public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;
    public static final int ERROR_CAMERA_CLOSED = 3;
    public static final int ERROR_CAPTURE_FAILED = 2;

    private final int jpegQuality;
    private final int captureMode;

    private ImageCapture(ResolutionSelector resolutionSelector, int targetRotation, int jpegQuality, int captureMode) {
        super(resolutionSelector, targetRotation);
        this.jpegQuality = jpegQuality;
        this.captureMode = captureMode;
    }

    /** JPEG quality: as set, else 100 for MAXIMIZE_QUALITY and 95 for MINIMIZE_LATENCY. */
    int jpegQuality() {
        if (jpegQuality > 0) return jpegQuality;
        return captureMode == CAPTURE_MODE_MAXIMIZE_QUALITY ? 100 : 95;
    }

    /** Takes a picture and hands it to the callback on the executor. */
    public void takePicture(Executor executor, OnImageCapturedCallback callback) {
        PictureCamera bound = camera;
        if (bound == null) {
            executor.execute(() -> callback.onError(
                new ImageCaptureException(ERROR_CAMERA_CLOSED, "Not bound to a valid Camera", null)));
            return;
        }
        bound.capture(this, executor, callback);
    }

    /** Receives a captured picture in memory. */
    public abstract static class OnImageCapturedCallback {
        public void onCaptureSuccess(ImageProxy image) {
            image.close();
        }

        public void onError(ImageCaptureException exception) {
        }
    }

    public static final class Builder {
        private ResolutionSelector resolutionSelector;
        private int targetRotation;
        private int jpegQuality;
        private int captureMode = CAPTURE_MODE_MINIMIZE_LATENCY;

        public Builder setResolutionSelector(ResolutionSelector resolutionSelector) {
            this.resolutionSelector = resolutionSelector;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.targetRotation = rotation;
            return this;
        }

        public Builder setJpegQuality(int jpegQuality) {
            if (jpegQuality < 1 || jpegQuality > 100) throw new IllegalArgumentException("jpegQuality " + jpegQuality);
            this.jpegQuality = jpegQuality;
            return this;
        }

        public Builder setCaptureMode(int captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(resolutionSelector, targetRotation, jpegQuality, captureMode);
        }
    }
}
