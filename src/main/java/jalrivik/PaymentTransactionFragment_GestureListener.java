/*
 * Bridges Android double-tap detection to a managed handler: the static block registers this class
 * and its single native method with the Mono runtime, onDoubleTap passes each event to that
 * method, and refList keeps added Java objects reachable from this listener.
 */
package jalrivik;

public class PaymentTransactionFragment_GestureListener
	extends android.view.GestureDetector.SimpleOnGestureListener
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Each entry holds a name, a JNI signature and a handler getter;
		// "(Landroid/view/MotionEvent;)Z" must stay in step with n_onDoubleTap's MotionEvent
		// parameter and boolean result, or the native call cannot bind.
		__md_methods = 
			"n_onDoubleTap:(Landroid/view/MotionEvent;)Z:GetOnDoubleTap_Landroid_view_MotionEvent_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.PaymentTransactionFragment+GestureListener, SelfcareOoredoo.Droid", PaymentTransactionFragment_GestureListener.class, __md_methods);
	}


	public PaymentTransactionFragment_GestureListener ()
	{
		super ();
		if (getClass () == PaymentTransactionFragment_GestureListener.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.PaymentTransactionFragment+GestureListener, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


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
