/*
 * Provides a dialog fragment whose creation, dialog building and view creation are all handled by
 * a managed peer through native methods. The static block binds three callbacks. Each constructor
 * passes its arguments to DialogFragment and then activates the peer with the same arguments. The
 * androidx lifecycle then calls onCreate, then onCreateDialog while obtaining the layout inflater,
 * then onCreateView, and each call is forwarded unchanged.
 */
package norvinor;

public class SuccessOperationDialogFragment
	extends androidx.fragment.app.DialogFragment
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onCreateDialog:(Landroid/os/Bundle;)Landroid/app/Dialog;:GetOnCreateDialog_Landroid_os_Bundle_Handler\n" +
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Sections.HelpAndSupport.RaiseOrTrackTicketAfterLogin.SuccessOperationDialogFragment, SelfcareOoredoo.Droid", SuccessOperationDialogFragment.class, __md_methods);
	}


	public SuccessOperationDialogFragment ()
	{
		super ();
		if (getClass () == SuccessOperationDialogFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.HelpAndSupport.RaiseOrTrackTicketAfterLogin.SuccessOperationDialogFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The layout id reaches the Fragment base and also the managed peer as its one Int32 argument.
	 * Because onCreateView is overridden here without a super call, the base inflation of that
	 * layout does not run from Java.
	 */
	public SuccessOperationDialogFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == SuccessOperationDialogFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.HelpAndSupport.RaiseOrTrackTicketAfterLogin.SuccessOperationDialogFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		// super.onCreate is not called from Java, so the base DialogFragment setup depends on the
		// native handler making that call.
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);


	@Override
	public android.app.Dialog onCreateDialog (android.os.Bundle savedInstanceState)
	{
		// The Dialog returned by the native handler is the one DialogFragment shows and dismisses.
		return n_onCreateDialog (savedInstanceState);
	}

	private native android.app.Dialog n_onCreateDialog (android.os.Bundle savedInstanceState);


	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		return n_onCreateView (inflater, container, savedInstanceState);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState);

	/**
	 * Strong references the managed side keeps alive through this fragment. The list is created
	 * lazily and emptied by monodroidClearReferences.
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
