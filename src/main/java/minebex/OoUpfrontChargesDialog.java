/*
 * Java peer for a managed dialog that overrides no Android callbacks. Its registered method table
 * is empty, and all behaviour comes from the superclass and the managed object activated at
 * construction. Each constructor runs the Java superclass constructor and then activates the
 * managed instance, but only when this exact class is constructed.
 */
package minebex;

public class OoUpfrontChargesDialog
	extends minebex.OoBaseDialog
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Even with an empty table, registration still binds the managed type name to this class.
		__md_methods = 
			"";
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoUpfrontChargesDialog, SelfcareOoredoo.Droid.Services", OoUpfrontChargesDialog.class, __md_methods);
	}


	public OoUpfrontChargesDialog (android.content.Context context, int themeResId)
	{
		super (context, themeResId);
		if (getClass () == OoUpfrontChargesDialog.class) {
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoUpfrontChargesDialog, SelfcareOoredoo.Droid.Services", "Android.Content.Context, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, themeResId });
		}
	}


	public OoUpfrontChargesDialog (android.content.Context context)
	{
		super (context);
		if (getClass () == OoUpfrontChargesDialog.class) {
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoUpfrontChargesDialog, SelfcareOoredoo.Droid.Services", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}

	/**
	 * Holds objects the managed side asks to keep alive; it stays null until the first reference
	 * is added.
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
