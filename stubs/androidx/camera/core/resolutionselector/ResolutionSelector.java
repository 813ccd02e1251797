// Stand-in for CameraX (androidx.camera:camera-core/-lifecycle/-view, not served here): only the
// members the SDK calls. The camera is PictureCamera: it shows the pictures named by the system
// property "talbevo.stub.camera.images" (see PictureCamera).
package androidx.camera.core.resolutionselector;

/** How a use case chooses its size. */
public final class ResolutionSelector {
    private final ResolutionStrategy resolutionStrategy;
    private final AspectRatioStrategy aspectRatioStrategy;

    private ResolutionSelector(ResolutionStrategy resolutionStrategy, AspectRatioStrategy aspectRatioStrategy) {
        this.resolutionStrategy = resolutionStrategy;
        this.aspectRatioStrategy = aspectRatioStrategy;
    }

    public ResolutionStrategy getResolutionStrategy() {
        return resolutionStrategy;
    }

    public AspectRatioStrategy getAspectRatioStrategy() {
        return aspectRatioStrategy;
    }

    public static final class Builder {
        private ResolutionStrategy resolutionStrategy;
        private AspectRatioStrategy aspectRatioStrategy = AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY;

        public Builder setResolutionStrategy(ResolutionStrategy resolutionStrategy) {
            this.resolutionStrategy = resolutionStrategy;
            return this;
        }

        public Builder setAspectRatioStrategy(AspectRatioStrategy aspectRatioStrategy) {
            this.aspectRatioStrategy = aspectRatioStrategy;
            return this;
        }

        public ResolutionSelector build() {
            return new ResolutionSelector(resolutionStrategy, aspectRatioStrategy);
        }
    }
}
