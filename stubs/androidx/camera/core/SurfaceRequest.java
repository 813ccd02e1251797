// Stand-in for CameraX (androidx.camera:camera-core/-lifecycle/-view, not served here): only the
// members the SDK calls. The camera is PictureCamera: it shows the pictures named by the system
// property "talbevo.stub.camera.images" (see PictureCamera).
package androidx.camera.core;

import android.util.Size;

/** One picture for the preview: its size and its JPEG bytes. */
public final class SurfaceRequest {
    private final Size resolution;
    private final byte[] jpeg;

    SurfaceRequest(Size resolution, byte[] jpeg) {
        this.resolution = resolution;
        this.jpeg = jpeg;
    }

    public Size getResolution() {
        return resolution;
    }

    /** The picture the camera sees, JPEG-encoded. */
    public byte[] getJpeg() {
        return jpeg;
    }
}
