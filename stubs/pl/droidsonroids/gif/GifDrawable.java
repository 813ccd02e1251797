// Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose native decoder is built for
// Android only and does not load on this machine. It reads the GIF's structure (size, frames and
// their delays, loop count) from the file and shows its first frame, decoded by the platform; a
// started animation runs for the file's own duration and then tells its listeners. The later
// frames are not rendered.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GifDrawable extends Drawable implements Animatable {

    private final Bitmap firstFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int width;
    private final int height;
    private final int frames;
    private final int durationMs;
    private final int loopCount;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> listeners = new CopyOnWriteArrayList<>();
    private boolean running;
    private int loop;

    public GifDrawable(Resources resources, int id) {
        this(read(resources, id));
    }

    /**
     * Bytes that are not a GIF raise IllegalArgumentException in this stub, while the library's
     * byte-array constructor declares IOException and reports undecodable data with its
     * GifIOException, which is an IOException.
     */
    public GifDrawable(byte[] bytes) {
        if (bytes.length < 13 || !new String(bytes, 0, 3).equals("GIF")) {
            throw new IllegalArgumentException("not a GIF");
        }
        width = u16(bytes, 6);
        height = u16(bytes, 8);
        int[] parsed = parse(bytes);
        frames = parsed[0];
        durationMs = parsed[1];
        loopCount = parsed[2];
        firstFrame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static byte[] read(Resources resources, int id) {
        try (InputStream in = resources.openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            // A failed read of the raw resource is turned into Resources.NotFoundException in this
            // stub, while the library's resource constructor declares IOException as well as
            // NotFoundException.
            throw new Resources.NotFoundException(e.getMessage());
        }
    }

    private static int u16(byte[] b, int i) {
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8;
    }

    /** Frames, total delay in ms and loop count (0: forever) from the GIF's blocks. */
    private static int[] parse(byte[] b) {
        int frames = 0, duration = 0, loops = 1;
        int i = 13;
        if ((b[10] & 0x80) != 0) i += 3 * (1 << ((b[10] & 7) + 1));
        while (i < b.length) {
            int block = b[i] & 0xff;
            if (block == 0x3b) break;
            if (block == 0x21) {
                int label = b[i + 1] & 0xff;
                if (label == 0xf9) duration += u16(b, i + 4) * 10;
                if (label == 0xff && i + 16 < b.length && new String(b, i + 3, 8).equals("NETSCAPE")) loops = u16(b, i + 16);
                i += 2;
            } else if (block == 0x2c) {
                frames++;
                int flags = b[i + 9] & 0xff;
                i += 10;
                if ((flags & 0x80) != 0) i += 3 * (1 << ((flags & 7) + 1));
                i++;
            } else {
                break;
            }
            while (i < b.length && (b[i] & 0xff) != 0) i += (b[i] & 0xff) + 1;
            i++;
        }
        return new int[] {frames, duration, loops};
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public int getNumberOfFrames() {
        return frames;
    }

    public int getDuration() {
        return durationMs;
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        loop = 0;
        scheduleLoopEnd();
    }

    private void scheduleLoopEnd() {
        handler.postDelayed(() -> {
            if (!running) return;
            for (AnimationListener listener : listeners) listener.onAnimationCompleted(loop);
            loop++;
            if (loopCount != 0 && loop >= loopCount) running = false;
            else scheduleLoopEnd();
        }, Math.max(durationMs, 1));
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        if (firstFrame != null) canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
