// Stand-in for the shts StoriesProgressView library (com.github.shts:StoriesProgressView),
// which is not served here. Only the members that the peers use are declared.
package jp.shts.android.storiesprogressview;

public class StoriesProgressView {

	public interface StoriesListener {
		void onNext ();

		void onPrev ();

		void onComplete ();
	}
}
