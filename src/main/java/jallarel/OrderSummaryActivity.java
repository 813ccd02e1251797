/*
 * Registers this side-menu-based activity with the Mono runtime and activates its managed
 * counterpart. The method list binds only onBackPressed, so the back key is handled entirely by
 * managed code.
 */
package jallarel;

public class OrderSummaryActivity
	extends priraren.B2BBaseSideMenuActivity_1
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		// The single entry maps n_onBackPressed, whose JNI signature ()V means no arguments and a
		// void result, to its handler getter.
		__md_methods = 
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.OrderSummaryActivity, SelfcareOoredoo.Droid", OrderSummaryActivity.class, __md_methods);
	}


	public OrderSummaryActivity ()
	{
		super ();
		if (getClass () == OrderSummaryActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.OrderSummaryActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	public OrderSummaryActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == OrderSummaryActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.OrderSummaryActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	@Override
	public void onBackPressed ()
	{
		// super.onBackPressed is not called here, so base-class back handling runs only if the
		// managed handler invokes it.
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();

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
