// Stand-in for CameraX (androidx.camera:camera-core/-lifecycle/-view, not served here): only the
// members the SDK calls. The camera is PictureCamera: it shows the pictures named by the system
// property "talbevo.stub.camera.images" (see PictureCamera).
package androidx.camera.core;

import java.nio.ByteBuffer;

/** An image from the camera; closing it hands it back to the camera. */
public interface ImageProxy extends AutoCloseable {
    @Override
    void close();

    /** android.graphics.ImageFormat: YUV_420_888 for analysis frames, JPEG for captures. */
    int getFormat();

    int getWidth();

    int getHeight();

    PlaneProxy[] getPlanes();

    ImageInfo getImageInfo();

    /** One plane of pixel data. */
    interface PlaneProxy {
        int getRowStride();

        int getPixelStride();

        ByteBuffer getBuffer();
    }
}
