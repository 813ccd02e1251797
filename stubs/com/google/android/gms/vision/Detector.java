// Stand-in for the Google Play services Vision library
// (com.google.android.gms:play-services-vision-common), which is not served here.
// Only the members that the peers use are declared.
package com.google.android.gms.vision;

public abstract class Detector<T> {

	public interface Processor<T> {
		void release ();

		void receiveDetections (Detections<T> detections);
	}

	public static class Detections<T> {
	}
}
