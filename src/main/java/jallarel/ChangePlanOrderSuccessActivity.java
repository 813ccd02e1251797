/*
 * Java peer for the change-plan success screen, extending B2BBaseSideMenuActivity_1 directly. It
 * registers the managed type, activates it from either constructor, and declares no callbacks.
 */
package jallarel;

public class ChangePlanOrderSuccessActivity
	extends priraren.B2BBaseSideMenuActivity_1
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// With an empty method table, registration only maps this class to its managed
		// counterpart.
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.ChangePlanOrderSuccessActivity, SelfcareOoredoo.Droid", ChangePlanOrderSuccessActivity.class, __md_methods);
	}


	public ChangePlanOrderSuccessActivity ()
	{
		super ();
		// Activation passes an empty signature string and empty argument array, matching the
		// managed constructor that takes no parameters.
		if (getClass () == ChangePlanOrderSuccessActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.ChangePlanOrderSuccessActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public ChangePlanOrderSuccessActivity (int p0)
	{
		super (p0);
		if (getClass () == ChangePlanOrderSuccessActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.ChangePlanOrderSuccessActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { p0 });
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
