package priraren;

/**
 * Java peer of a managed base activity. It overrides nothing, so every callback keeps the Java
 * implementation of its superclass unless a subclass routes it to managed code.
 */
public class B2BBaseSideMenuActivity_1
	extends androidx.appcompat.app.AppCompatActivity
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Base.B2BBaseSideMenuActivity`1, SelfcareOoredoo.Droid", B2BBaseSideMenuActivity_1.class, __md_methods);
	}


	public B2BBaseSideMenuActivity_1 ()
	{
		super ();
		if (getClass () == B2BBaseSideMenuActivity_1.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.B2BBaseSideMenuActivity`1, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public B2BBaseSideMenuActivity_1 (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == B2BBaseSideMenuActivity_1.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.B2BBaseSideMenuActivity`1, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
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
