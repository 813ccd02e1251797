/*
 * Java-side peer that links a managed navigation activity to Android without overriding any
 * callbacks. The static block records the type mapping with the Mono runtime, each constructor
 * builds the Java superclass and then, for exact instances only, activates the managed object, and
 * refList pins runtime-supplied references.
 */
package zalvodor;

public class MNPChooseOperatorActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// This table is empty because no native methods are declared here.
		__md_methods =
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.MNPChooseOperatorActivity, SelfcareOoredoo.Droid", MNPChooseOperatorActivity.class, __md_methods);
	}


	public MNPChooseOperatorActivity ()
	{
		super ();
		// Comparing getClass with this class leaves activation to subclasses' own constructors, so
		// only one managed object is created.
		if (getClass () == MNPChooseOperatorActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.MNPChooseOperatorActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public MNPChooseOperatorActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// The Int32 signature string selects the managed constructor that takes the layout id.
		if (getClass () == MNPChooseOperatorActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.MNPChooseOperatorActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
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
		// This does nothing when no reference was ever added.
		if (refList != null)
			refList.clear ();
	}
}
