package crc64d68d4dde2e45e019;

/**
 * Java peer of a managed base activity. It overrides nothing, so every callback keeps the Java
 * implementation of its superclass unless a subclass routes it to managed code.
 */
public class AppCompatActivityBase
	extends androidx.appcompat.app.AppCompatActivity
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Base.AppCompatActivityBase, SelfcareOoredoo.Droid", AppCompatActivityBase.class, __md_methods);
	}


	public AppCompatActivityBase ()
	{
		super ();
		if (getClass () == AppCompatActivityBase.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Base.AppCompatActivityBase, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public AppCompatActivityBase (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == AppCompatActivityBase.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Base.AppCompatActivityBase, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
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
