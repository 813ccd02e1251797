/*
 * Registers this activity, which extends the shared plan base activity rather than the side-menu
 * one, with the Mono runtime and activates its managed counterpart on construction; no methods are
 * forwarded.
 */
package jallarel;

public class EShopSelectPlanActivity
	extends jallarel.EShopBasePlanActivity_1
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Runs once when the class loads, so registration comes before any constructor's Activate
		// call.
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.EShopSelectPlanActivity, SelfcareOoredoo.Droid", EShopSelectPlanActivity.class, __md_methods);
	}


	public EShopSelectPlanActivity ()
	{
		super ();
		if (getClass () == EShopSelectPlanActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.EShopSelectPlanActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	public EShopSelectPlanActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == EShopSelectPlanActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.EShopSelectPlanActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// A null list just means nothing has been added yet; it is created on the first add.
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
