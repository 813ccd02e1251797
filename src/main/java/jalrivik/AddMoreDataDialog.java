/*
 * Binds a data dialog fragment to a managed peer and forwards three callbacks: dismiss, cancel and
 * view creation. None of the overrides calls its super method, so the managed handlers alone
 * decide what happens when the dialog is dismissed or cancelled. Construction and reference
 * keeping use the shared peer pattern.
 */
package jalrivik;

public class AddMoreDataDialog
	extends jalrivik.NavigationDialogFragment
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Three entries map to the three native methods below. Each handler getter name encodes
		// the callback and its parameter types.
		__md_methods = 
			"n_onDismiss:(Landroid/content/DialogInterface;)V:GetOnDismiss_Landroid_content_DialogInterface_Handler\n" +
			"n_onCancel:(Landroid/content/DialogInterface;)V:GetOnCancel_Landroid_content_DialogInterface_Handler\n" +
			"n_onViewCreated:(Landroid/view/View;Landroid/os/Bundle;)V:GetOnViewCreated_Landroid_view_View_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.AddMoreDataDialog, SelfcareOoredoo.Droid", AddMoreDataDialog.class, __md_methods);
	}


	public AddMoreDataDialog ()
	{
		super ();
		if (getClass () == AddMoreDataDialog.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.AddMoreDataDialog, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public AddMoreDataDialog (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == AddMoreDataDialog.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.AddMoreDataDialog, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onDismiss (android.content.DialogInterface dialog)
	{
		// The parent's onDismiss is not called from Java, so the base dismissal bookkeeping runs
		// only if the managed side invokes it.
		n_onDismiss (dialog);
	}

	private native void n_onDismiss (android.content.DialogInterface dialog);


	@Override
	public void onCancel (android.content.DialogInterface dialog)
	{
		// As with dismissal, the cancel event reaches only the managed handler, with the same
		// DialogInterface passed through.
		n_onCancel (dialog);
	}

	private native void n_onCancel (android.content.DialogInterface dialog);


	@Override
	public void onViewCreated (android.view.View view, android.os.Bundle savedInstanceState)
	{
		n_onViewCreated (view, savedInstanceState);
	}

	private native void n_onViewCreated (android.view.View view, android.os.Bundle savedInstanceState);

	/**
	 * The list is created on demand and survives clearing as an empty list.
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
