/*
 * Binds a plain androidx Fragment for an add-ons tab to a managed peer. Only onCreateView is
 * forwarded, so the managed code supplies the fragment's view and every other lifecycle call uses
 * the default Fragment behaviour. The constructors activate the managed type for direct instances.
 */
package jalrivik;

public class AddonsTabInformationFragment
	extends androidx.fragment.app.Fragment
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// There is a single entry because this fragment overrides only view creation.
		__md_methods = 
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.AddonsTabInformationFragment, SelfcareOoredoo.Droid", AddonsTabInformationFragment.class, __md_methods);
	}


	public AddonsTabInformationFragment ()
	{
		super ();
		// The exact-class comparison limits activation to direct instances. The empty signature
		// selects the managed no-argument constructor.
		if (getClass () == AddonsTabInformationFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.AddonsTabInformationFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public AddonsTabInformationFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		// This constructor passes the layout id to the Fragment parent before the managed peer is
		// created with the same value.
		if (getClass () == AddonsTabInformationFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.AddonsTabInformationFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		return n_onCreateView (inflater, container, savedInstanceState);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState);

	/**
	 * The list is lazily allocated. Adding the same object twice stores it twice, because it is an
	 * ArrayList.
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
