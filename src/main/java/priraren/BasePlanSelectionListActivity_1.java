/*
 * Java peer for a managed plan-selection list activity that overrides no callbacks. Class loading
 * registers it with the runtime, constructors create the managed object, and refList pins objects
 * the runtime adds.
 */
package priraren;

public class BasePlanSelectionListActivity_1
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Base.BasePlanSelectionListActivity`1, SelfcareOoredoo.Droid", BasePlanSelectionListActivity_1.class, __md_methods);
	}


	public BasePlanSelectionListActivity_1 ()
	{
		super ();
		if (getClass () == BasePlanSelectionListActivity_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BasePlanSelectionListActivity`1, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	public BasePlanSelectionListActivity_1 (int contentLayoutId)
	{
		super (contentLayoutId);
		// The layout id goes to the superclass first, then to the managed constructor picked by
		// the System.Int32 signature string, with the same value in the argument array.
		if (getClass () == BasePlanSelectionListActivity_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BasePlanSelectionListActivity`1, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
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
