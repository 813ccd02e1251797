// Stand-in for CameraX (androidx.camera:camera-core/-lifecycle/-view, not served here): only the
// members the SDK calls. The camera is PictureCamera: it shows the pictures named by the system
// property "talbevo.stub.camera.images" (see PictureCamera).
package androidx.camera.core;

import android.util.Size;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import java.util.concurrent.Executor;

/** Hands camera frames (YUV_420_888) to an analyzer, one at a time. */
public final class ImageAnalysis extends UseCase {
    /** A frame that arrives while the analyzer still holds the previous one is dropped. */
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    public static final int STRATEGY_BLOCK_PRODUCER = 1;

    private final int backpressureStrategy;
    private volatile Executor executor;
    private volatile Analyzer analyzer;

    private ImageAnalysis(ResolutionSelector resolutionSelector, int targetRotation, int backpressureStrategy) {
        super(resolutionSelector, targetRotation);
        this.backpressureStrategy = backpressureStrategy;
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void clearAnalyzer() {
        this.executor = null;
        this.analyzer = null;
    }

    int getBackpressureStrategy() {
        return backpressureStrategy;
    }

    Executor getExecutor() {
        return executor;
    }

    Analyzer getAnalyzer() {
        return analyzer;
    }

    /** Receives each frame; it must close the ImageProxy for the next one to come. */
    public interface Analyzer {
        void analyze(ImageProxy image);

        default Size getDefaultTargetResolution() {
            return null;
        }
    }

    public static final class Builder {
        private ResolutionSelector resolutionSelector;
        private int targetRotation;
        private int backpressureStrategy = STRATEGY_KEEP_ONLY_LATEST;

        public Builder setResolutionSelector(ResolutionSelector resolutionSelector) {
            this.resolutionSelector = resolutionSelector;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.targetRotation = rotation;
            return this;
        }

        public Builder setBackpressureStrategy(int strategy) {
            this.backpressureStrategy = strategy;
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(resolutionSelector, targetRotation, backpressureStrategy);
        }
    }
}
