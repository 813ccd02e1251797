/*
 * Registers a managed navigation activity with the Mono runtime and creates its managed peer on
 * construction. With no methods listed, it overrides no Android callbacks. Its only state is the
 * list of references held for the managed side.
 */
package zalrilia;

import java.util.ArrayList;

public class ASChangeBillingCycleActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = 
		"";
	private ArrayList refList;

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.ASChangeBillingCycleActivity, SelfcareOoredoo.Droid", ASChangeBillingCycleActivity.class, __md_methods);
	}

	public ASChangeBillingCycleActivity ()
	{
		super ();
		// An empty signature string selects the parameterless managed constructor, matching the
		// empty argument array.
		if (getClass () == ASChangeBillingCycleActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASChangeBillingCycleActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public ASChangeBillingCycleActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == ASChangeBillingCycleActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASChangeBillingCycleActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Lazy allocation means peers that never receive a reference never create a list.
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
