/*
 * Java peer for a managed dialog type. Android calls onCreate, onDetachedFromWindow and
 * onFocusChange, and each one forwards its arguments to a native method whose managed
 * implementation is bound by the table the static block registers. Registration runs once, when
 * the class is initialized, which happens before any instance can call a native method. Each
 * constructor runs the Java superclass constructor first. It then activates the managed
 * counterpart only when this exact class is being built. The refList keeps Java objects reachable
 * for the managed side until it is cleared.
 */
package minebex;

public class OoSignUpDialog
	extends minebex.OoBaseBindingDialog_1
	implements
		mono.android.IGCUserPeer,
		android.view.View.OnFocusChangeListener
{
	/**
	 * Each entry gives a name, a JNI signature, a handler getter and optionally a managed
	 * interface invoker type, separated by colons. Entries end with a newline, and the trailing
	 * empty string closes the list.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onDetachedFromWindow:()V:GetOnDetachedFromWindowHandler\n" +
			"n_onFocusChange:(Landroid/view/View;Z)V:GetOnFocusChange_Landroid_view_View_ZHandler:Android.Views.View/IOnFocusChangeListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoSignUpDialog, SelfcareOoredoo.Droid.Services", OoSignUpDialog.class, __md_methods);
	}


	public OoSignUpDialog (android.content.Context context, int themeResId)
	{
		super (context, themeResId);
		// The exact-class check skips activation while a subclass constructor is running, because
		// that subclass activates under its own type name and signature.
		if (getClass () == OoSignUpDialog.class) {
			// The second argument lists the managed parameter types separated by colons, in the
			// same order as the Object array.
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoSignUpDialog, SelfcareOoredoo.Droid.Services", "Android.Content.Context, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, themeResId });
		}
	}


	public OoSignUpDialog (android.content.Context context)
	{
		super (context);
		if (getClass () == OoSignUpDialog.class) {
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoSignUpDialog, SelfcareOoredoo.Droid.Services", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);


	@Override
	public void onDetachedFromWindow ()
	{
		n_onDetachedFromWindow ();
	}

	private native void n_onDetachedFromWindow ();


	/**
	 * Unlike the two lifecycle overrides, this method comes from OnFocusChangeListener, so its
	 * table entry also names the interface invoker.
	 */
	@Override
	public void onFocusChange (android.view.View view, boolean hasFocus)
	{
		n_onFocusChange (view, hasFocus);
	}

	private native void n_onFocusChange (android.view.View view, boolean hasFocus);

	private java.util.ArrayList refList;
	/**
	 * The list is created on first use, so instances that never hold references allocate nothing.
	 * Added objects stay strongly reachable until monodroidClearReferences runs.
	 */
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated. If nothing was ever added, this does nothing.
	 */
	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
