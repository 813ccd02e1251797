/*
 * Binds the delivery onboarding screen to its managed type and routes two callbacks there:
 * onResume, and the global-layout notification this class gets as a view-tree layout listener.
 * Each Java override calls a private native method. Its managed implementation is looked up
 * through the table registered at class load. Constructors activate the managed peer for the exact
 * class. The reference list holds the objects the runtime adds until it clears them.
 */
package brivano;

public class OBDeliveryActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer,
		android.view.ViewTreeObserver.OnGlobalLayoutListener
{
	public static final String __md_methods;
	static {
		// Each entry is native name, JNI signature and handler lookup. The layout entry adds the
		// interface invoker type that connects the listener method. The trailing empty string ends
		// the concatenation.
		__md_methods = 
			"n_onResume:()V:GetOnResumeHandler\n" +
			"n_onGlobalLayout:()V:GetOnGlobalLayoutHandler:Android.Views.ViewTreeObserver/IOnGlobalLayoutListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		// Register this Java peer with its managed type in the Mono runtime
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Onboarding.OBDeliveryActivity, SelfcareOoredoo.Droid", OBDeliveryActivity.class, __md_methods);
	}


	public OBDeliveryActivity ()
	{
		super ();
		// Subclasses activate their own managed peer
		if (getClass () == OBDeliveryActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBDeliveryActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public OBDeliveryActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// Passing the int's managed type name selects the managed constructor taking
		// contentLayoutId.
		if (getClass () == OBDeliveryActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBDeliveryActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();


	/**
	 * Fires on every layout pass of a tree this listener is registered with, so the managed
	 * handler may run many times.
	 */
	@Override
	public void onGlobalLayout ()
	{
		n_onGlobalLayout ();
	}

	private native void n_onGlobalLayout ();

	/**
	 * Lazily allocated, and it accepts duplicates and null as ArrayList does.
	 */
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
