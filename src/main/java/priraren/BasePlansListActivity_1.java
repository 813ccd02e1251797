/*
 * Java peer for a managed plans-list activity with an empty method table, so every callback is
 * inherited. Registration runs in the static block and activation in each constructor.
 */
package priraren;

public class BasePlansListActivity_1
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Base.BasePlansListActivity`1, SelfcareOoredoo.Droid", BasePlansListActivity_1.class, __md_methods);
	}


	public BasePlansListActivity_1 ()
	{
		super ();
		if (getClass () == BasePlansListActivity_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BasePlansListActivity`1, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	public BasePlansListActivity_1 (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == BasePlansListActivity_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BasePlansListActivity`1, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}

	/**
	 * The list is created on the first add and stays null until then; ArrayList keeps duplicates
	 * and null entries exactly as they are added.
	 */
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
