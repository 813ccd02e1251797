/*
 * Wraps an AndroidX fragment whose lifecycle work happens in managed code: registration links two
 * native handlers, the constructors activate the managed peer, and onCreate and onCreateView each
 * forward their arguments unchanged. onCreateView returns whatever view the managed side produces.
 */
package dallaza;

public class DeviceVouchersFragment
	extends androidx.fragment.app.Fragment
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Two entries, one per forwarded callback; each name and signature must match its native
		// declaration below for that method to be bound.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Sections.DeviceVouchers.DeviceVouchersFragment, SelfcareOoredoo.Droid", DeviceVouchersFragment.class, __md_methods);
	}


	public DeviceVouchersFragment ()
	{
		super ();
		if (getClass () == DeviceVouchersFragment.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.DeviceVouchers.DeviceVouchersFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public DeviceVouchersFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		// Only an instance of exactly this class is activated here, and the int argument is
		// described to the managed side as System.Int32.
		if (getClass () == DeviceVouchersFragment.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.DeviceVouchers.DeviceVouchersFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	@Override
	public void onCreate (android.os.Bundle bundle)
	{
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);


	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup group, android.os.Bundle bundle)
	{
		return n_onCreateView (inflater, group, bundle);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup group, android.os.Bundle bundle);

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
