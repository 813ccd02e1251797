/*
 * Java peer for a managed activity type: the static block registers the class with the Mono
 * runtime, and each constructor creates the matching managed object. It overrides nothing, so all
 * behaviour comes from BaseShowAllPlansActivity_1 and that managed type.
 */
package jallarel;

public class BYOPHomeActivity
	extends jallarel.BaseShowAllPlansActivity_1
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		// The method table is empty because this class declares no native callbacks; registration
		// only binds the class to its managed type.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.BYOPHomeActivity, SelfcareOoredoo.Droid", BYOPHomeActivity.class, __md_methods);
	}


	public BYOPHomeActivity ()
	{
		super ();
		// The exact-class check means a subclass skips activation here and activates from its own
		// constructor instead, so one Java object never gets two managed peers.
		if (getClass () == BYOPHomeActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.BYOPHomeActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public BYOPHomeActivity (int p0)
	{
		super (p0);
		if (getClass () == BYOPHomeActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.BYOPHomeActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { p0 });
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
		if (refList != null)
			refList.clear ();
	}
}
