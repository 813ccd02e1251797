/*
 * Forwards view creation, dialog dismissal and destruction of this LoginSectionDialog subclass to
 * native methods that the static block registers with the runtime. Each constructor activates the
 * managed peer with a matching parameter signature. monodroidAddReference and
 * monodroidClearReferences manage a list that keeps added objects reachable from this instance.
 */
package jalrivik;

public class PinCodeFragment
	extends jalrivik.LoginSectionDialog
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"n_onDismiss:(Landroid/content/DialogInterface;)V:GetOnDismiss_Landroid_content_DialogInterface_Handler\n" +
			"n_onDestroy:()V:GetOnDestroyHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.PinCodeFragment, SelfcareOoredoo.Droid", PinCodeFragment.class, __md_methods);
	}


	public PinCodeFragment ()
	{
		super ();
		if (getClass () == PinCodeFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.PinCodeFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The layout id goes to the parent constructor and is also passed to Activate, whose type list
	 * "System.Int32, System.Private.CoreLib" describes that single int argument in the object
	 * array.
	 */
	public PinCodeFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == PinCodeFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.PinCodeFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		return n_onCreateView (inflater, container, savedInstanceState);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState);


	@Override
	public void onDismiss (android.content.DialogInterface dialog)
	{
		n_onDismiss (dialog);
	}

	private native void n_onDismiss (android.content.DialogInterface dialog);


	/**
	 * The Java side calls no super method here, so the parent's onDestroy runs only through the
	 * native handler.
	 */
	@Override
	public void onDestroy ()
	{
		n_onDestroy ();
	}

	private native void n_onDestroy ();

	/**
	 * refList stays null until the first monodroidAddReference call, so clearing before any add
	 * does nothing instead of throwing.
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
