/*
 * Connects the pay-as-you-go detail onboarding screen to its managed type. With an empty method
 * table, no lifecycle call is overridden here. Both constructors run the superclass first and then
 * activate the managed peer, but only for this exact class. The reference list keeps added objects
 * reachable from the Java side until the runtime clears it.
 */
package brivano;

public class OBPayAsYouGoDetailActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Register this Java peer with its managed type in the Mono runtime
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Onboarding.OBPayAsYouGoDetailActivity, SelfcareOoredoo.Droid", OBPayAsYouGoDetailActivity.class, __md_methods);
	}


	public OBPayAsYouGoDetailActivity ()
	{
		super ();
		// Subclasses activate their own managed peer
		if (getClass () == OBPayAsYouGoDetailActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBPayAsYouGoDetailActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public OBPayAsYouGoDetailActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// Supplies the managed type of contentLayoutId so activation picks the one-int managed
		// constructor.
		if (getClass () == OBPayAsYouGoDetailActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBPayAsYouGoDetailActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	/**
	 * Allocated lazily, and cleared rather than dropped, so later adds reuse it.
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
