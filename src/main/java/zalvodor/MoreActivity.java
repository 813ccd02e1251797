/*
 * Java-side peer for a managed activity on the side-and-sticky-menu base with no overrides of its
 * own. Class loading registers it with the Mono runtime, construction activates the managed object
 * after the Java superclass, and refList keeps Java objects reachable while the runtime wants them
 * held.
 */
package zalvodor;

public class MoreActivity
	extends priraren.BaseSideAndStickyMenuActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// An empty method table means only the type mapping is registered.
		__md_methods =
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.MoreActivity, SelfcareOoredoo.Droid", MoreActivity.class, __md_methods);
	}


	public MoreActivity ()
	{
		super ();
		// Activation happens only when this is the concrete class, which prevents double creation
		// in subclasses.
		if (getClass () == MoreActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.MoreActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public MoreActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == MoreActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.MoreActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The lazy allocation avoids a list for peers that are never handed references.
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
