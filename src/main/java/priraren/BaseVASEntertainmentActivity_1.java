/*
 * Java peer for a managed entertainment activity that overrides no callbacks. Registration happens
 * once, at class load, and constructors activate the managed object.
 */
package priraren;

public class BaseVASEntertainmentActivity_1
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// The first argument pairs the managed type name with its assembly name; the empty method
		// table means no native methods are bound.
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Base.BaseVASEntertainmentActivity`1, SelfcareOoredoo.Droid", BaseVASEntertainmentActivity_1.class, __md_methods);
	}


	public BaseVASEntertainmentActivity_1 ()
	{
		super ();
		if (getClass () == BaseVASEntertainmentActivity_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BaseVASEntertainmentActivity`1, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	public BaseVASEntertainmentActivity_1 (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == BaseVASEntertainmentActivity_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BaseVASEntertainmentActivity`1, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}

	private java.util.ArrayList refList;
	@java.lang.Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@java.lang.Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
