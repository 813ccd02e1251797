/*
 * Connects the plan-offers onboarding screen to its managed type through an empty method table, so
 * it forwards no callbacks itself. Constructors call the superclass and then activate the managed
 * peer only for this exact class, letting subclasses do their own activation. Added references are
 * held in a lazily created list until cleared.
 */
package brivano;

public class OBPlanOffersActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Register this Java peer with its managed type in the Mono runtime
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Onboarding.OBPlanOffersActivity, SelfcareOoredoo.Droid", OBPlanOffersActivity.class, __md_methods);
	}


	public OBPlanOffersActivity ()
	{
		super ();
		// Subclasses activate their own managed peer
		if (getClass () == OBPlanOffersActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBPlanOffersActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public OBPlanOffersActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// Activation carries the int's managed type name so the managed one-argument constructor
		// is chosen.
		if (getClass () == OBPlanOffersActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBPlanOffersActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	/**
	 * Null until monodroidAddReference first runs, which the clear method allows for.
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
