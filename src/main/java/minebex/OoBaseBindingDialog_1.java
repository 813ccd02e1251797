/*
 * Java-side peer for a dialog subclass whose managed counterpart overrides onAttachedToWindow.
 * Both constructors pass their arguments to the superclass and then activate the managed type.
 * Java subclasses such as the security-deposit dialog inherit the forwarding of
 * onAttachedToWindow.
 */
package minebex;

public class OoBaseBindingDialog_1
	extends minebex.OoBaseDialog
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onAttachedToWindow:()V:GetOnAttachedToWindowHandler\n" +
			"";
		// Registration pairs the managed type name with this class and its single override entry.
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoBaseBindingDialog`1, SelfcareOoredoo.Droid.Services", OoBaseBindingDialog_1.class, __md_methods);
	}


	public OoBaseBindingDialog_1 (android.content.Context context, int themeResId)
	{
		super (context, themeResId);
		// The managed signature lists two parameter types separated by a colon, Context then
		// Int32, in the same order as the argument array.
		if (getClass () == OoBaseBindingDialog_1.class)
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoBaseBindingDialog`1, SelfcareOoredoo.Droid.Services", "Android.Content.Context, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, themeResId });
	}


	public OoBaseBindingDialog_1 (android.content.Context context)
	{
		super (context);
		if (getClass () == OoBaseBindingDialog_1.class)
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoBaseBindingDialog`1, SelfcareOoredoo.Droid.Services", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	/**
	 * Forwards with no super call, so attach handling is whatever the managed handler does.
	 */
	public void onAttachedToWindow ()
	{
		n_onAttachedToWindow ();
	}

	private native void n_onAttachedToWindow ();

	/**
	 * Keeps objects added by the managed side strongly reachable from this dialog until cleared.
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
