/*
 * Java-side peer for a dialog with no Java-visible overrides. The empty method list means every
 * callback runs as inherited from its superclass. Its constructors only pass arguments up and
 * activate the managed type.
 */
package minebex;

public class OoBlinkDialog
	extends minebex.OoBaseDialog
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Empty list, so no native methods are bound for this class.
		__md_methods = 
			"";
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoBlinkDialog, SelfcareOoredoo.Droid.Services", OoBlinkDialog.class, __md_methods);
	}


	public OoBlinkDialog (android.content.Context context, int themeResId)
	{
		super (context, themeResId);
		// Skipped for subclasses so that only the most-derived class activates a managed peer.
		if (getClass () == OoBlinkDialog.class)
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoBlinkDialog, SelfcareOoredoo.Droid.Services", "Android.Content.Context, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, themeResId });
	}


	public OoBlinkDialog (android.content.Context context)
	{
		// Single-argument form. The managed signature names only the Context type.
		super (context);
		if (getClass () == OoBlinkDialog.class)
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoBlinkDialog, SelfcareOoredoo.Droid.Services", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	/**
	 * Allocated lazily and emptied, not discarded, by monodroidClearReferences.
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
