package jalrivik;

/**
 * Java peer of a managed base activity. It overrides nothing, so every callback keeps the Java
 * implementation of its superclass unless a subclass routes it to managed code.
 */
public class Matrixx20OBNavigationActivity_1
	extends androidx.appcompat.app.AppCompatActivity
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Matrixx20OBNavigationActivity`1, SelfcareOoredoo.Droid", Matrixx20OBNavigationActivity_1.class, __md_methods);
	}


	public Matrixx20OBNavigationActivity_1 ()
	{
		super ();
		if (getClass () == Matrixx20OBNavigationActivity_1.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Matrixx20OBNavigationActivity`1, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public Matrixx20OBNavigationActivity_1 (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == Matrixx20OBNavigationActivity_1.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Matrixx20OBNavigationActivity`1, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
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
