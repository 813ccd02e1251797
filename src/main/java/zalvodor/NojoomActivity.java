/*
 * Java-side peer for a managed activity on the side-and-sticky-menu base that declares no
 * callbacks of its own. The static block registers it with the Mono runtime, each constructor
 * creates the managed object only for exact instances, and refList pins any Java objects the
 * runtime hands over until they are cleared.
 */
package zalvodor;

public class NojoomActivity
	extends priraren.BaseSideAndStickyMenuActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// The empty table registers the type with no native methods.
		__md_methods =
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.NojoomActivity, SelfcareOoredoo.Droid", NojoomActivity.class, __md_methods);
	}


	public NojoomActivity ()
	{
		super ();
		// Activation is skipped for subclasses so that their own constructors activate once.
		if (getClass () == NojoomActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.NojoomActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public NojoomActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == NojoomActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.NojoomActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on the first reference and grows with each add, duplicates included.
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
