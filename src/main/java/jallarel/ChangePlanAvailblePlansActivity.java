/*
 * Java peer for an activity that lists available plans. It extends BaseShowAllPlansActivity_1,
 * declares no callbacks of its own, and only registers and activates its managed type.
 */
package jallarel;

public class ChangePlanAvailblePlansActivity
	extends jallarel.BaseShowAllPlansActivity_1
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.ChangePlanAvailblePlansActivity, SelfcareOoredoo.Droid", ChangePlanAvailblePlansActivity.class, __md_methods);
	}


	public ChangePlanAvailblePlansActivity ()
	{
		super ();
		// Only this exact class activates here. With a subclass instance the check is false and
		// activation is left to the subclass constructor.
		if (getClass () == ChangePlanAvailblePlansActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.ChangePlanAvailblePlansActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public ChangePlanAvailblePlansActivity (int p0)
	{
		super (p0);
		if (getClass () == ChangePlanAvailblePlansActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.ChangePlanAvailblePlansActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { p0 });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on the first reference, and later calls simply append; duplicates
		// are kept as separate entries.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// The null check lets a clear that comes before any add do nothing.
		if (refList != null)
			refList.clear ();
	}
}
