/*
 * Java-side peer of a managed checkout activity that overrides only onResume, forwarding it to
 * managed code bound through the registration in the static block. The constructors run the
 * checkout base constructor first and then, for an instance of exactly this class, activate the
 * managed peer with a matching constructor signature.
 */
package brivano;

public class OBCheckoutActivity
	extends priraren.BaseCheckoutActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = "n_onResume:()V:GetOnResumeHandler\n";

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Onboarding.OBCheckoutActivity, SelfcareOoredoo.Droid", OBCheckoutActivity.class, __md_methods);
	}

	@Override
	public void onResume ()
	{
		// No super call happens in Java; the managed handler alone decides what resume does.
		n_onResume ();
	}

	private native void n_onResume ();

	public OBCheckoutActivity ()
	{
		super ();
		if (getClass () == OBCheckoutActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBCheckoutActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	/**
	 * The layout id goes both to the base constructor and, as an Int32 argument, to the managed
	 * constructor.
	 */
	public OBCheckoutActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == OBCheckoutActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBCheckoutActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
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
		if (refList != null)
			refList.clear ();
	}
}
