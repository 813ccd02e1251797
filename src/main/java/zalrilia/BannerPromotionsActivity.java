/*
 * Java peer of a managed banner-promotions activity extending
 * priraren.BaseBannerPromotionsActivity_1. Loading the class registers it with its back-press
 * binding, construction activates the managed instance, and back presses are handed to managed
 * code.
 */
package zalrilia;

public class BannerPromotionsActivity
	extends priraren.BaseBannerPromotionsActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the managed peer type and its overridden methods with the Mono runtime
	static {
		// The list ends with an empty string, so every entry, the last included, keeps its
		// trailing newline.
		__md_methods = 
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.BannerPromotionsActivity, SelfcareOoredoo.Droid", BannerPromotionsActivity.class, __md_methods);
	}


	public BannerPromotionsActivity ()
	{
		super ();
		if (getClass () == BannerPromotionsActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.BannerPromotionsActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public BannerPromotionsActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// The managed constructor of this type runs only for exact instances; subclasses activate
		// their own.
		if (getClass () == BannerPromotionsActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.BannerPromotionsActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	@Override
	public void onBackPressed ()
	{
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();

	// Keeps references held by the managed peer reachable from Java
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Holding obj here ties its lifetime to this activity until the next clear.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
