// Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose native decoder is built for
// Android only and does not load on this machine. Only the listener that a peer implements.
package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.view.TextureView;

public class GifTextureView extends TextureView {

    public GifTextureView(Context context) {
        super(context);
    }

    public interface PlaceholderDrawListener {
        void onDrawPlaceholder(Canvas canvas);
    }
}
