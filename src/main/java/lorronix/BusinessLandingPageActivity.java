/*
 * Binds an activity built on the base navigation activity to its managed .NET counterpart and
 * overrides no callbacks, so its behaviour comes from the base class and the managed peer. Its two
 * constructors mirror the base ones and then activate the peer. The reference list holds objects
 * the runtime asks it to keep.
 */
package lorronix;

public class BusinessLandingPageActivity
	extends priraren.B2BBaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.BusinessLandingPageActivity, SelfcareOoredoo.Droid", BusinessLandingPageActivity.class, __md_methods);
	}


	public BusinessLandingPageActivity ()
	{
		super ();
		if (getClass () == BusinessLandingPageActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.BusinessLandingPageActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public BusinessLandingPageActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// contentLayoutId goes both to the base constructor and, boxed as an Integer, to the
		// managed constructor whose signature is System.Int32.
		if (getClass () == BusinessLandingPageActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.BusinessLandingPageActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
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
