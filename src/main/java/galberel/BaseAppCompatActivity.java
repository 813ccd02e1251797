/*
 * Registers an AppCompat activity with the Mono runtime and overrides no callbacks, so its
 * behavior comes from the parent class and from the managed peer created on construction.
 */
package galberel;

public class BaseAppCompatActivity
	extends androidx.appcompat.app.AppCompatActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Sections.Base.BaseAppCompatActivity, SelfcareOoredoo.Droid", BaseAppCompatActivity.class, __md_methods);
	}


	public BaseAppCompatActivity ()
	{
		super ();
		// The empty signature string and empty argument array select the peer's parameterless
		// constructor, and a subclass skips this step.
		if (getClass () == BaseAppCompatActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.Base.BaseAppCompatActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public BaseAppCompatActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == BaseAppCompatActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.Base.BaseAppCompatActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	/**
	 * Created lazily on the first add, this keeps added objects reachable while the activity is.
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
