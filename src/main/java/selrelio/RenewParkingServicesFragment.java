/*
 * An AndroidX Fragment whose behaviour lives in managed .NET code, with this Java class acting
 * only as its peer. The static block registers the class and its native method table with the Mono
 * runtime. The constructor asks the TypeManager to build the matching managed object. The onCreate
 * and onCreateView overrides forward to native methods implemented on the managed side.
 * Registration always precedes the first native call because class initialization runs before any
 * instance is built.
 */
package selrelio;

public class RenewParkingServicesFragment
	extends androidx.fragment.app.Fragment
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Each newline-terminated entry gives a native method name, its JNI signature and a managed
	 * handler getter, separated by colons; any new native override needs a matching entry here.
	 */
	public static final String __md_methods = "n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\nn_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n";

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Sections.Common.ParkingServices.RenewParkingServicesFragment, SelfcareOoredoo.Droid", RenewParkingServicesFragment.class, __md_methods);
	}


	public RenewParkingServicesFragment ()
	{
		super ();
		// The check skips activation while a Java subclass is being constructed, so only an exact
		// instance of this class creates its managed peer here, passing no arguments.
		if (getClass () == RenewParkingServicesFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.Common.ParkingServices.RenewParkingServicesFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public RenewParkingServicesFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		// The layout id is passed as the single argument and described as a managed Int32, so the
		// managed constructor that takes an int is selected.
		if (getClass () == RenewParkingServicesFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.Common.ParkingServices.RenewParkingServicesFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	@Override
	public void onCreate (android.os.Bundle bundle)
	{
		// The fragment manager's call is handed unchanged to the managed implementation; no
		// Java-side work happens.
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);


	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup group, android.os.Bundle bundle)
	{
		return n_onCreateView (inflater, group, bundle);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup group, android.os.Bundle bundle);

	// Java-side references kept alive on behalf of the managed peer
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily, so a peer that never receives a reference allocates nothing.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Before any reference was added the list is still null, and this call then does nothing.
		if (refList != null)
			refList.clear ();
	}
}
