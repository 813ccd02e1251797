/*
 * Java peer for a managed activity whose back-button handling lives in managed code. Loading the
 * class registers it with the Mono runtime, and each constructor activates the matching managed
 * object.
 */
package zalrilia;

import priraren.BaseVASEntertainmentActivity_1;

public class VASEntertainmentActivity
	extends BaseVASEntertainmentActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Binds this Java peer to its managed type in the Mono runtime
	static {
		__md_methods = 
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.VASEntertainmentActivity, SelfcareOoredoo.Droid", VASEntertainmentActivity.class, __md_methods);
	}


	public VASEntertainmentActivity ()
	{
		super ();
		// A subclass constructed through this constructor fails the check and skips activation
		// here.
		if (getClass () == VASEntertainmentActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.VASEntertainmentActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public VASEntertainmentActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == VASEntertainmentActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.VASEntertainmentActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onBackPressed ()
	{
		// Goes straight to native code without calling the base class's back handling first.
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();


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
		// Clearing drops every held reference at once, while the list object itself is kept.
		if (refList != null)
			refList.clear ();
	}

	private java.util.ArrayList refList;
}
