/*
 * Java-side peer for a dialog that adds no Java-visible overrides to its superclass. The empty
 * method list leaves all callbacks inherited. Both constructors forward to the superclass, then
 * activate the managed type when this exact class is being built.
 */
package minebex;

public class OoConfirmationMessageDialog
	extends minebex.OoBaseDialog
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// No overrides, so nothing is bound to native code.
		__md_methods = 
			"";
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoConfirmationMessageDialog, SelfcareOoredoo.Droid.Services", OoConfirmationMessageDialog.class, __md_methods);
	}


	public OoConfirmationMessageDialog (android.content.Context context, int themeResId)
	{
		super (context, themeResId);
		// Context and Int32 appear in the managed signature in the same order as in the argument
		// array.
		if (getClass () == OoConfirmationMessageDialog.class)
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoConfirmationMessageDialog, SelfcareOoredoo.Droid.Services", "Android.Content.Context, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, themeResId });
	}


	public OoConfirmationMessageDialog (android.content.Context context)
	{
		super (context);
		if (getClass () == OoConfirmationMessageDialog.class)
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoConfirmationMessageDialog, SelfcareOoredoo.Droid.Services", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	/**
	 * Holds references added from the managed side; created on first use.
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
		// Does nothing until a reference has been added.
		if (refList != null)
			refList.clear ();
	}
}
