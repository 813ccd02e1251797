/*
 * Sends double taps seen by an Android gesture detector to a managed listener and returns that
 * listener's answer. Every other gesture keeps SimpleOnGestureListener's default of doing nothing
 * and returning false.
 */
package jalrivik;

public class RechargePaymentFragment_GestureListener
	extends android.view.GestureDetector.SimpleOnGestureListener
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods =
			"n_onDoubleTap:(Landroid/view/MotionEvent;)Z:GetOnDoubleTap_Landroid_view_MotionEvent_Handler\n" +
			"";
	static {
		mono.android.Runtime.register ("Selfcare.Droid.RechargePaymentFragment+GestureListener, SelfcareOoredoo.Droid", RechargePaymentFragment_GestureListener.class, __md_methods);
	}


	public RechargePaymentFragment_GestureListener ()
	{
		super ();
		// Only this exact class activates a peer here, so a subclass is not given a second one.
		if (getClass () == RechargePaymentFragment_GestureListener.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.RechargePaymentFragment+GestureListener, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public boolean onDoubleTap (android.view.MotionEvent event)
	{
		// The returned flag tells the detector whether the double tap was consumed.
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
