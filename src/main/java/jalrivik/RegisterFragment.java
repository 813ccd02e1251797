/*
 * Connects a titled dialog fragment to managed code for four events: its view being created, its
 * dismissal, and focus changes and touches on views it listens to. The class itself implements the
 * focus, dismiss and touch listener interfaces, so managed code can register this instance on its
 * own views and dialog. Each callback passes straight to a native method bound when the class
 * loads.
 */
package jalrivik;

public class RegisterFragment
	extends TitledDialogFragment
	implements
		mono.android.IGCUserPeer,
		android.view.View.OnFocusChangeListener,
		android.content.DialogInterface.OnDismissListener,
		android.view.View.OnTouchListener
{
/** @hide */
	public static final String __md_methods =
			"n_onViewCreated:(Landroid/view/View;Landroid/os/Bundle;)V:GetOnViewCreated_Landroid_view_View_Landroid_os_Bundle_Handler\n" +
			"n_onDismiss:(Landroid/content/DialogInterface;)V:GetOnDismiss_Landroid_content_DialogInterface_Handler\n" +
			"n_onFocusChange:(Landroid/view/View;Z)V:GetOnFocusChange_Landroid_view_View_ZHandler:Android.Views.View/IOnFocusChangeListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"n_onTouch:(Landroid/view/View;Landroid/view/MotionEvent;)Z:GetOnTouch_Landroid_view_View_Landroid_view_MotionEvent_Handler:Android.Views.View/IOnTouchListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
	static {
		// In __md_methods, each entry is name:signature:handler, with entries ending in a newline.
		// The focus and touch entries add a fourth field naming an interface invoker, because
		// those methods come from listener interfaces and not from the base class.
		mono.android.Runtime.register ("Selfcare.Droid.RegisterFragment, SelfcareOoredoo.Droid", RegisterFragment.class, __md_methods);
	}


	public RegisterFragment ()
	{
		super ();
		if (getClass () == RegisterFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.RegisterFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public RegisterFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == RegisterFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.RegisterFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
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
		// Serves both as the fragment's override and as DialogInterface.OnDismissListener, so the
		// same managed handler runs however the dismissal is reported.
		n_onDismiss (dialog);
	}

	private native void n_onDismiss (android.content.DialogInterface dialog);


	@Override
	public void onFocusChange (android.view.View view, boolean hasFocus)
	{
		// hasFocus is false when view loses focus, so managed code can act when the user leaves a
		// field.
		n_onFocusChange (view, hasFocus);
	}

	private native void n_onFocusChange (android.view.View view, boolean hasFocus);


	@Override
	public boolean onTouch (android.view.View view, android.view.MotionEvent event)
	{
		// Returning true consumes the touch, so the view's own handling, such as focusing or
		// opening the keyboard, is skipped; false lets it go ahead.
		return n_onTouch (view, event);
	}

	private native boolean n_onTouch (android.view.View view, android.view.MotionEvent event);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The reference list is created on first use and emptied, not discarded, when references
		// are cleared.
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
