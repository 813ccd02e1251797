/*
 * Java peer for the selected-plan step. It extends EShopBasePlanActivity_1, like
 * BYOPSelectPlanActivity, and adds only registration, activation and the reference list.
 */
package jallarel;

public class ChangePlanSelectedActivity
	extends jallarel.EShopBasePlanActivity_1
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.ChangePlanSelectedActivity, SelfcareOoredoo.Droid", ChangePlanSelectedActivity.class, __md_methods);
	}


	public ChangePlanSelectedActivity ()
	{
		super ();
		// Checking the runtime class rather than using instanceof limits activation to direct
		// instances; subclasses do their own.
		if (getClass () == ChangePlanSelectedActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.ChangePlanSelectedActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public ChangePlanSelectedActivity (int p0)
	{
		super (p0);
		if (getClass () == ChangePlanSelectedActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.ChangePlanSelectedActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { p0 });
	}

	/**
	 * Entries are added by managed code through monodroidAddReference and dropped all at once by
	 * monodroidClearReferences.
	 */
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
