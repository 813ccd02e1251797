/*
 * Java-side peer for a dialog fragment implemented in managed code. Class loading registers three
 * lifecycle overrides with the Mono runtime, the constructors create the managed counterpart, and
 * onCreate, onCreateView and onCreateDialog forward directly to native methods bound to managed
 * handlers. Objects the managed side hands over through monodroidAddReference are held in a list
 * until monodroidClearReferences runs.
 */
package minebex;

public class OGOTPVerificationDialog
	extends androidx.fragment.app.DialogFragment
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each line pairs a native method below with its JNI signature and a managed handler name.
		// The empty string after the last newline simply ends the concatenation.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"n_onCreateDialog:(Landroid/os/Bundle;)Landroid/app/Dialog;:GetOnCreateDialog_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OGOTPVerificationDialog, SelfcareOoredoo.Droid.Services", OGOTPVerificationDialog.class, __md_methods);
	}


	public OGOTPVerificationDialog ()
	{
		super ();
		// The exact-class check stops a Java subclass from activating this managed type; the
		// subclass constructor activates its own.
		if (getClass () == OGOTPVerificationDialog.class)
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OGOTPVerificationDialog, SelfcareOoredoo.Droid.Services", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The managed parameter list "System.Int32, System.Private.CoreLib" lines up with the
	 * one-element argument array holding contentLayoutId.
	 */
	public OGOTPVerificationDialog (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == OGOTPVerificationDialog.class)
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OGOTPVerificationDialog, SelfcareOoredoo.Droid.Services", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	public void onCreate (android.os.Bundle bundle)
	{
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);


	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle bundle)
	{
		// Whatever view the managed handler returns, including null, goes straight back to the
		// fragment machinery.
		return n_onCreateView (inflater, container, bundle);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle bundle);


	public android.app.Dialog onCreateDialog (android.os.Bundle bundle)
	{
		// The Dialog instance is produced entirely by the managed handler; no superclass default
		// is consulted here.
		return n_onCreateDialog (bundle);
	}

	private native android.app.Dialog n_onCreateDialog (android.os.Bundle bundle);

	/**
	 * Starts as null and is allocated on the first monodroidAddReference, so a dialog that never
	 * receives a reference allocates nothing.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Null check covers the case where no reference was ever added.
		if (refList != null)
			refList.clear ();
	}
}
