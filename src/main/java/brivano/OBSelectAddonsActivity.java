/*
 * Binds the add-on selection onboarding screen, built on the select-addons base, to its managed
 * type. It forwards onResume and onBackPressed to native methods resolved through the table
 * registered at class load. Neither override calls super itself. Constructors activate the managed
 * peer only when this exact class is built. Added references stay held until the runtime clears
 * them.
 */
package brivano;

public class OBSelectAddonsActivity
	extends priraren.BaseSelectAddonsActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Two entries, each native name with a no-argument void signature and its handler lookup.
		__md_methods = 
			"n_onResume:()V:GetOnResumeHandler\n" +
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"";
		// Register this Java peer with its managed type in the Mono runtime
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Onboarding.OBSelectAddonsActivity, SelfcareOoredoo.Droid", OBSelectAddonsActivity.class, __md_methods);
	}


	public OBSelectAddonsActivity ()
	{
		super ();
		// Subclasses activate their own managed peer
		if (getClass () == OBSelectAddonsActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBSelectAddonsActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public OBSelectAddonsActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// Carries contentLayoutId's managed type name so activation selects the matching managed
		// constructor.
		if (getClass () == OBSelectAddonsActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBSelectAddonsActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();


	@Override
	public void onBackPressed ()
	{
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();

	/**
	 * Lazily created, and it accepts duplicate entries.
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
