/*
 * Links a DialogFragment class to its managed counterpart. Loading the class registers it, and
 * constructing it activates a managed peer unless a subclass is being built. The runtime can
 * attach objects to an instance and later release them all.
 */
package jalrivik;

/**
 * Java peer of a managed base dialog fragment. It overrides nothing; subclasses route their own
 * callbacks to managed code.
 */
public class NavigationDialogFragment
	extends androidx.fragment.app.DialogFragment
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.NavigationDialogFragment, SelfcareOoredoo.Droid", NavigationDialogFragment.class, __md_methods);
	}


	public NavigationDialogFragment ()
	{
		super ();
		// getClass() returns the runtime class, so this is false for any subclass and the peer is
		// then left to the subclass.
		if (getClass () == NavigationDialogFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.NavigationDialogFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public NavigationDialogFragment (int contentLayoutId)
	{
		// The signature string selects the managed constructor taking one Int32, which receives
		// contentLayoutId.
		super (contentLayoutId);
		if (getClass () == NavigationDialogFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.NavigationDialogFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	/**
	 * The list is created on the first add, so an instance that is never given a reference holds
	 * no list.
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
