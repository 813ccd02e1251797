/*
 * Java peer for the change-plan summary screen. It registers its managed type, activates it when
 * this exact class is built, and otherwise relies on B2BBaseSideMenuActivity_1.
 */
package jallarel;

public class ChangePlanSummaryActivity
	extends priraren.B2BBaseSideMenuActivity_1
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.ChangePlanSummaryActivity, SelfcareOoredoo.Droid", ChangePlanSummaryActivity.class, __md_methods);
	}


	public ChangePlanSummaryActivity ()
	{
		super ();
		if (getClass () == ChangePlanSummaryActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.ChangePlanSummaryActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public ChangePlanSummaryActivity (int p0)
	{
		super (p0);
		// The second string lists the managed constructor's parameter types, here one
		// System.Int32, and the array carries p0 to match it.
		if (getClass () == ChangePlanSummaryActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.ChangePlanSummaryActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { p0 });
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
		// Clearing empties the list but keeps it allocated for later adds.
		if (refList != null)
			refList.clear ();
	}
}
