/*
 * Passes an activity's creation to managed code: onCreate hands the saved-state bundle to a native
 * method that is bound when the class loads. Because the override never calls super itself, the
 * managed side must call the base onCreate, or Android rejects the activity.
 */
package jalrivik;

public class RechargeWithFixedFieldsActivity
	extends SideMenuNavigationActivity
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods =
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"";
	static {
		mono.android.Runtime.register ("Selfcare.Droid.RechargeWithFixedFieldsActivity, SelfcareOoredoo.Droid", RechargeWithFixedFieldsActivity.class, __md_methods);
	}


	public RechargeWithFixedFieldsActivity ()
	{
		super ();
		if (getClass () == RechargeWithFixedFieldsActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.RechargeWithFixedFieldsActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public RechargeWithFixedFieldsActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// The second argument names the managed constructor's parameter type, so Activate chooses
		// the int overload and passes contentLayoutId to it.
		if (getClass () == RechargeWithFixedFieldsActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.RechargeWithFixedFieldsActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);

	/**
	 * Holds references the runtime adds so those Java objects live as long as this instance; it
	 * stays null until the first add.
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
