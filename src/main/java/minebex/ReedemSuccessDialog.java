/*
 * Java peer for a DialogFragment whose content comes from managed code. The fragment lifecycle
 * calls onCreate, onCreateDialog, onCreateView and onDismiss; each one forwards to a native method
 * and passes any returned Dialog or View back to the fragment machinery unchanged. There are three
 * constructors. The no-argument one is the form FragmentManager uses when it recreates a fragment.
 * One passes a content layout id to DialogFragment, and one carries eight display values to the
 * managed constructor. The Java side keeps none of those eight values; they exist only in the
 * managed object.
 */
package minebex;

public class ReedemSuccessDialog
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
			"n_onDismiss:(Landroid/content/DialogInterface;)V:GetOnDismiss_Landroid_content_DialogInterface_Handler\n" +
			"";
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooDialogs.ReedemSuccessDialog, SelfcareOoredoo.Droid.Services", ReedemSuccessDialog.class, __md_methods);
	}


	public ReedemSuccessDialog ()
	{
		super ();
		if (getClass () == ReedemSuccessDialog.class) {
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.ReedemSuccessDialog, SelfcareOoredoo.Droid.Services", "", this, new java.lang.Object[] {  });
		}
	}


	/**
	 * DialogFragment would inflate this layout in its default onCreateView. Because onCreateView
	 * is overridden below, the managed implementation decides whether that layout is used.
	 */
	public ReedemSuccessDialog (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == ReedemSuccessDialog.class) {
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.ReedemSuccessDialog, SelfcareOoredoo.Droid.Services", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	/**
	 * The managed signature lists six strings, a boolean and then a string, matching the Object
	 * array by position. flag is boxed as a Boolean.
	 */
	public ReedemSuccessDialog (java.lang.String title, java.lang.String message, java.lang.String detail, java.lang.String extraDetail, java.lang.String footnote, java.lang.String reference, boolean flag, java.lang.String buttonText)
	{
		super ();
		if (getClass () == ReedemSuccessDialog.class) {
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.ReedemSuccessDialog, SelfcareOoredoo.Droid.Services", "System.String, System.Private.CoreLib:System.String, System.Private.CoreLib:System.String, System.Private.CoreLib:System.String, System.Private.CoreLib:System.String, System.Private.CoreLib:System.String, System.Private.CoreLib:System.Boolean, System.Private.CoreLib:System.String, System.Private.CoreLib", this, new java.lang.Object[] { title, message, detail, extraDetail, footnote, reference, flag, buttonText });
		}
	}


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);


	/**
	 * Whatever Dialog the managed code returns becomes the window the fragment shows.
	 */
	@Override
	public android.app.Dialog onCreateDialog (android.os.Bundle savedInstanceState)
	{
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
	 * The Java override does not call super. DialogFragment's own dismissal handling therefore
	 * runs only if the managed implementation invokes it.
	 */
	@Override
	public void onDismiss (android.content.DialogInterface dialog)
	{
		n_onDismiss (dialog);
	}

	private native void n_onDismiss (android.content.DialogInterface dialog);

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
