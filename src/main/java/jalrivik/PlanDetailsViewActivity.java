/*
 * Registers an empty method list with the runtime, so this Matrixx20OBNavigationActivity_1
 * subclass forwards no callbacks of its own. Its Java behavior is inherited, and it adds only peer
 * activation and the reference list.
 */
package jalrivik;

public class PlanDetailsViewActivity
	extends jalrivik.Matrixx20OBNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.PlanDetailsViewActivity, SelfcareOoredoo.Droid", PlanDetailsViewActivity.class, __md_methods);
	}


	public PlanDetailsViewActivity ()
	{
		super ();
		// Activation is skipped for subclasses so that only the most derived class activates the
		// peer, under its own type name.
		if (getClass () == PlanDetailsViewActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.PlanDetailsViewActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public PlanDetailsViewActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == PlanDetailsViewActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.PlanDetailsViewActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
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
