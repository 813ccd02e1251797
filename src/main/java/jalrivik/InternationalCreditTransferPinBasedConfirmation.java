/*
 * Lets a dialog fragment run its behavior in .NET: each lifecycle, click and dialog callback
 * forwards straight to a native method that Runtime.register binds to a managed handler listed in
 * __md_methods. Android calls onCreate, then onCreateDialog and onCreateView, and the Dialog and
 * View they return come unchanged from managed code. The fragment also serves as its own click
 * listener and as the DialogInterface for cancel and dismiss.
 */
package jalrivik;

public class InternationalCreditTransferPinBasedConfirmation
	extends androidx.fragment.app.DialogFragment
	implements
		mono.android.IGCUserPeer,
		android.view.View.OnClickListener,
		android.content.DialogInterface
{
	public static final String __md_methods;
	static {
		// Each entry is a native name, a JNI signature and a handler getter, ended by a newline;
		// the onClick, cancel and dismiss entries add a fourth field naming the interface invoker
		// type, because those methods come from View.OnClickListener and DialogInterface rather
		// than from DialogFragment.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onCreateDialog:(Landroid/os/Bundle;)Landroid/app/Dialog;:GetOnCreateDialog_Landroid_os_Bundle_Handler\n" +
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"n_onClick:(Landroid/view/View;)V:GetOnClick_Landroid_view_View_Handler:Android.Views.View/IOnClickListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"n_cancel:()V:GetCancelHandler:Android.Content.IDialogInterfaceInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"n_dismiss:()V:GetDismissHandler:Android.Content.IDialogInterfaceInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.InternationalCreditTransferPinBasedConfirmation, SelfcareOoredoo.Droid", InternationalCreditTransferPinBasedConfirmation.class, __md_methods);
	}


	public InternationalCreditTransferPinBasedConfirmation ()
	{
		super ();
		// The exact-class test skips activation when a subclass is being built, and leaves that
		// subclass to activate its own managed type.
		if (getClass () == InternationalCreditTransferPinBasedConfirmation.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.InternationalCreditTransferPinBasedConfirmation, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public InternationalCreditTransferPinBasedConfirmation (int contentLayoutId)
	{
		super (contentLayoutId);
		// The second argument lists the managed parameter types, here a single Int32, matching the
		// one element in the argument array.
		if (getClass () == InternationalCreditTransferPinBasedConfirmation.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.InternationalCreditTransferPinBasedConfirmation, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);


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


	@Override
	public void onClick (android.view.View view)
	{
		n_onClick (view);
	}

	private native void n_onClick (android.view.View view);


	@Override
	public void cancel ()
	{
		n_cancel ();
	}

	private native void n_cancel ();


	/**
	 * This method overrides DialogFragment.dismiss and also satisfies DialogInterface.dismiss, so
	 * both paths reach the same managed handler.
	 */
	@Override
	public void dismiss ()
	{
		n_dismiss ();
	}

	private native void n_dismiss ();

	/**
	 * The list is created on the first monodroidAddReference call, so a peer that never receives a
	 * reference allocates no list.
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
