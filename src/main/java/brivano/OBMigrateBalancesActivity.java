/*
 * Ties the balance-migration onboarding screen to its managed type. Class loading registers it
 * with an empty method table, so no callbacks are routed from here. Each constructor activates the
 * managed peer only when this exact class is instantiated. Objects given to monodroidAddReference
 * stay referenced until monodroidClearReferences runs.
 */
package brivano;

public class OBMigrateBalancesActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Register this Java peer with its managed type in the Mono runtime
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Onboarding.OBMigrateBalancesActivity, SelfcareOoredoo.Droid", OBMigrateBalancesActivity.class, __md_methods);
	}


	public OBMigrateBalancesActivity ()
	{
		super ();
		// Subclasses activate their own managed peer
		if (getClass () == OBMigrateBalancesActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBMigrateBalancesActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public OBMigrateBalancesActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// The int constructor passes its argument's managed type name so the matching managed
		// constructor gets contentLayoutId.
		if (getClass () == OBMigrateBalancesActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBMigrateBalancesActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	/**
	 * Stays null until the first reference is added.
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
