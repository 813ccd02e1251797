/*
 * Java peer for a managed activity. Loading the class registers it with the Mono runtime, and each
 * constructor creates the matching managed object. The reference list keeps objects handed over by
 * the runtime reachable from this peer. No callbacks are routed to managed code, so all behaviour
 * comes from the base activity.
 */
package zalrilia;

import priraren.Matrixx20BaseNavigationActivity_1;

public class SimReplacementIdentityVerificationActivity
	extends Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Binds this Java peer to its managed type in the Mono runtime
	static {
		// An empty method list means no Java method of this class forwards to a managed handler.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.SimReplacementIdentityVerificationActivity, SelfcareOoredoo.Droid", SimReplacementIdentityVerificationActivity.class, __md_methods);
	}


	public SimReplacementIdentityVerificationActivity ()
	{
		super ();
		// Activation runs only when this exact class is constructed; for a subclass instance the
		// check fails and nothing is activated here.
		if (getClass () == SimReplacementIdentityVerificationActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.SimReplacementIdentityVerificationActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public SimReplacementIdentityVerificationActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == SimReplacementIdentityVerificationActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.SimReplacementIdentityVerificationActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use, so a peer that never receives a reference allocates
		// nothing.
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
