/*
 * Connects an activity built on the base navigation activity with a managed .NET type, and
 * forwards only the back press to managed code. Class loading registers the binding, and each
 * constructor activates the managed peer after the Java base is ready. The reference list keeps
 * runtime-supplied objects reachable until it is cleared.
 */
package lorronix;

public class CompanyRegistrationStatusActivity
	extends priraren.B2BBaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The single entry pairs the native n_onBackPressed and its JNI signature ()V with the
		// managed handler getter.
		__md_methods = 
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.CompanyRegistrationStatusActivity, SelfcareOoredoo.Droid", CompanyRegistrationStatusActivity.class, __md_methods);
	}


	public CompanyRegistrationStatusActivity ()
	{
		super ();
		if (getClass () == CompanyRegistrationStatusActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.CompanyRegistrationStatusActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public CompanyRegistrationStatusActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == CompanyRegistrationStatusActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.CompanyRegistrationStatusActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}

	@Override
	public void onBackPressed ()
	{
		// Hands the back press entirely to managed code; the base implementation is not called
		// here.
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
