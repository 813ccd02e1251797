/*
 * Activity built on priraren.BaseSideAndStickyMenuActivity_1 that registers its managed type
 * without any native overrides. Its constructors activate that type for exact instances, and it
 * stores the references the runtime asks it to hold.
 */
package zalrilia;

public class RewardedGiftsActivity
	extends priraren.BaseSideAndStickyMenuActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The empty method table leaves every lifecycle callback with the inherited
		// implementation.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.RewardedGiftsActivity, SelfcareOoredoo.Droid", RewardedGiftsActivity.class, __md_methods);
	}


	public RewardedGiftsActivity ()
	{
		super ();
		if (getClass () == RewardedGiftsActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.RewardedGiftsActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public RewardedGiftsActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// Skipped for subclass instances because getClass is compared for exact equality, not
		// checked with instanceof.
		if (getClass () == RewardedGiftsActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.RewardedGiftsActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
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
