/*
 * Java-side peer of a managed activity built on a BYOP base; its registration passes an empty
 * method list, so it routes no callbacks of its own to managed code. Both constructors run the
 * Java base first and then activate the managed peer, with the second also passing the layout id
 * to both sides.
 */
package brivano;

public class OBBYOPActivity
	extends priraren.BaseBYOPActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = "";

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Onboarding.OBBYOPActivity, SelfcareOoredoo.Droid", OBBYOPActivity.class, __md_methods);
	}

	public OBBYOPActivity ()
	{
		super ();
		if (getClass () == OBBYOPActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBBYOPActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public OBBYOPActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == OBBYOPActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBBYOPActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clearing empties the list but keeps it, so later adds reuse the same ArrayList.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
