/*
 * Connects a side-menu activity to a managed peer object. The static block registers the class
 * with an empty method table, and the two constructors match the base-class ones and activate the
 * peer. refList, with its add and clear methods, holds objects that the managed side needs kept
 * reachable.
 */
package jallarel;

public class SimCardDeliveryActivity
	extends priraren.B2BBaseSideMenuActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.SimCardDeliveryActivity, SelfcareOoredoo.Droid", SimCardDeliveryActivity.class, __md_methods);
	}


	public SimCardDeliveryActivity ()
	{
		super ();
		// The empty signature selects the parameterless managed constructor; the getClass check
		// leaves activation to a subclass's own constructor when a subclass runs this one.
		if (getClass () == SimCardDeliveryActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.SimCardDeliveryActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public SimCardDeliveryActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == SimCardDeliveryActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.SimCardDeliveryActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	private java.util.ArrayList refList;
	/**
	 * Duplicates are appended, not merged, and nothing is removed except by the clear method
	 * below.
	 */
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
