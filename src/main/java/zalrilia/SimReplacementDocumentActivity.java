/*
 * Document step of SIM replacement, backed by a managed peer. It adds no Java overrides to
 * Matrixx20BaseNavigationActivity_1: it registers its type, activates the peer from either
 * constructor, and holds the references the runtime asks it to keep.
 */
package zalrilia;

public class SimReplacementDocumentActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// No native methods are bound, so adding a Java override here would need a matching entry
		// to reach managed code.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.SimReplacementDocumentActivity, SelfcareOoredoo.Droid", SimReplacementDocumentActivity.class, __md_methods);
	}


	public SimReplacementDocumentActivity ()
	{
		super ();
		if (getClass () == SimReplacementDocumentActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.SimReplacementDocumentActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public SimReplacementDocumentActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// Activation is skipped for subclass instances because the check requires this exact
		// class.
		if (getClass () == SimReplacementDocumentActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.SimReplacementDocumentActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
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
