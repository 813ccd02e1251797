/*
 * Confirmation screen of SIM replacement that shares priraren.BasePaymentActivity_1 with the
 * checkout screen. It declares no overrides and only registers, activates and carries references
 * for its managed peer.
 */
package zalrilia;

public class SimReplacementConfirmationActivity
	extends priraren.BasePaymentActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// An empty string, not null, so registration still receives a valid method table with no
		// entries.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.SimReplacementConfirmationActivity, SelfcareOoredoo.Droid", SimReplacementConfirmationActivity.class, __md_methods);
	}


	public SimReplacementConfirmationActivity ()
	{
		super ();
		if (getClass () == SimReplacementConfirmationActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.SimReplacementConfirmationActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public SimReplacementConfirmationActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == SimReplacementConfirmationActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.SimReplacementConfirmationActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing empties the list but keeps it allocated, so later adds reuse the same list.
		if (refList != null)
			refList.clear ();
	}
}
