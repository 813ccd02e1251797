/*
 * Binds the number-search onboarding screen to its managed type, forwarding onResume and onStop to
 * native methods. The managed handlers for those methods are located through the table registered
 * at class load. Constructors activate the managed peer only when this exact class is
 * instantiated. The reference list holds objects the runtime adds until it clears them.
 */
package brivano;

public class OBSearchNumberActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Entries pair each native method and its no-argument void signature with a handler lookup
		// name.
		__md_methods = 
			"n_onResume:()V:GetOnResumeHandler\n" +
			"n_onStop:()V:GetOnStopHandler\n" +
			"";
		// Register this Java peer with its managed type in the Mono runtime
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Onboarding.OBSearchNumberActivity, SelfcareOoredoo.Droid", OBSearchNumberActivity.class, __md_methods);
	}


	public OBSearchNumberActivity ()
	{
		super ();
		// Subclasses activate their own managed peer
		if (getClass () == OBSearchNumberActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBSearchNumberActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public OBSearchNumberActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// Activation includes contentLayoutId and its managed type name to pick the matching
		// managed constructor.
		if (getClass () == OBSearchNumberActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBSearchNumberActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();


	/**
	 * Like onResume, this skips super, leaving base stop work to the managed handler.
	 */
	@Override
	public void onStop ()
	{
		n_onStop ();
	}

	private native void n_onStop ();

	/**
	 * Null until the first added reference.
	 */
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
