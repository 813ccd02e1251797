/*
 * Binds the security-check onboarding screen to its managed type and routes only onBackPressed
 * there. The Java override does not call super, so any default back handling depends on the
 * managed implementation. Constructors activate the managed peer only for this exact class, and
 * added references are kept until cleared.
 */
package brivano;

public class OBSecurityCheckActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// A single entry for the back handler, with a no-argument void JNI signature.
		__md_methods = 
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"";
		// Register this Java peer with its managed type in the Mono runtime
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Onboarding.OBSecurityCheckActivity, SelfcareOoredoo.Droid", OBSecurityCheckActivity.class, __md_methods);
	}


	public OBSecurityCheckActivity ()
	{
		super ();
		// Subclasses activate their own managed peer
		if (getClass () == OBSecurityCheckActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBSecurityCheckActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public OBSecurityCheckActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// Passes the int with its managed type name so the one-argument managed constructor runs.
		if (getClass () == OBSecurityCheckActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBSecurityCheckActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onBackPressed ()
	{
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();

	/**
	 * Allocated on first use, and emptied but kept by monodroidClearReferences.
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
