/*
 * Registers a managed deal-of-the-day add-on activity that shares the
 * priraren.BaseSelectAddonsActivity_1 base and activates its managed instance on construction; no
 * callbacks are overridden here.
 */
package zalrilia;

public class DealOfTheDayAddonsActivity
	extends priraren.BaseSelectAddonsActivity_1
	implements
		mono.android.IGCUserPeer
{
	/**
	 * This public constant holds the method table passed to Runtime.register, which is empty for
	 * this class.
	 */
	public static final String __md_methods;
	// Registers the managed peer type and its overridden methods with the Mono runtime
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.DealOfTheDayAddonsActivity, SelfcareOoredoo.Droid", DealOfTheDayAddonsActivity.class, __md_methods);
	}


	public DealOfTheDayAddonsActivity ()
	{
		super ();
		if (getClass () == DealOfTheDayAddonsActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.DealOfTheDayAddonsActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public DealOfTheDayAddonsActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == DealOfTheDayAddonsActivity.class) {
			// Through this call, contentLayoutId reaches the managed Int32 constructor as well as
			// the Java superclass.
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.DealOfTheDayAddonsActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}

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
		// A null list means nothing was ever added, so there is nothing to release.
		if (refList != null)
			refList.clear ();
	}
}
