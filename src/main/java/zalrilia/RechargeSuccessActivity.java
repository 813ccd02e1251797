/*
 * Close-style navigation activity shown after a recharge. It hands back-press and destroy events
 * to its managed peer through registered native methods. The static block binds both handlers
 * before any instance exists, and each constructor activates the peer after the superclass
 * constructor has run.
 */
package zalrilia;

public class RechargeSuccessActivity
	extends priraren.Matrixx20BaseCloseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Two entries, both void with no parameters, so their JNI signatures are identical and
		// only the names tell them apart.
		__md_methods = 
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"n_onDestroy:()V:GetOnDestroyHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.RechargeSuccessActivity, SelfcareOoredoo.Droid", RechargeSuccessActivity.class, __md_methods);
	}


	public RechargeSuccessActivity ()
	{
		super ();
		if (getClass () == RechargeSuccessActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.RechargeSuccessActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public RechargeSuccessActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == RechargeSuccessActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.RechargeSuccessActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	public void onBackPressed ()
	{
		// The inherited back behaviour of Matrixx20BaseCloseNavigationActivity_1 is not invoked
		// here, and only the managed handler decides what happens.
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();

	public void onDestroy ()
	{
		// No super call is made here, so the superclass onDestroy runs only if the managed handler
		// invokes it.
		n_onDestroy ();
	}

	private native void n_onDestroy ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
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
