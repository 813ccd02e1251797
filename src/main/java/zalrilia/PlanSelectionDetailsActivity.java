/*
 * Detail screen of the plan-selection flow. It registers with the managed runtime but overrides no
 * callbacks. Both constructors activate its managed peer, and the reference list lets that runtime
 * keep Java objects alive through the instance.
 */
package zalrilia;

public class PlanSelectionDetailsActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// With an empty table, no native methods get bound, and every callback resolves to
		// Matrixx20BaseNavigationActivity_1.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.PlanSelectionDetailsActivity, SelfcareOoredoo.Droid", PlanSelectionDetailsActivity.class, __md_methods);
	}


	public PlanSelectionDetailsActivity ()
	{
		super ();
		if (getClass () == PlanSelectionDetailsActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.PlanSelectionDetailsActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public PlanSelectionDetailsActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == PlanSelectionDetailsActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.PlanSelectionDetailsActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is allocated lazily on the first add. Clearing keeps the allocated list, and
		// the same object added twice stays in it twice.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
