// Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose native decoder is built for
// Android only and does not load on this machine. An ImageView that shows a GIF from res/raw as a
// GifDrawable, as the library's view does.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageResource(int resId) {
        if ("raw".equals(getResources().getResourceTypeName(resId))) {
            setImageDrawable(new GifDrawable(getResources(), resId));
        } else {
            super.setImageResource(resId);
        }
    }
}
