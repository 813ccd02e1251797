// Stand-in for CameraX (androidx.camera:camera-core/-lifecycle/-view, not served here): only the
// members the SDK calls. The camera is PictureCamera: it shows the pictures named by the system
// property "talbevo.stub.camera.images" (see PictureCamera).
package androidx.camera.core;

/** Chooses a camera by the direction its lens faces. */
public final class CameraSelector {
    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;

    private final int lensFacing;

    private CameraSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    /** The lens direction this selector asks for. */
    public int getLensFacing() {
        return lensFacing;
    }

    public static final class Builder {
        private int lensFacing = LENS_FACING_BACK;

        public Builder requireLensFacing(int lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector(lensFacing);
        }
    }
}
