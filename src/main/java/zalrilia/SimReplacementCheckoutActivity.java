/*
 * Payment-based checkout screen for SIM replacement. It registers with the managed runtime without
 * overriding any methods, so all Java behaviour comes from priraren.BasePaymentActivity_1.
 * Constructor activation and the reference list tie the instance to its managed peer.
 */
package zalrilia;

public class SimReplacementCheckoutActivity
	extends priraren.BasePaymentActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// No entries, so Runtime.register records only the mapping between the class and the
		// managed type.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.SimReplacementCheckoutActivity, SelfcareOoredoo.Droid", SimReplacementCheckoutActivity.class, __md_methods);
	}


	public SimReplacementCheckoutActivity ()
	{
		super ();
		if (getClass () == SimReplacementCheckoutActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.SimReplacementCheckoutActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public SimReplacementCheckoutActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == SimReplacementCheckoutActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.SimReplacementCheckoutActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Null until the first reference arrives, so an instance that never receives one allocates
		// no list.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
