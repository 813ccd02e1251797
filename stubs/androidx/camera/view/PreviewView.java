// Stand-in for CameraX (androidx.camera:camera-view, not served here): only the members the SDK
// calls. It shows the pictures the camera (PictureCamera) sends to its surface provider.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;

/** Shows the camera's live picture. */
public class PreviewView extends FrameLayout {
    private final ImageView pictureView;
    private final Preview.SurfaceProvider surfaceProvider = this::onSurfaceRequested;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pictureView = new ImageView(context);
        pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(pictureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    private void onSurfaceRequested(SurfaceRequest request) {
        byte[] jpeg = request.getJpeg();
        post(() -> {
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            if (bitmap != null) pictureView.setImageBitmap(bitmap);
        });
    }
}
