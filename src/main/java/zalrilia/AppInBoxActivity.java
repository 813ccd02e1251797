/*
 * Peer of a managed inbox activity on priraren.Matrixx20BaseNavigationActivity_1 whose back-press
 * handling lives in managed code. The static block binds that callback, and either constructor
 * activates the managed object only for this exact class.
 */
package zalrilia;

public class AppInBoxActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the managed peer type and its overridden methods with the Mono runtime
	static {
		__md_methods = 
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.AppInBoxActivity, SelfcareOoredoo.Droid", AppInBoxActivity.class, __md_methods);
	}


	public AppInBoxActivity ()
	{
		super ();
		if (getClass () == AppInBoxActivity.class) {
			// Activation creates the managed object tied to this Java instance, giving the native
			// callbacks a target.
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.AppInBoxActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public AppInBoxActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == AppInBoxActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.AppInBoxActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	@Override
	public void onBackPressed ()
	{
		// Java's own onBackPressed is not called, so closing the screen depends on the managed
		// handler.
		n_onBackPressed ();
	}

	/**
	 * This method has no Java body; the runtime supplies it from the handler registered in the
	 * static block.
	 */
	private native void n_onBackPressed ();

	// Keeps references held by the managed peer reachable from Java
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
