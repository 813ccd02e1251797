/*
 * Lets a managed class build the view of a discounts tab fragment. Registration in the static
 * block binds onCreateView to its managed handler. Either constructor creates the managed peer,
 * and the Java override does nothing but forward its three arguments. refList holds objects the
 * peer wants kept reachable from Java.
 */
package jalrivik;

public class NojoomDiscountsTabFragment
	extends androidx.fragment.app.Fragment
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.NojoomDiscountsTabFragment, SelfcareOoredoo.Droid", NojoomDiscountsTabFragment.class, __md_methods);
	}


	public NojoomDiscountsTabFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		// getClass() is compared exactly, so a Java subclass of this fragment skips this
		// activation and performs its own.
		if (getClass () == NojoomDiscountsTabFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.NojoomDiscountsTabFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	public NojoomDiscountsTabFragment ()
	{
		super ();
		if (getClass () == NojoomDiscountsTabFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.NojoomDiscountsTabFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		// Container is null when the fragment is not attached to a parent, and savedInstanceState
		// is null on first creation. A null return means the fragment shows no view.
		return n_onCreateView (inflater, container, savedInstanceState);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily, so a peer that never adds a reference never allocates it.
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
