/*
 * Registers a navigation activity with the managed runtime under its managed type name and creates
 * the managed peer from either constructor. No callbacks are overridden here, so its behavior
 * comes from the base class and from managed code.
 */
package jallarel;

public class SavedPlansActivity
	extends priraren.B2BBaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.SavedPlansActivity, SelfcareOoredoo.Droid", SavedPlansActivity.class, __md_methods);
	}


	public SavedPlansActivity ()
	{
		super ();
		if (getClass () == SavedPlansActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.SavedPlansActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public SavedPlansActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == SavedPlansActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.SavedPlansActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	/**
	 * The list starts as null and is created only when the first reference is added; clearing
	 * empties it but keeps the list itself.
	 */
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
