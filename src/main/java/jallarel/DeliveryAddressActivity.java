/*
 * Java peer for a delivery-address activity. It registers the managed type, activates it from
 * either constructor, and inherits all screen behaviour from B2BBaseSideMenuActivity_1.
 */
package jallarel;

public class DeliveryAddressActivity
	extends priraren.B2BBaseSideMenuActivity_1
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.DeliveryAddressActivity, SelfcareOoredoo.Droid", DeliveryAddressActivity.class, __md_methods);
	}


	public DeliveryAddressActivity ()
	{
		super ();
		// Activation runs after super returns, so the managed peer is created once the superclass
		// part of the object is built.
		if (getClass () == DeliveryAddressActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.DeliveryAddressActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public DeliveryAddressActivity (int p0)
	{
		super (p0);
		if (getClass () == DeliveryAddressActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.DeliveryAddressActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { p0 });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// A list is allocated only when the first reference arrives, and references are kept in
		// the order they were added.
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
