/*
 * Java peer for a managed donation activity with an empty method table, so it overrides no
 * callbacks. The static block registers the class, and each constructor activates the managed
 * object after the superclass chain has run.
 */
package priraren;

public class BaseVASDonationActivity_1
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Base.BaseVASDonationActivity`1, SelfcareOoredoo.Droid", BaseVASDonationActivity_1.class, __md_methods);
	}


	public BaseVASDonationActivity_1 ()
	{
		super ();
		if (getClass () == BaseVASDonationActivity_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BaseVASDonationActivity`1, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	public BaseVASDonationActivity_1 (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == BaseVASDonationActivity_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BaseVASDonationActivity`1, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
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
		// Clearing empties the list but keeps it allocated, so later adds reuse the same list; a
		// list that was never created stays null.
		if (refList != null)
			refList.clear ();
	}
}
