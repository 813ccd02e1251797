/*
 * Binds the recommended-plans onboarding screen, built on the plans-list base, to its managed
 * type. It routes onResume and onBackPressed to native methods whose managed handlers come from
 * the registered table. Constructors activate the managed peer only for this exact class. Objects
 * given to monodroidAddReference stay held until monodroidClearReferences empties the list.
 */
package brivano;

public class OBRecommendPlansActivity
	extends priraren.BasePlansListActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Two no-argument void entries, each pairing a native method with its handler lookup name.
		__md_methods = 
			"n_onResume:()V:GetOnResumeHandler\n" +
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"";
		// Register this Java peer with its managed type in the Mono runtime
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Onboarding.OBRecommendPlansActivity, SelfcareOoredoo.Droid", OBRecommendPlansActivity.class, __md_methods);
	}


	public OBRecommendPlansActivity ()
	{
		super ();
		// Subclasses activate their own managed peer
		if (getClass () == OBRecommendPlansActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBRecommendPlansActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public OBRecommendPlansActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// The managed type name of the int argument selects the one-argument managed constructor.
		if (getClass () == OBRecommendPlansActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBRecommendPlansActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();


	/**
	 * No super call here, so default back navigation happens only if the managed handler performs
	 * it.
	 */
	@Override
	public void onBackPressed ()
	{
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();

	/**
	 * Lazily allocated, and clearing keeps the list.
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
