/*
 * Java peer for a managed activity that forwards only onResume to managed code. Loading the class
 * registers it, and the constructors activate the managed counterpart for either a default or a
 * layout-id instance.
 */
package zalrilia;

import priraren.Matrixx20BaseNavigationActivity_1;

public class SpecialOffersDetailsActivity
	extends Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Binds this Java peer to its managed type in the Mono runtime
	static {
		__md_methods = 
			"n_onResume:()V:GetOnResumeHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.SpecialOffersDetailsActivity, SelfcareOoredoo.Droid", SpecialOffersDetailsActivity.class, __md_methods);
	}


	public SpecialOffersDetailsActivity ()
	{
		super ();
		// The empty signature string selects the managed constructor that takes no parameters.
		if (getClass () == SpecialOffersDetailsActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.SpecialOffersDetailsActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public SpecialOffersDetailsActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == SpecialOffersDetailsActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.SpecialOffersDetailsActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onResume ()
	{
		// The resume is handled entirely by the native method; nothing else runs here before or
		// after it.
		n_onResume ();
	}

	private native void n_onResume ();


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
		// Clearing keeps the list allocated for later additions, and it does nothing if no
		// reference was ever added.
		if (refList != null)
			refList.clear ();
	}

	/**
	 * Stays null until monodroidAddReference first runs; it holds strong references, so listed
	 * objects stay reachable as long as this peer is.
	 */
	private java.util.ArrayList refList;
}
