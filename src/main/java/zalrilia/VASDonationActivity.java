/*
 * Java peer for a managed activity that hands back-button presses to managed code. Loading the
 * class registers it, and each constructor activates the managed counterpart.
 */
package zalrilia;

import priraren.BaseVASDonationActivity_1;

public class VASDonationActivity
	extends BaseVASDonationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Binds this Java peer to its managed type in the Mono runtime
	static {
		__md_methods = 
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.VASDonationActivity, SelfcareOoredoo.Droid", VASDonationActivity.class, __md_methods);
	}


	public VASDonationActivity ()
	{
		super ();
		if (getClass () == VASDonationActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.VASDonationActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public VASDonationActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == VASDonationActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.VASDonationActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onBackPressed ()
	{
		// The base back handling is not invoked here, so the activity closes on back only if the
		// managed handler does so.
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();


	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily and only grows until monodroidClearReferences empties it.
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

	private java.util.ArrayList refList;
}
