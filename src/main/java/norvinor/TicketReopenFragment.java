/*
 * Supplies an androidx fragment whose view is built by a managed peer. The static block binds only
 * onCreateView. Each constructor calls the Fragment base and then activates the managed
 * constructor with the same arguments. Every other lifecycle step uses the base Fragment
 * behaviour.
 */
package norvinor;

public class TicketReopenFragment
	extends androidx.fragment.app.Fragment
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"";
		// Registration ties this Java class to its managed type and binds the one native method
		// below.
		mono.android.Runtime.register ("Selfcare.Droid.Sections.HelpAndSupport.RaiseOrTrackTicketAfterLogin.TicketReopenFragment, SelfcareOoredoo.Droid", TicketReopenFragment.class, __md_methods);
	}


	public TicketReopenFragment ()
	{
		super ();
		if (getClass () == TicketReopenFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.HelpAndSupport.RaiseOrTrackTicketAfterLogin.TicketReopenFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public TicketReopenFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		// The id is stored by the Fragment base and also passed to the peer as its single Int32
		// argument.
		if (getClass () == TicketReopenFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.HelpAndSupport.RaiseOrTrackTicketAfterLogin.TicketReopenFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		// Without a super call here, Fragment never inflates contentLayoutId on its own, so the
		// view comes entirely from the native handler.
		return n_onCreateView (inflater, container, savedInstanceState);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState);

	/**
	 * References the managed side keeps reachable through this fragment. Duplicates are stored as
	 * separate entries.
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
