/*
 * Acts as the vision library's detection processor while the work runs in managed code.
 * receiveDetections and release forward straight to native methods, which the static block binds
 * by listing them in __md_methods. Registration runs when the class initialises, before any
 * instance exists, so the bindings are in place by the time the library can call in. The reference
 * list keeps Java objects reachable for as long as this peer holds them.
 */
package obnevio;

import java.util.ArrayList;

public class Processor
	implements
		mono.android.IGCUserPeer,
		com.google.android.gms.vision.Detector.Processor
{
	/**
	 * Each entry gives the native name, the JNI signature, the managed handler getter and the
	 * invoker type that dispatches the interface call. The trailing empty string only ends the
	 * concatenation.
	 */
	public static final String __md_methods = 
		"n_receiveDetections:(Lcom/google/android/gms/vision/Detector$Detections;)V:GetReceiveDetections_Lcom_google_android_gms_vision_Detector_Detections_Handler:Android.Gms.Vision.Detector/IProcessorInvoker, Xamarin.GooglePlayServices.Vision.Common\n" +
		"n_release:()V:GetReleaseHandler:Android.Gms.Vision.Detector/IProcessorInvoker, Xamarin.GooglePlayServices.Vision.Common\n" +
		"";
	private ArrayList refList;

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Sections.QRCodeScanner.Processor, SelfcareOoredoo.Droid", Processor.class, __md_methods);
	}

	public Processor ()
	{
		super ();
		if (getClass () == Processor.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.QRCodeScanner.Processor, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void receiveDetections (com.google.android.gms.vision.Detector.Detections detections)
	{
		// Nothing is filtered or copied on the Java side; whatever the detector passes is handed
		// to the managed handler unchanged.
		n_receiveDetections (detections);
	}

	private native void n_receiveDetections (com.google.android.gms.vision.Detector.Detections detections);


	@Override
	public void release ()
	{
		n_release ();
	}

	private native void n_release ();

	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}



}
