/*
 * Dialog subclass that overrides no callbacks and links each directly built instance to a managed
 * peer through the Mono runtime; all behavior beyond construction comes from its parent and that
 * peer.
 */
package galberel;

public class MessageDialog
	extends galberel.BaseDialog
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Sections.Base.MessageDialog, SelfcareOoredoo.Droid", MessageDialog.class, __md_methods);
	}


	public MessageDialog (android.content.Context context, int themeResId)
	{
		super (context, themeResId);
		// The signature string lists the parameter types separated by a colon, in the same order
		// as the argument array, so the context and theme id reach the peer's matching
		// constructor.
		if (getClass () == MessageDialog.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.Base.MessageDialog, SelfcareOoredoo.Droid", "Android.Content.Context, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, themeResId });
	}


	public MessageDialog (android.content.Context context)
	{
		super (context);
		if (getClass () == MessageDialog.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.Base.MessageDialog, SelfcareOoredoo.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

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
