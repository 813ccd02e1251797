/*
 * Routes a dialog fragment's view-created and dismiss callbacks into managed Mono code, where the
 * real behaviour lives. The static block registers the class and its native method table when the
 * class loads. Each constructor then activates a matching managed peer, and the two overrides pass
 * their arguments straight to native methods bound by that registration. A reference list keeps
 * Java objects reachable for the runtime's garbage-collection bridge.
 */
package jalrivik;

public class RechargeCreditVoucherDialog
	extends NavigationDialogFragment
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods =
			"n_onViewCreated:(Landroid/view/View;Landroid/os/Bundle;)V:GetOnViewCreated_Landroid_view_View_Landroid_os_Bundle_Handler\n" +
			"n_onDismiss:(Landroid/content/DialogInterface;)V:GetOnDismiss_Landroid_content_DialogInterface_Handler\n" +
			"";
	static {
		// Binds each n_ method listed in __md_methods, given by name, JNI signature and handler,
		// to the managed type. The native calls below cannot run until this binding is done.
		mono.android.Runtime.register ("Selfcare.Droid.RechargeCreditVoucherDialog, SelfcareOoredoo.Droid", RechargeCreditVoucherDialog.class, __md_methods);
	}


	public RechargeCreditVoucherDialog ()
	{
		super ();
		// Activates the managed peer only when the instance is exactly this class, so a subclass
		// can activate its own peer type instead and only one peer is created.
		if (getClass () == RechargeCreditVoucherDialog.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.RechargeCreditVoucherDialog, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public RechargeCreditVoucherDialog (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == RechargeCreditVoucherDialog.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.RechargeCreditVoucherDialog, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onViewCreated (android.view.View view, android.os.Bundle savedInstanceState)
	{
		n_onViewCreated (view, savedInstanceState);
	}

	private native void n_onViewCreated (android.view.View view, android.os.Bundle savedInstanceState);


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
