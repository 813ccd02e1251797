package zalrilia;

/**
 * Java peer for a managed activity that overrides no Java methods itself.
 */
public class OBMigrationActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// An empty list means no override here calls into managed code.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.OBMigrationActivity, SelfcareOoredoo.Droid", OBMigrationActivity.class, __md_methods);
	}


	public OBMigrationActivity ()
	{
		super ();
		// Skipped for subclasses, so each managed type is activated only once.
		if (getClass () == OBMigrationActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.OBMigrationActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public OBMigrationActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == OBMigrationActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.OBMigrationActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	private java.util.ArrayList refList;
	/**
	 * The list is created on first use; clearing keeps it allocated.
	 */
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
