/*
 * Registers this DialogFragment class with the managed runtime when the class loads. Either
 * constructor then creates a matching managed peer, and the two reference methods keep or drop
 * objects the runtime attaches to the instance.
 */
package jalrivik;

/**
 * Java peer of a managed base dialog fragment. It overrides nothing; subclasses route their own
 * callbacks to managed code.
 */
public class TitledDialogFragment
	extends androidx.fragment.app.DialogFragment
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.TitledDialogFragment, SelfcareOoredoo.Droid", TitledDialogFragment.class, __md_methods);
	}


	public TitledDialogFragment ()
	{
		super ();
		// A subclass also passes through here via super(), but the check skips it so the peer is
		// created only once, by the subclass.
		if (getClass () == TitledDialogFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.TitledDialogFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public TitledDialogFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == TitledDialogFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.TitledDialogFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	private java.util.ArrayList refList;
	/**
	 * Appends without checking for duplicates, so the same object added twice is held twice.
	 */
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
		// If nothing was ever added, this does nothing. Otherwise it empties the list but keeps it
		// for later adds.
		if (refList != null)
			refList.clear ();
	}
}
