/*
 * Java-side peer for a managed activity on the side-and-sticky-menu base; it declares no overrides
 * of its own. The static block registers it with the Mono runtime, the constructors activate the
 * managed object after the Java superclass is built, and refList keeps runtime-supplied references
 * alive.
 */
package zalvodor;

public class HomeActivity
	extends priraren.BaseSideAndStickyMenuActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// An empty table means registration binds the type only, with no native methods.
		__md_methods =
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.HomeActivity, SelfcareOoredoo.Droid", HomeActivity.class, __md_methods);
	}


	public HomeActivity ()
	{
		super ();
		// This check ensures activation happens only for exact instances of this class, never for
		// subclasses.
		if (getClass () == HomeActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.HomeActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public HomeActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == HomeActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.HomeActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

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
		// Clearing drops the pins, after which those objects become collectable if nothing else
		// references them.
		if (refList != null)
			refList.clear ();
	}
}
