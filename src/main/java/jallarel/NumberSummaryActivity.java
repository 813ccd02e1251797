/*
 * Registers this activity with the Mono runtime and creates its managed counterpart on
 * construction. It is built on the navigation base activity rather than the side-menu one, and the
 * empty method list means no overrides are forwarded from Java.
 */
package jallarel;

public class NumberSummaryActivity
	extends priraren.B2BBaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.NumberSummaryActivity, SelfcareOoredoo.Droid", NumberSummaryActivity.class, __md_methods);
	}


	public NumberSummaryActivity ()
	{
		super ();
		if (getClass () == NumberSummaryActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.NumberSummaryActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	public NumberSummaryActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// Without the exact-class test, a subclass would activate twice: once here under this type
		// name and once in its own constructor.
		if (getClass () == NumberSummaryActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.NumberSummaryActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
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
