/*
 * Registers a managed store-details activity that extends
 * priraren.Matrixx20BaseNavigationActivity_1 and activates its managed instance on construction,
 * overriding no callbacks.
 */
package zalrilia;

public class ASStoreDetailsActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the managed peer type and its overridden methods with the Mono runtime
	static {
		// With no entries, no native callbacks are bound, and every lifecycle call reaches the
		// inherited methods.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.ASStoreDetailsActivity, SelfcareOoredoo.Droid", ASStoreDetailsActivity.class, __md_methods);
	}


	public ASStoreDetailsActivity ()
	{
		super ();
		if (getClass () == ASStoreDetailsActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASStoreDetailsActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public ASStoreDetailsActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// Passing contentLayoutId in the argument array forwards it to the managed Int32
		// constructor as well as to the Java superclass.
		if (getClass () == ASStoreDetailsActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASStoreDetailsActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}

	// Keeps references held by the managed peer reachable from Java
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The first call allocates the list; later calls append, so duplicates are kept.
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
