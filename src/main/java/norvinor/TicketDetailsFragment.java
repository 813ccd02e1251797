/*
 * Supplies a plain androidx fragment whose view is created by a managed peer. The static block
 * binds one callback, onCreateView. Both constructors call the Fragment base first and then
 * activate the matching managed constructor, either with no arguments or with the layout id. The
 * view the native method returns becomes this fragment's view.
 */
package norvinor;

public class TicketDetailsFragment
	extends androidx.fragment.app.Fragment
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Only onCreateView is listed, so the other Fragment callbacks keep their base behaviour.
		__md_methods = 
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Sections.HelpAndSupport.RaiseOrTrackTicketAfterLogin.TicketDetailsFragment, SelfcareOoredoo.Droid", TicketDetailsFragment.class, __md_methods);
	}


	public TicketDetailsFragment ()
	{
		super ();
		if (getClass () == TicketDetailsFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.HelpAndSupport.RaiseOrTrackTicketAfterLogin.TicketDetailsFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public TicketDetailsFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		// The layout id is stored by the Fragment base and also handed to the managed peer as its
		// single Int32 argument.
		if (getClass () == TicketDetailsFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.HelpAndSupport.RaiseOrTrackTicketAfterLogin.TicketDetailsFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		// super.onCreateView is not called, so the base inflation of contentLayoutId does not
		// happen from Java. The returned view, or null, is what the fragment manager attaches.
		return n_onCreateView (inflater, container, savedInstanceState);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState);

	/**
	 * Per-instance references held for the managed side. They are added one at a time and dropped
	 * together by clear.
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
