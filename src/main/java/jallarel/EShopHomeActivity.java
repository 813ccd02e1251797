/*
 * Pairs this activity with a managed counterpart. Loading the class registers the type with the
 * Mono runtime, and each constructor activates the managed object that does the real work. The
 * method list is empty, so no Java method is forwarded.
 */
package jallarel;

public class EShopHomeActivity
	extends priraren.B2BBaseSideMenuActivity_1
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.EShopHomeActivity, SelfcareOoredoo.Droid", EShopHomeActivity.class, __md_methods);
	}


	public EShopHomeActivity ()
	{
		super ();
		// The exact-class test leaves activation to a subclass's own constructor, so one instance
		// gets only one managed peer.
		if (getClass () == EShopHomeActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.EShopHomeActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	public EShopHomeActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == EShopHomeActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.EShopHomeActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}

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
