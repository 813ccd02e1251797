/*
 * Java peer that registers a managed activity type with the Mono runtime and activates it on
 * construction. All behaviour is inherited from EShopBasePlanActivity_1 or lives on the managed
 * side.
 */
package jallarel;

public class BYOPSelectPlanActivity
	extends jallarel.EShopBasePlanActivity_1
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Registration ties this Java class to the managed type named in the first string; the
		// empty table adds no native bindings.
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.BYOPSelectPlanActivity, SelfcareOoredoo.Droid", BYOPSelectPlanActivity.class, __md_methods);
	}


	public BYOPSelectPlanActivity ()
	{
		super ();
		if (getClass () == BYOPSelectPlanActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.BYOPSelectPlanActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public BYOPSelectPlanActivity (int p0)
	{
		super (p0);
		// The int constructor forwards p0 to the superclass and then activates the managed peer
		// through the constructor whose parameter type is listed as System.Int32.
		if (getClass () == BYOPSelectPlanActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.BYOPSelectPlanActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { p0 });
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
