/*
 * Side-menu activity that starts the SIM replacement flow. Its one override, onResume, forwards to
 * a native method so the managed peer runs each time the activity returns to the foreground. The
 * constructors activate that peer, and refList carries references for the IGCUserPeer contract.
 */
package zalrilia;

public class SimReplacementActivity
	extends priraren.BaseSideMenuActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Binds the no-argument onResume handler. Adding another override requires a matching
		// entry here.
		__md_methods = 
			"n_onResume:()V:GetOnResumeHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.SimReplacementActivity, SelfcareOoredoo.Droid", SimReplacementActivity.class, __md_methods);
	}


	public SimReplacementActivity ()
	{
		super ();
		if (getClass () == SimReplacementActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.SimReplacementActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public SimReplacementActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == SimReplacementActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.SimReplacementActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	public void onResume ()
	{
		// super.onResume is not called from Java, so the base activity's resume logic runs only if
		// the managed side calls it.
		n_onResume ();
	}

	private native void n_onResume ();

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
