/*
 * Java-side peer for a dialog fragment built in managed code. Class loading registers three
 * overrides. Constructors activate the managed object, using the parameter-type string that
 * matches the arguments given. onCreate, onCreateView and onCreateDialog each hand their inputs to
 * a native method whose managed handler supplies the result. A lazily created list holds Java
 * references on behalf of the managed side.
 */
package minebex;

public class OoChooseUploadDialog
	extends androidx.fragment.app.DialogFragment
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The handler names in each entry are what the runtime uses to find the managed callback,
		// so renaming an n_ method requires changing its entry too.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"n_onCreateDialog:(Landroid/os/Bundle;)Landroid/app/Dialog;:GetOnCreateDialog_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoChooseUploadDialog, SelfcareOoredoo.Droid.Services", OoChooseUploadDialog.class, __md_methods);
	}


	public OoChooseUploadDialog ()
	{
		super ();
		// The empty signature string selects the managed parameterless constructor, matching the
		// empty argument array.
		if (getClass () == OoChooseUploadDialog.class)
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoChooseUploadDialog, SelfcareOoredoo.Droid.Services", "", this, new java.lang.Object[] {  });
	}


	public OoChooseUploadDialog (int contentLayoutId)
	{
		// The layout id reaches the superclass before activation, so the managed constructor runs
		// on an already-initialised fragment.
		super (contentLayoutId);
		if (getClass () == OoChooseUploadDialog.class)
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoChooseUploadDialog, SelfcareOoredoo.Droid.Services", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	public void onCreate (android.os.Bundle bundle)
	{
		// Bundle is passed unchanged and may be null on first creation, as for any fragment.
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);


	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle bundle)
	{
		return n_onCreateView (inflater, container, bundle);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle bundle);


	/**
	 * Returns the managed handler's Dialog directly, without a superclass fallback.
	 */
	public android.app.Dialog onCreateDialog (android.os.Bundle bundle)
	{
		return n_onCreateDialog (bundle);
	}

	private native android.app.Dialog n_onCreateDialog (android.os.Bundle bundle);

	/**
	 * Strong references here keep managed-owned Java objects alive while the dialog is.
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
		// Safe to call before any add; an existing list is emptied but kept.
		if (refList != null)
			refList.clear ();
	}
}
