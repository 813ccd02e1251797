// Stand-in for CameraX (androidx.camera:camera-core, not served here): the images PictureCamera
// hands out (see PictureCamera).
package androidx.camera.core;

import java.nio.ByteBuffer;
import java.util.function.Consumer;

/**
 * Holds one picture's format, size and planes as given. Close runs the onClose callback only once,
 * even when called again. After close, getPlanes throws IllegalStateException while the size and
 * format getters still answer.
 */
final class PictureImage implements ImageProxy {
    private final int format;
    private final int width;
    private final int height;
    private final Plane[] planes;
    private final Consumer<ImageProxy> onClose;
    private boolean closed;

    PictureImage(int format, int width, int height, Plane[] planes, Consumer<ImageProxy> onClose) {
        this.format = format;
        this.width = width;
        this.height = height;
        this.planes = planes;
        this.onClose = onClose;
    }

    @Override
    public synchronized void close() {
        if (closed) return;
        closed = true;
        if (onClose != null) onClose.accept(this);
    }

    @Override
    public int getFormat() {
        return format;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public synchronized PlaneProxy[] getPlanes() {
        if (closed) throw new IllegalStateException("Image is already closed");
        return planes;
    }

    @Override
    public ImageInfo getImageInfo() {
        // pictures are upright
        return () -> 0;
    }

    static final class Plane implements PlaneProxy {
        private final ByteBuffer buffer;
        private final int rowStride;
        private final int pixelStride;

        Plane(ByteBuffer buffer, int rowStride, int pixelStride) {
            this.buffer = buffer;
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return pixelStride;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }
}
