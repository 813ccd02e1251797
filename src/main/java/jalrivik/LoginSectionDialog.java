/*
 * Binds a DialogFragment subclass to a managed type. The static block registers the class with the
 * runtime, each constructor asks the runtime for a managed peer, and the two reference methods let
 * the runtime hold objects through this instance.
 */
package jalrivik;

/**
 * Java peer of a managed base dialog fragment. It overrides nothing; subclasses route their own
 * callbacks to managed code.
 */
public class LoginSectionDialog
	extends androidx.fragment.app.DialogFragment
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// An empty method list registers no Java-to-managed overrides for this class.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.LoginSectionDialog, SelfcareOoredoo.Droid", LoginSectionDialog.class, __md_methods);
	}


	public LoginSectionDialog ()
	{
		super ();
		// Only the exact class activates here. A subclass skips this step so that its own
		// constructor creates the peer for the derived managed type.
		if (getClass () == LoginSectionDialog.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.LoginSectionDialog, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public LoginSectionDialog (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == LoginSectionDialog.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.LoginSectionDialog, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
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
