/*
 * Connects an activity built on SideMenuNavigationActivity to its managed peer: the static block
 * registers the native onCreate handler, each constructor builds the managed object with a
 * matching constructor signature, and onCreate passes the bundle on to managed code.
 */
package dallaza;

public class DeviceVouchersActivity
	extends jalrivik.SideMenuNavigationActivity
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Sections.DeviceVouchers.DeviceVouchersActivity, SelfcareOoredoo.Droid", DeviceVouchersActivity.class, __md_methods);
	}


	public DeviceVouchersActivity ()
	{
		super ();
		if (getClass () == DeviceVouchersActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.DeviceVouchers.DeviceVouchersActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	/**
	 * The layout id goes both to the base class and, described as an Int32, to the managed
	 * constructor.
	 */
	public DeviceVouchersActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == DeviceVouchersActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.DeviceVouchers.DeviceVouchersActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	@Override
	public void onCreate (android.os.Bundle bundle)
	{
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);

	/**
	 * Created on the first add; clearing empties it but keeps the same list for later adds.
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
