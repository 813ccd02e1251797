/*
 * Java peer for a managed activity that routes back-button presses to managed code. Loading the
 * class registers it, and both constructors activate the managed counterpart.
 */
package zalrilia;

import priraren.BaseVASGiftCardActivity_1;

public class VASGiftCardActivity
	extends BaseVASGiftCardActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Binds this Java peer to its managed type in the Mono runtime
	static {
		__md_methods = 
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.VASGiftCardActivity, SelfcareOoredoo.Droid", VASGiftCardActivity.class, __md_methods);
	}


	public VASGiftCardActivity ()
	{
		super ();
		if (getClass () == VASGiftCardActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.VASGiftCardActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public VASGiftCardActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// The contentLayoutId value is passed both to the base constructor and, boxed, to the
		// managed constructor.
		if (getClass () == VASGiftCardActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.VASGiftCardActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onBackPressed ()
	{
		// Whatever happens on back is decided by the managed handler; the Java base method is
		// never called from here.
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();


	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list stays null until the runtime first adds a reference.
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
