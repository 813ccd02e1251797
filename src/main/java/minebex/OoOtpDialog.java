/*
 * Java-side peer for a dialog whose managed counterpart handles creation and detachment from the
 * window. Class loading registers two overrides. Each constructor activates the managed type.
 * onCreate and onDetachedFromWindow forward to native methods with no Java-side superclass call,
 * so the managed handlers determine both steps.
 */
package minebex;

public class OoOtpDialog
	extends minebex.OoBaseDialog
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Two entries, one for onCreate taking a Bundle and one for the no-argument
		// onDetachedFromWindow.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onDetachedFromWindow:()V:GetOnDetachedFromWindowHandler\n" +
			"";
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoOtpDialog, SelfcareOoredoo.Droid.Services", OoOtpDialog.class, __md_methods);
	}


	public OoOtpDialog (android.content.Context context, int themeResId)
	{
		super (context, themeResId);
		// The exact-class check keeps a Java subclass from creating this managed type instead of
		// its own.
		if (getClass () == OoOtpDialog.class)
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoOtpDialog, SelfcareOoredoo.Droid.Services", "Android.Content.Context, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, themeResId });
	}


	public OoOtpDialog (android.content.Context context)
	{
		super (context);
		if (getClass () == OoOtpDialog.class)
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoOtpDialog, SelfcareOoredoo.Droid.Services", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	/**
	 * Forwards the saved-state bundle, which can be null, without calling super.
	 */
	public void onCreate (android.os.Bundle bundle)
	{
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);


	/**
	 * Runs when the dialog's window detaches; any cleanup is done by the managed handler.
	 */
	public void onDetachedFromWindow ()
	{
		n_onDetachedFromWindow ();
	}

	private native void n_onDetachedFromWindow ();

	/**
	 * Keeps objects added by the managed side strongly reachable until monodroidClearReferences.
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
		if (refList != null)
			refList.clear ();
	}
}
