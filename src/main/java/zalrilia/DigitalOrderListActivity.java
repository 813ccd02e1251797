/*
 * Peer of a managed order-list activity on priraren.Matrixx20BaseNavigationActivity_1 whose
 * teardown runs in managed code. The static block binds onDestroy, and the constructors activate
 * the managed object. References the managed side hands over are held in refList until cleared.
 */
package zalrilia;

public class DigitalOrderListActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the managed peer type and its overridden methods with the Mono runtime
	static {
		__md_methods = 
			"n_onDestroy:()V:GetOnDestroyHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.DigitalOrderListActivity, SelfcareOoredoo.Droid", DigitalOrderListActivity.class, __md_methods);
	}


	public DigitalOrderListActivity ()
	{
		super ();
		if (getClass () == DigitalOrderListActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.DigitalOrderListActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public DigitalOrderListActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == DigitalOrderListActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.DigitalOrderListActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	@Override
	public void onDestroy ()
	{
		// The base onDestroy is not called from Java; the managed handler decides whether that
		// cleanup runs.
		n_onDestroy ();
	}

	private native void n_onDestroy ();

	// Keeps references held by the managed peer reachable from Java
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Because the list is created lazily, an activity that never receives a reference never
		// allocates one.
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
