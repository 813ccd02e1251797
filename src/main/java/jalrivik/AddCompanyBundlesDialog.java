/*
 * Binds a dialog fragment to a managed peer and forwards only onViewCreated. Every other lifecycle
 * step falls through to the NavigationDialogFragment behaviour in the parent class. The
 * constructors activate the managed type for direct instances, and the reference list keeps Java
 * objects alive for the peer.
 */
package jalrivik;

public class AddCompanyBundlesDialog
	extends jalrivik.NavigationDialogFragment
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// The only registered callback is onViewCreated, so this is the one place where managed
		// code sees the inflated view here.
		__md_methods = 
			"n_onViewCreated:(Landroid/view/View;Landroid/os/Bundle;)V:GetOnViewCreated_Landroid_view_View_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.AddCompanyBundlesDialog, SelfcareOoredoo.Droid", AddCompanyBundlesDialog.class, __md_methods);
	}


	public AddCompanyBundlesDialog ()
	{
		super ();
		// The empty type-signature string selects the managed constructor that takes no arguments.
		if (getClass () == AddCompanyBundlesDialog.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.AddCompanyBundlesDialog, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public AddCompanyBundlesDialog (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == AddCompanyBundlesDialog.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.AddCompanyBundlesDialog, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onViewCreated (android.view.View view, android.os.Bundle savedInstanceState)
	{
		n_onViewCreated (view, savedInstanceState);
	}

	private native void n_onViewCreated (android.view.View view, android.os.Bundle savedInstanceState);

	/**
	 * The list is lazily created on the first add and only emptied on clear.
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
