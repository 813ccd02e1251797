/*
 * Registers this activity, an extension of the shared checkout base activity, with the Mono
 * runtime and creates its managed counterpart in each constructor. With an empty method list,
 * nothing it overrides is forwarded from this class.
 */
package jallarel;

public class OrderCheckOutActivity
	extends jallarel.BaseOrderCheckOutActivity_1
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.OrderCheckOutActivity, SelfcareOoredoo.Droid", OrderCheckOutActivity.class, __md_methods);
	}


	public OrderCheckOutActivity ()
	{
		super ();
		if (getClass () == OrderCheckOutActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.OrderCheckOutActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	public OrderCheckOutActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// getClass() equals this class only for a direct instance; subclasses skip this block and
		// activate under their own type name.
		if (getClass () == OrderCheckOutActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.OrderCheckOutActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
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
