/*
 * Java peer for a managed activity whose back-button behaviour is implemented in managed code.
 * Loading the class registers it with the Mono runtime, and each constructor activates the
 * matching managed object.
 */
package zalrilia;

import priraren.BaseVASGiftCardDetailsActivity_1;

public class VASGiftCardDetailsActivity
	extends BaseVASGiftCardDetailsActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Binds this Java peer to its managed type in the Mono runtime
	static {
		__md_methods = 
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.VASGiftCardDetailsActivity, SelfcareOoredoo.Droid", VASGiftCardDetailsActivity.class, __md_methods);
	}


	public VASGiftCardDetailsActivity ()
	{
		super ();
		// The check compares the exact runtime class, so activation is skipped for subclass
		// instances.
		if (getClass () == VASGiftCardDetailsActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.VASGiftCardDetailsActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public VASGiftCardDetailsActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == VASGiftCardDetailsActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.VASGiftCardDetailsActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onBackPressed ()
	{
		// Delegates wholly to the native method; default back handling of the base class runs only
		// if managed code requests it.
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
		// Calling this before any reference was added is a no-op because the list is still null.
		if (refList != null)
			refList.clear ();
	}

	/**
	 * Objects in this list stay reachable as long as this peer does.
	 */
	private java.util.ArrayList refList;
}
