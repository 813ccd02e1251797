/*
 * Java peer for a managed activity whose only forwarded callback is onResume. Loading the class
 * registers it with the Mono runtime, and each constructor activates the matching managed object.
 */
package zalrilia;

import priraren.BaseSideAndStickyMenuActivity_1;

public class SpecialOfferAndBenefitsActivity
	extends BaseSideAndStickyMenuActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Binds this Java peer to its managed type in the Mono runtime
	static {
		// Each entry holds the native method name, its JNI signature and the managed handler
		// getter, ending in a newline; "()V" means no arguments and a void return.
		__md_methods = 
			"n_onResume:()V:GetOnResumeHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.SpecialOfferAndBenefitsActivity, SelfcareOoredoo.Droid", SpecialOfferAndBenefitsActivity.class, __md_methods);
	}


	public SpecialOfferAndBenefitsActivity ()
	{
		super ();
		if (getClass () == SpecialOfferAndBenefitsActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.SpecialOfferAndBenefitsActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public SpecialOfferAndBenefitsActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// The signature string names the managed parameter type, so the int layout id reaches the
		// managed constructor that takes one integer.
		if (getClass () == SpecialOfferAndBenefitsActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.SpecialOfferAndBenefitsActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onResume ()
	{
		// The base onResume is not called on the Java side, so any call to it has to come from the
		// managed handler.
		n_onResume ();
	}

	private native void n_onResume ();


	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// References are only appended; duplicates are kept as separate entries.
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

	private java.util.ArrayList refList;
}
