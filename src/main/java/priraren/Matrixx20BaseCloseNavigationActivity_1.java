/*
 * Loading the class registers a managed type name, with an empty method list, through
 * mono.android.Runtime. Each constructor asks TypeManager to activate that managed type for the
 * new instance, and refList keeps the objects the runtime adds until it clears them.
 */
package priraren;

/**
 * Java peer of a managed base activity. It overrides nothing, so every callback keeps the Java
 * implementation of its superclass unless a subclass routes it to managed code.
 */
public class Matrixx20BaseCloseNavigationActivity_1
	extends androidx.appcompat.app.AppCompatActivity
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Base.Matrixx20BaseCloseNavigationActivity`1, SelfcareOoredoo.Droid", Matrixx20BaseCloseNavigationActivity_1.class, __md_methods);
	}


	public Matrixx20BaseCloseNavigationActivity_1 ()
	{
		super ();
		// The check skips activation while a subclass is being constructed, so only the exact
		// class activates here. The empty signature string selects the managed constructor that
		// takes no arguments.
		if (getClass () == Matrixx20BaseCloseNavigationActivity_1.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.Matrixx20BaseCloseNavigationActivity`1, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public Matrixx20BaseCloseNavigationActivity_1 (int contentLayoutId)
	{
		super (contentLayoutId);
		// The signature names the managed Int32 type, so the layout id reaches the matching
		// one-argument managed constructor.
		if (getClass () == Matrixx20BaseCloseNavigationActivity_1.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.Matrixx20BaseCloseNavigationActivity`1, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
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
