/*
 * Java peer for a gesture listener registered under a nested managed type name; the plus sign
 * separates the outer type from the nested one. Only double taps reach managed code. Every other
 * SimpleOnGestureListener callback keeps the base behaviour.
 */
package minebex;

public class OoWebDialog_GestureListener
	extends android.view.GestureDetector.SimpleOnGestureListener
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onDoubleTap:(Landroid/view/MotionEvent;)Z:GetOnDoubleTap_Landroid_view_MotionEvent_Handler\n" +
			"";
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoWebDialog+GestureListener, SelfcareOoredoo.Droid.Services", OoWebDialog_GestureListener.class, __md_methods);
	}


	public OoWebDialog_GestureListener ()
	{
		super ();
		if (getClass () == OoWebDialog_GestureListener.class) {
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoWebDialog+GestureListener, SelfcareOoredoo.Droid.Services", "", this, new java.lang.Object[] {  });
		}
	}


	/**
	 * The native result goes back to GestureDetector unchanged; true marks the double tap as
	 * consumed.
	 */
	@Override
	public boolean onDoubleTap (android.view.MotionEvent event)
	{
		return n_onDoubleTap (event);
	}

	private native boolean n_onDoubleTap (android.view.MotionEvent event);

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
