/*
 * Java-side peer for a dialog fragment whose lifecycle logic runs in managed .NET code through the
 * Mono runtime. Loading the class registers the managed type and the callbacks it overrides. Each
 * constructor then activates the managed peer. onCreate, onCreateView and onCreateDialog each pass
 * their arguments unchanged to a native method and return its result.
 */
package minebex;

public class OGGenericDialog
	extends androidx.fragment.app.DialogFragment
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// One newline-terminated entry per overridden callback: the native method name, its JNI
		// signature, and the managed handler used to bind it. The entries name the n_ methods
		// declared below.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"n_onCreateDialog:(Landroid/os/Bundle;)Landroid/app/Dialog;:GetOnCreateDialog_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OGGenericDialog, SelfcareOoredoo.Droid.Services", OGGenericDialog.class, __md_methods);
	}


	public OGGenericDialog ()
	{
		super ();
		// Only an instance of exactly this class activates here. A Java subclass skips this call
		// so that its own constructor can activate its own managed type instead.
		if (getClass () == OGGenericDialog.class)
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OGGenericDialog, SelfcareOoredoo.Droid.Services", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Passes the layout id to the fragment superclass, then boxes it as the single argument for
	 * the managed constructor that takes one Int32.
	 */
	public OGGenericDialog (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == OGGenericDialog.class)
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OGGenericDialog, SelfcareOoredoo.Droid.Services", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	public void onCreate (android.os.Bundle bundle)
	{
		// No super call is made here, so the managed handler alone decides what fragment creation
		// does.
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);


	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle bundle)
	{
		return n_onCreateView (inflater, container, bundle);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle bundle);


	public android.app.Dialog onCreateDialog (android.os.Bundle bundle)
	{
		return n_onCreateDialog (bundle);
	}

	private native android.app.Dialog n_onCreateDialog (android.os.Bundle bundle);

	/**
	 * Created on the first add and holds strong references, so each added object stays reachable
	 * for as long as this dialog is.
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
		// Clearing keeps the list object for later adds. Before any add, this does nothing.
		if (refList != null)
			refList.clear ();
	}
}
