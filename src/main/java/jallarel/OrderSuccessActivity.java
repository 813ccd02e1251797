/*
 * Registers this side-menu-based activity with the Mono runtime and activates its managed
 * counterpart when constructed. The empty method list leaves Java with no overrides to forward.
 */
package jallarel;

public class OrderSuccessActivity
	extends priraren.B2BBaseSideMenuActivity_1
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.OrderSuccessActivity, SelfcareOoredoo.Droid", OrderSuccessActivity.class, __md_methods);
	}


	public OrderSuccessActivity ()
	{
		super ();
		// Activate receives an empty signature, which selects the managed parameterless
		// constructor, and an empty argument array to match.
		if (getClass () == OrderSuccessActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.OrderSuccessActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	public OrderSuccessActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == OrderSuccessActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.OrderSuccessActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The first add allocates the list; later adds append to it, and duplicates are kept.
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
