/*
 * Plan-selection list activity whose Java side adds one hook: back presses go to a registered
 * native method on the managed peer. Everything else, including layout and list handling, comes
 * from priraren.BasePlanSelectionListActivity_1. The constructors activate the peer only for exact
 * instances of this class.
 */
package zalrilia;

public class PlanSelectionActivity
	extends priraren.BasePlanSelectionListActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// A single registered entry, for the no-argument, void-returning back handler.
		__md_methods = 
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.PlanSelectionActivity, SelfcareOoredoo.Droid", PlanSelectionActivity.class, __md_methods);
	}


	public PlanSelectionActivity ()
	{
		super ();
		if (getClass () == PlanSelectionActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.PlanSelectionActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public PlanSelectionActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == PlanSelectionActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.PlanSelectionActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	public void onBackPressed ()
	{
		// super.onBackPressed is not called, so whether the activity finishes or navigates back
		// depends entirely on the managed handler.
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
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
