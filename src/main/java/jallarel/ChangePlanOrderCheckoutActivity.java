/*
 * Java peer for the change-plan checkout step. It inherits back-press and lifecycle routing from
 * BaseOrderCheckOutActivity_1, so its own table is empty and it only registers and activates its
 * managed type.
 */
package jallarel;

public class ChangePlanOrderCheckoutActivity
	extends jallarel.BaseOrderCheckOutActivity_1
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// No entries are needed here: the onBackPressed, onResume, onRestart and onPause natives
		// are declared and registered by the superclass.
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.ChangePlanOrderCheckoutActivity, SelfcareOoredoo.Droid", ChangePlanOrderCheckoutActivity.class, __md_methods);
	}


	public ChangePlanOrderCheckoutActivity ()
	{
		super ();
		if (getClass () == ChangePlanOrderCheckoutActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.ChangePlanOrderCheckoutActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	/**
	 * Forwards p0 to BaseOrderCheckOutActivity_1, whose own activation is skipped because getClass
	 * differs; the managed peer is then built here with an int argument.
	 */
	public ChangePlanOrderCheckoutActivity (int p0)
	{
		super (p0);
		if (getClass () == ChangePlanOrderCheckoutActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.ChangePlanOrderCheckoutActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { p0 });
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
