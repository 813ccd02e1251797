/*
 * Abstract fragment base that overrides no callbacks and is registered with the Mono runtime, so
 * that subclass instances are backed by a managed peer.
 */
package galberel;

public abstract class BaseTitledFragment
	extends androidx.fragment.app.Fragment
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Sections.Base.BaseTitledFragment, SelfcareOoredoo.Droid", BaseTitledFragment.class, __md_methods);
	}


	public BaseTitledFragment ()
	{
		super ();
		if (getClass () == BaseTitledFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.Base.BaseTitledFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The layout resource id goes to the fragment superclass constructor before anything else
	 * runs.
	 */
	public BaseTitledFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == BaseTitledFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.Base.BaseTitledFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	/**
	 * Created on the first add; clearing it later keeps the now-empty list for reuse.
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
