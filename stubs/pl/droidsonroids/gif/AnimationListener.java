// Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose native decoder is built for
// Android only and does not load on this machine. Called members only.
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
