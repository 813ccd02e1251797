// Stand-in for CameraX (androidx.camera:camera-core/-lifecycle/-view, not served here): the camera
// device itself. It "sees" pictures read from image files: the system property
// "talbevo.stub.camera.images" names them (comma-separated paths) for the back camera, and
// "talbevo.stub.camera.images.front" for the front camera (the back camera's list when unset). A
// camera session (ProcessCameraProvider.getInstance) starts at the first picture, and each still
// capture turns to the next one (the last one stays in view), as a user turns a card over. What
// the user holds before a lens for a while (a face turned, as the start shows one) comes into view
// in their place through hold.
// Frames for ImageAnalysis are the current picture scaled down to the use case's bound size and
// converted to YUV_420_888, about ten a second, each one handed over once the analyzer has closed
// the previous one; captures are the picture scaled to ImageCapture's bound size and encoded as
// JPEG at its quality. Pictures are decoded with OpenCV (its native library is loaded by
// TalbevoSDK.init).
package androidx.camera.core;

import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.MatOfInt;
import org.opencv.core.Rect;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public final class PictureCamera implements Camera, CameraControl, CameraInfo {
    public static final String PROPERTY = "talbevo.stub.camera.images";
    private static final String TAG = "PictureCamera";
    private static final long FRAME_INTERVAL_MS = 100;

    /** The picture in view, per lens (index = CameraSelector lens facing). */
    private static final AtomicInteger[] PAGES = {new AtomicInteger(), new AtomicInteger()};
    private static final Map<String, Mat> PICTURES = new HashMap<>();
    /** The picture held before each lens in place of the named ones, or null. */
    private static final String[] HELD = new String[2];

    private final int lensFacing;
    private final List<String> paths;
    private final List<UseCase> useCases = new ArrayList<>();
    private final MutableLiveData<Integer> torchState = new MutableLiveData<>(TorchState.OFF);
    private final ExecutorService captureThread;
    private volatile LifecycleOwner owner;
    private volatile Thread frameThread;
    private volatile boolean running;
    private volatile ImageProxy frameInUse;
    private String previewPath;
    private Preview previewShown;

    private PictureCamera(int lensFacing, List<String> paths) {
        this.lensFacing = lensFacing;
        this.paths = paths;
        this.captureThread = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, TAG + "-capture-" + lensFacing);
            t.setDaemon(true);
            return t;
        });
    }

    /** A new camera session: every lens starts again at its first picture. */
    public static void newSession() {
        for (AtomicInteger page : PAGES) page.set(0);
    }

    /** Opens the camera whose lens faces [lensFacing]; without pictures there is no such camera. */
    public static PictureCamera open(int lensFacing) {
        String setting = null;
        if (lensFacing == CameraSelector.LENS_FACING_FRONT) setting = System.getProperty(PROPERTY + ".front");
        if (setting == null || setting.trim().isEmpty()) setting = System.getProperty(PROPERTY);
        List<String> paths = new ArrayList<>();
        if (setting != null) {
            for (String part : setting.split(",")) {
                if (!part.trim().isEmpty()) paths.add(part.trim());
            }
        }
        if (paths.isEmpty()) {
            throw new IllegalArgumentException("No available camera can be found (set " + PROPERTY + ")");
        }
        return new PictureCamera(lensFacing, paths);
    }

    /** Holds the picture at path before the lens in place of the named pictures; null: they are in view again. */
    public static void hold(int lensFacing, String path) {
        HELD[lensFacing] = path;
    }

    public int getLensFacing() {
        return lensFacing;
    }

    /** Binds the use cases to this camera; it runs while the owner is started, until unbound. */
    public synchronized void bind(LifecycleOwner lifecycleOwner, UseCase... cases) {
        owner = lifecycleOwner;
        for (UseCase useCase : cases) {
            if (useCase == null || useCases.contains(useCase)) continue;
            useCase.camera = this;
            useCases.add(useCase);
        }
        Runnable observe = () -> lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) unbind();
        });
        if (Looper.myLooper() == Looper.getMainLooper()) observe.run();
        else new Handler(Looper.getMainLooper()).post(observe);
        if (!running) {
            running = true;
            Thread thread = new Thread(this::deliverFrames, TAG + "-frames-" + lensFacing);
            thread.setDaemon(true);
            frameThread = thread;
            thread.start();
        }
    }

    /** Detaches every use case and stops the frames. */
    public synchronized void unbind() {
        running = false;
        for (UseCase useCase : useCases) {
            if (useCase.camera == this) useCase.camera = null;
        }
        useCases.clear();
        previewShown = null;
        Thread thread = frameThread;
        frameThread = null;
        if (thread != null) thread.interrupt();
    }

    public synchronized boolean isBound() {
        return running;
    }

    @Override
    public CameraControl getCameraControl() {
        return this;
    }

    @Override
    public CameraInfo getCameraInfo() {
        return this;
    }

    @Override
    public LiveData<Integer> getTorchState() {
        return torchState;
    }

    @Override
    public DoneFuture<Void> enableTorch(boolean torch) {
        if (!running) return DoneFuture.failed(new IllegalStateException("Camera is not active."));
        torchState.postValue(torch ? TorchState.ON : TorchState.OFF);
        return DoneFuture.of(null);
    }

    private int page() {
        return Math.min(PAGES[lensFacing].get(), paths.size() - 1);
    }

    /** The path of the picture in view. */
    private String inView() {
        String held = HELD[lensFacing];
        return held != null ? held : paths.get(page());
    }

    private static Mat picture(String path) {
        synchronized (PICTURES) {
            Mat picture = PICTURES.get(path);
            if (picture == null) {
                picture = Imgcodecs.imread(path, Imgcodecs.IMREAD_COLOR);
                if (picture.empty()) throw new IllegalStateException("cannot read picture " + path);
                PICTURES.put(path, picture);
            }
            return picture;
        }
    }

    /** The picture scaled down (never up) to fit the bound size, whichever way it is turned. */
    private static Mat scaled(Mat picture, Size bound) {
        Mat out = new Mat();
        double scale = 1.0;
        if (bound != null) {
            int longSide = Math.max(bound.getWidth(), bound.getHeight());
            int shortSide = Math.min(bound.getWidth(), bound.getHeight());
            int pictureLong = Math.max(picture.cols(), picture.rows());
            int pictureShort = Math.min(picture.cols(), picture.rows());
            scale = Math.min(1.0, Math.min((double) longSide / pictureLong, (double) shortSide / pictureShort));
        }
        if (scale < 1.0) {
            Imgproc.resize(picture, out, new org.opencv.core.Size(Math.max(2, Math.round(picture.cols() * scale)),
                Math.max(2, Math.round(picture.rows() * scale))), 0, 0, Imgproc.INTER_AREA);
        } else {
            picture.copyTo(out);
        }
        return out;
    }

    private static byte[] jpeg(Mat image, int quality) {
        MatOfByte buffer = new MatOfByte();
        MatOfInt parameters = new MatOfInt(Imgcodecs.IMWRITE_JPEG_QUALITY, quality);
        try {
            Imgcodecs.imencode(".jpg", image, buffer, parameters);
            return buffer.toArray();
        } finally {
            buffer.release();
            parameters.release();
        }
    }

    private boolean ownerStarted() {
        LifecycleOwner current = owner;
        return current != null && current.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    private synchronized <T extends UseCase> T bound(Class<T> type) {
        for (UseCase useCase : useCases) {
            if (type.isInstance(useCase)) return type.cast(useCase);
        }
        return null;
    }

    private void deliverFrames() {
        while (running) {
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
            if (!running || !ownerStarted()) continue;
            try {
                Preview preview = bound(Preview.class);
                if (preview != null) showPreview(preview, false);
                ImageAnalysis analysis = bound(ImageAnalysis.class);
                if (analysis == null || frameInUse != null) continue;
                ImageAnalysis.Analyzer analyzer = analysis.getAnalyzer();
                Executor executor = analysis.getExecutor();
                if (analyzer == null || executor == null) continue;
                Mat frame = scaled(picture(inView()), analysis.boundSize());
                ImageProxy image = yuvImage(frame);
                frame.release();
                frameInUse = image;
                try {
                    executor.execute(() -> analyzer.analyze(image));
                } catch (RejectedExecutionException e) {
                    image.close();
                }
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                Log.e(TAG, "frame not delivered", e);
            }
        }
    }

    void refreshPreview(Preview preview) {
        if (running) captureThread.execute(() -> showPreview(preview, true));
    }

    private void showPreview(Preview preview, boolean always) {
        Preview.SurfaceProvider provider = preview.getSurfaceProvider();
        String path = inView();
        synchronized (this) {
            if (provider == null || (!always && preview == previewShown && path.equals(previewPath))) return;
            previewShown = preview;
            previewPath = path;
        }
        try {
            Mat frame = scaled(picture(path), preview.boundSize());
            SurfaceRequest request = new SurfaceRequest(new Size(frame.cols(), frame.rows()), jpeg(frame, 90));
            frame.release();
            provider.onSurfaceRequested(request);
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            Log.e(TAG, "preview not shown", e);
        }
    }

    void capture(ImageCapture imageCapture, Executor executor, ImageCapture.OnImageCapturedCallback callback) {
        try {
            captureThread.execute(() -> {
                ImageProxy image;
                try {
                    Mat shot = scaled(picture(inView()), imageCapture.boundSize());
                    byte[] bytes = jpeg(shot, imageCapture.jpegQuality());
                    image = new PictureImage(ImageFormat.JPEG, shot.cols(), shot.rows(),
                        new PictureImage.Plane[]{new PictureImage.Plane(ByteBuffer.wrap(bytes), 0, 0)}, null);
                    shot.release();
                } catch (RuntimeException | UnsatisfiedLinkError e) {
                    executor.execute(() -> callback.onError(
                        new ImageCaptureException(ImageCapture.ERROR_CAPTURE_FAILED, e.getMessage(), e)));
                    return;
                }
                // the next picture comes into view
                PAGES[lensFacing].updateAndGet(p -> Math.min(p + 1, paths.size() - 1));
                executor.execute(() -> callback.onCaptureSuccess(image));
            });
        } catch (RejectedExecutionException e) {
            executor.execute(() -> callback.onError(
                new ImageCaptureException(ImageCapture.ERROR_CAMERA_CLOSED, "Camera is closed", e)));
        }
    }

    /** The frame as YUV_420_888 (I420: a Y plane, then U and V at half size). */
    private ImageProxy yuvImage(Mat frame) {
        int width = frame.cols() & ~1;
        int height = frame.rows() & ~1;
        Mat even = frame.submat(new Rect(0, 0, width, height));
        Mat yuv = new Mat();
        Imgproc.cvtColor(even, yuv, Imgproc.COLOR_BGR2YUV_I420);
        byte[] all = new byte[(int) yuv.total()];
        yuv.get(0, 0, all);
        even.release();
        yuv.release();
        int ySize = width * height;
        int cSize = ySize / 4;
        PictureImage.Plane[] planes = {
            new PictureImage.Plane(ByteBuffer.wrap(all, 0, ySize).slice(), width, 1),
            new PictureImage.Plane(ByteBuffer.wrap(all, ySize, cSize).slice(), width / 2, 1),
            new PictureImage.Plane(ByteBuffer.wrap(all, ySize + cSize, cSize).slice(), width / 2, 1),
        };
        return new PictureImage(ImageFormat.YUV_420_888, width, height, planes, this::frameClosed);
    }

    private void frameClosed(ImageProxy image) {
        if (frameInUse == image) frameInUse = null;
    }
}
