/*
 * Peer of a managed order-tracking activity that moves its onStop and onResume work into managed
 * code. Registration in the static block binds both handlers before any instance is built, and the
 * constructors activate the managed twin for this exact class. Each lifecycle override is a
 * one-line call to its native counterpart.
 */
package zalrilia;

public class DigitalTrackOrderActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the managed peer type and its overridden methods with the Mono runtime
	static {
		__md_methods = 
			"n_onStop:()V:GetOnStopHandler\n" +
			"n_onResume:()V:GetOnResumeHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.DigitalTrackOrderActivity, SelfcareOoredoo.Droid", DigitalTrackOrderActivity.class, __md_methods);
	}


	public DigitalTrackOrderActivity ()
	{
		super ();
		if (getClass () == DigitalTrackOrderActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.DigitalTrackOrderActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public DigitalTrackOrderActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == DigitalTrackOrderActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.DigitalTrackOrderActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	@Override
	public void onStop ()
	{
		// Neither override calls super, so the base stop and resume behaviour depends on the
		// managed handlers.
		n_onStop ();
	}

	private native void n_onStop ();


	@Override
	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();

	// Keeps references held by the managed peer reachable from Java
	private java.util.ArrayList refList;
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
		if (refList != null)
			refList.clear ();
	}
}
