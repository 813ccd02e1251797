/*
 * Java peer for a managed gift-card details activity that inherits every callback, since its
 * method table is empty. Class loading registers it, and constructors activate the managed object.
 */
package priraren;

public class BaseVASGiftCardDetailsActivity_1
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Base.BaseVASGiftCardDetailsActivity`1, SelfcareOoredoo.Droid", BaseVASGiftCardDetailsActivity_1.class, __md_methods);
	}


	public BaseVASGiftCardDetailsActivity_1 ()
	{
		super ();
		if (getClass () == BaseVASGiftCardDetailsActivity_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BaseVASGiftCardDetailsActivity`1, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	public BaseVASGiftCardDetailsActivity_1 (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == BaseVASGiftCardDetailsActivity_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BaseVASGiftCardDetailsActivity`1, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}

	private java.util.ArrayList refList;
	/**
	 * The runtime calls this to make obj strongly reachable from this peer until
	 * monodroidClearReferences runs; the list is created on first use.
	 */
	@java.lang.Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@java.lang.Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
