/*
 * Creates the history list fragment's view in managed code. The static block registers
 * onCreateView. Both constructors activate the peer only for exact instances of this class. The
 * Java override forwards inflater, container and saved state to a native method without touching
 * them.
 */
package jalrivik;

public class NojoomHistoryListFragment
	extends androidx.fragment.app.Fragment
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.NojoomHistoryListFragment, SelfcareOoredoo.Droid", NojoomHistoryListFragment.class, __md_methods);
	}


	/**
	 * This no-argument form is the one Android uses when it re-creates the fragment from saved
	 * state.
	 */
	public NojoomHistoryListFragment ()
	{
		super ();
		if (getClass () == NojoomHistoryListFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.NojoomHistoryListFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public NojoomHistoryListFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == NojoomHistoryListFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.NojoomHistoryListFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		// container may be null, and savedInstanceState is null on first creation; a null view
		// from the handler means the fragment has no UI.
		return n_onCreateView (inflater, container, savedInstanceState);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is built on first use, so peers that never add references never allocate one.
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
