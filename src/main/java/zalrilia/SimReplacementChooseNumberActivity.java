/*
 * Number-choosing step of SIM replacement, registered with the managed runtime and given no native
 * overrides. Both constructors first run the superclass constructor and then activate the managed
 * peer, with the int variant passing contentLayoutId through.
 */
package zalrilia;

public class SimReplacementChooseNumberActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Empty table: all callbacks resolve to Matrixx20BaseNavigationActivity_1.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.SimReplacementChooseNumberActivity, SelfcareOoredoo.Droid", SimReplacementChooseNumberActivity.class, __md_methods);
	}


	public SimReplacementChooseNumberActivity ()
	{
		super ();
		if (getClass () == SimReplacementChooseNumberActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.SimReplacementChooseNumberActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public SimReplacementChooseNumberActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// The layout id travels as a boxed Integer in the argument array, described to the managed
		// side by the System.Int32 type name.
		if (getClass () == SimReplacementChooseNumberActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.SimReplacementChooseNumberActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
