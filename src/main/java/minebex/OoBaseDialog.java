/*
 * Pairs a plain android.app.Dialog with a managed type. The static block registers the pairing,
 * the Context and Context-plus-theme constructors each activate a managed peer with the same
 * arguments, and the reference methods hold and release objects the runtime attaches.
 */
package minebex;

/**
 * Java peer of a managed base dialog. It overrides nothing; subclasses route their own callbacks
 * to managed code.
 */
public class OoBaseDialog
	extends android.app.Dialog
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoBaseDialog, SelfcareOoredoo.Droid.Services", OoBaseDialog.class, __md_methods);
	}


	public OoBaseDialog (android.content.Context context)
	{
		super (context);
		// Skipped when a subclass is under construction, leaving peer creation to that subclass.
		if (getClass () == OoBaseDialog.class)
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoBaseDialog, SelfcareOoredoo.Droid.Services", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	public OoBaseDialog (android.content.Context context, int themeResId)
	{
		super (context, themeResId);
		// The two-type signature string tells the runtime which managed constructor to call for
		// the context and theme arguments.
		if (getClass () == OoBaseDialog.class)
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoBaseDialog, SelfcareOoredoo.Droid.Services", "Android.Content.Context, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, themeResId });
	}

	/**
	 * Null until the first add. Clearing drops the entries but not the list.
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
