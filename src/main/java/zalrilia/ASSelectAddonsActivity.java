/*
 * Java peer for a managed add-on selection activity built on priraren.BaseSelectAddonsActivity_1,
 * with no overridden callbacks. Loading the class registers it, and constructing it activates the
 * matching managed constructor.
 */
package zalrilia;

public class ASSelectAddonsActivity
	extends priraren.BaseSelectAddonsActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the managed peer type and its overridden methods with the Mono runtime
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.ASSelectAddonsActivity, SelfcareOoredoo.Droid", ASSelectAddonsActivity.class, __md_methods);
	}


	public ASSelectAddonsActivity ()
	{
		super ();
		if (getClass () == ASSelectAddonsActivity.class) {
			// An empty signature string selects the managed parameterless constructor.
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASSelectAddonsActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public ASSelectAddonsActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == ASSelectAddonsActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASSelectAddonsActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}

	// Keeps references held by the managed peer reachable from Java
	private java.util.ArrayList refList;
	/**
	 * The list is made on first use, so it stays null while nothing has been added; an object
	 * added twice is held twice.
	 */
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
		// Clearing keeps the emptied list for reuse and does nothing when no list was ever
		// created.
		if (refList != null)
			refList.clear ();
	}
}
