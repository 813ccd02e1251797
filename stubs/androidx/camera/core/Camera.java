// Stand-in for CameraX (androidx.camera:camera-core/-lifecycle/-view, not served here): only the
// members the SDK calls. The camera is PictureCamera: it shows the pictures named by the system
// property "talbevo.stub.camera.images" (see PictureCamera).
package androidx.camera.core;

/** A camera bound to a lifecycle. */
public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
