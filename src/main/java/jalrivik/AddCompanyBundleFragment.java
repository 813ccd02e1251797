/*
 * Binds a navigation dialog fragment to a managed peer. Three lifecycle calls are forwarded to
 * native methods: view creation, resume and destroy. The view returned by the managed onCreateView
 * is handed back to Android unchanged. Construction and reference keeping follow the same peer
 * pattern as the other wrappers here.
 */
package jalrivik;

public class AddCompanyBundleFragment
	extends jalrivik.NavigationDialogFragment
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// The entry order here does not need to match the order of the Java overrides, because
		// each entry is matched by its name and signature.
		__md_methods = 
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"n_onResume:()V:GetOnResumeHandler\n" +
			"n_onDestroy:()V:GetOnDestroyHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.AddCompanyBundleFragment, SelfcareOoredoo.Droid", AddCompanyBundleFragment.class, __md_methods);
	}


	public AddCompanyBundleFragment ()
	{
		super ();
		// Activation is skipped when a subclass is being constructed, so the managed parameterless
		// constructor runs only for this exact class.
		if (getClass () == AddCompanyBundleFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.AddCompanyBundleFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public AddCompanyBundleFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		// The layout id is boxed into the argument array and passed to the managed constructor
		// that takes one Int32.
		if (getClass () == AddCompanyBundleFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.AddCompanyBundleFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		return n_onCreateView (inflater, container, savedInstanceState);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState);


	@Override
	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();


	@Override
	public void onDestroy ()
	{
		// No super call happens on the Java side, so any base-class teardown depends on the
		// managed handler.
		n_onDestroy ();
	}

	private native void n_onDestroy ();

	/**
	 * This list holds objects only for as long as the managed peer wants them reachable. It grows
	 * without bound until monodroidClearReferences empties it.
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
