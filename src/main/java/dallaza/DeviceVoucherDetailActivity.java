/*
 * Binds an Android activity to a managed peer: the static block registers the class and its native
 * onCreate callback, the constructor creates the managed object, and onCreate forwards the bundle
 * to it.
 */
package dallaza;

public class DeviceVoucherDetailActivity
	extends android.app.Activity
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry is a method name, a JNI signature and a handler getter, separated by colons,
		// with one entry per line.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Sections.DeviceVouchers.DeviceVoucherDetailActivity, SelfcareOoredoo.Droid", DeviceVoucherDetailActivity.class, __md_methods);
	}


	public DeviceVoucherDetailActivity ()
	{
		super ();
		// A subclass instance fails this check, so only an instance of exactly this class creates
		// a peer here.
		if (getClass () == DeviceVoucherDetailActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.DeviceVouchers.DeviceVoucherDetailActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	@Override
	public void onCreate (android.os.Bundle bundle)
	{
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);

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
