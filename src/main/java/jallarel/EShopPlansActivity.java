/*
 * Registers this side-menu-based activity with the Mono runtime and creates its managed
 * counterpart on construction. The empty method list leaves every callback to the inherited Java
 * code.
 */
package jallarel;

public class EShopPlansActivity
	extends priraren.B2BBaseSideMenuActivity_1
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.EShopPlansActivity, SelfcareOoredoo.Droid", EShopPlansActivity.class, __md_methods);
	}


	public EShopPlansActivity ()
	{
		super ();
		if (getClass () == EShopPlansActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.EShopPlansActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	public EShopPlansActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == EShopPlansActivity.class) {
			// The second string names the managed constructor's parameter type, so the runtime
			// picks the overload that takes the layout id passed in args.
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.EShopPlansActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}

	/**
	 * Created lazily on the first add, it keeps objects reachable for the managed peer until
	 * cleared.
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
