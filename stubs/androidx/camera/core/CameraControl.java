// Stand-in for CameraX (androidx.camera:camera-core/-lifecycle/-view, not served here): only the
// members the SDK calls. The camera is PictureCamera: it shows the pictures named by the system
// property "talbevo.stub.camera.images" (see PictureCamera).
package androidx.camera.core;

/** Controls of a bound camera. */
public interface CameraControl {
    /** Turns the torch on or off; the new state reaches CameraInfo.getTorchState(). */
    DoneFuture<Void> enableTorch(boolean torch);
}
