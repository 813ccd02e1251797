/*
 * Binds a paid-data-plan dialog fragment to its managed peer. Only onViewCreated is forwarded: the
 * inflated view and the saved state pass unchanged into native code. The constructors start the
 * managed type only for exact instances of this class, and reference handling matches the other
 * wrappers.
 */
package jalrivik;

public class AddCompanyPaidDataPlanDialog
	extends jalrivik.NavigationDialogFragment
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onViewCreated:(Landroid/view/View;Landroid/os/Bundle;)V:GetOnViewCreated_Landroid_view_View_Landroid_os_Bundle_Handler\n" +
			"";
		// The assembly-qualified managed type name must match the managed class exactly, or
		// registration cannot bind the native methods.
		mono.android.Runtime.register ("Selfcare.Droid.AddCompanyPaidDataPlanDialog, SelfcareOoredoo.Droid", AddCompanyPaidDataPlanDialog.class, __md_methods);
	}


	public AddCompanyPaidDataPlanDialog ()
	{
		super ();
		if (getClass () == AddCompanyPaidDataPlanDialog.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.AddCompanyPaidDataPlanDialog, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public AddCompanyPaidDataPlanDialog (int contentLayoutId)
	{
		super (contentLayoutId);
		// For a subclass, getClass differs from this class, so no activation happens here.
		if (getClass () == AddCompanyPaidDataPlanDialog.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.AddCompanyPaidDataPlanDialog, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onViewCreated (android.view.View view, android.os.Bundle savedInstanceState)
	{
		n_onViewCreated (view, savedInstanceState);
	}

	private native void n_onViewCreated (android.view.View view, android.os.Bundle savedInstanceState);

	/**
	 * This list holds Java references for the managed peer. It stays null until the first add.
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
