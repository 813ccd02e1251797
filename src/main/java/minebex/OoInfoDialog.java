/*
 * Java-side peer for a dialog with no overridden callbacks, registered so the Mono runtime can map
 * it to its managed type. The constructors pass arguments up and activate the managed object only
 * for this exact class.
 */
package minebex;

public class OoInfoDialog
	extends minebex.OoBaseDialog
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Registers the type with an empty override list.
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoInfoDialog, SelfcareOoredoo.Droid.Services", OoInfoDialog.class, __md_methods);
	}


	public OoInfoDialog (android.content.Context context, int themeResId)
	{
		super (context, themeResId);
		// Subclasses skip activation here and perform it in their own constructors.
		if (getClass () == OoInfoDialog.class)
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoInfoDialog, SelfcareOoredoo.Droid.Services", "Android.Content.Context, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, themeResId });
	}


	public OoInfoDialog (android.content.Context context)
	{
		super (context);
		if (getClass () == OoInfoDialog.class)
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoInfoDialog, SelfcareOoredoo.Droid.Services", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	/**
	 * Lazily allocated store of strong references that keeps added objects reachable.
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
		// Clearing leaves the list allocated for reuse.
		if (refList != null)
			refList.clear ();
	}
}
