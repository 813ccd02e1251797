/*
 * Relays bottom-sheet callbacks into managed code. The method list binds onStateChanged and
 * onSlide to native methods, and each Java override only passes its arguments through, so the
 * managed class decides what a state change or slide does.
 */
package jallarel;

public class MyBottomSheetBehaviour
	extends com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		// Each entry is a native name, a JNI signature and a handler getter, ending in a newline.
		// For example, (Landroid/view/View;I)V is a View and an int returning void, which matches
		// onStateChanged.
		__md_methods = 
			"n_onStateChanged:(Landroid/view/View;I)V:GetOnStateChanged_Landroid_view_View_IHandler\n" +
			"n_onSlide:(Landroid/view/View;F)V:GetOnSlide_Landroid_view_View_FHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.MyBottomSheetBehaviour, SelfcareOoredoo.Droid", MyBottomSheetBehaviour.class, __md_methods);
	}


	public MyBottomSheetBehaviour ()
	{
		super ();
		if (getClass () == MyBottomSheetBehaviour.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.MyBottomSheetBehaviour, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	@Override
	public void onStateChanged (android.view.View bottomSheet, int newState)
	{
		n_onStateChanged (bottomSheet, newState);
	}

	private native void n_onStateChanged (android.view.View bottomSheet, int newState);


	@Override
	public void onSlide (android.view.View bottomSheet, float slideOffset)
	{
		// slideOffset is passed exactly as the behaviour supplies it; no clamping happens here.
		n_onSlide (bottomSheet, slideOffset);
	}

	private native void n_onSlide (android.view.View bottomSheet, float slideOffset);

	private java.util.ArrayList refList;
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
