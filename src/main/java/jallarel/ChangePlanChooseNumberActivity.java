/*
 * Java peer for a number-selection activity in the change-plan flow. Back-press handling goes to
 * managed code through one registered native method, and construction activates the managed type.
 * Other lifecycle behaviour comes from B2BBaseSideMenuActivity_1.
 */
package jallarel;

public class ChangePlanChooseNumberActivity
	extends priraren.B2BBaseSideMenuActivity_1
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		// A single entry binds n_onBackPressed, which takes nothing and returns void, to the
		// managed handler getter named after it.
		__md_methods = 
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.ChangePlanChooseNumberActivity, SelfcareOoredoo.Droid", ChangePlanChooseNumberActivity.class, __md_methods);
	}


	public ChangePlanChooseNumberActivity ()
	{
		super ();
		if (getClass () == ChangePlanChooseNumberActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.ChangePlanChooseNumberActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public ChangePlanChooseNumberActivity (int p0)
	{
		super (p0);
		if (getClass () == ChangePlanChooseNumberActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.ChangePlanChooseNumberActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { p0 });
	}


	/**
	 * The whole back-press response is decided in managed code; this override neither calls super
	 * nor adds logic.
	 */
	@Override
	public void onBackPressed ()
	{
		n_onBackPressed ();
	}

	/**
	 * Its body comes from the managed side when registration binds the entry in the method table.
	 */
	private native void n_onBackPressed ();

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
