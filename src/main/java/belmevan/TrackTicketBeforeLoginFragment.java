/*
 * Forwards a fragment's view lifecycle to a managed peer. onCreateView returns whatever View the
 * native side builds, and onDestroyView hands teardown back to it. Class loading registers both
 * native methods, then the constructor creates the managed peer, so every lifecycle call reaches
 * managed code. The fragment framework calls onCreateView before onDestroyView for each view it
 * builds, and it may repeat that pair while one fragment instance lives.
 */
package belmevan;

public class TrackTicketBeforeLoginFragment
	extends androidx.fragment.app.Fragment
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"n_onDestroyView:()V:GetOnDestroyViewHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Sections.HelpAndSupport.TrackTicketBeforeLogin.TrackTicketBeforeLoginFragment, SelfcareOoredoo.Droid", TrackTicketBeforeLoginFragment.class, __md_methods);
	}


	public TrackTicketBeforeLoginFragment ()
	{
		super ();
		if (getClass () == TrackTicketBeforeLoginFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.HelpAndSupport.TrackTicketBeforeLogin.TrackTicketBeforeLoginFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The layout id reaches both the androidx Fragment constructor and the managed peer, which
	 * receives it as the one Int32 named in the signature.
	 */
	public TrackTicketBeforeLoginFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == TrackTicketBeforeLoginFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.HelpAndSupport.TrackTicketBeforeLogin.TrackTicketBeforeLoginFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		return n_onCreateView (inflater, container, savedInstanceState);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState);


	@Override
	public void onDestroyView ()
	{
		n_onDestroyView ();
	}

	private native void n_onDestroyView ();

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use, so an instance that never receives a reference
		// allocates none.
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
