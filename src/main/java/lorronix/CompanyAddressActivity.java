/*
 * Binds an activity built on the base navigation activity to a managed .NET type and routes only
 * the back-press callback into managed code. Construction activates the managed peer once the Java
 * base is built. Pressing back calls the native n_onBackPressed, which the runtime links to the
 * handler named in the registration list.
 */
package lorronix;

public class CompanyAddressActivity
	extends priraren.B2BBaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry has the form name:JNI signature:handler getter, and ()V means no arguments
		// and no result.
		__md_methods = 
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.CompanyAddressActivity, SelfcareOoredoo.Droid", CompanyAddressActivity.class, __md_methods);
	}


	public CompanyAddressActivity ()
	{
		super ();
		if (getClass () == CompanyAddressActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.CompanyAddressActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public CompanyAddressActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == CompanyAddressActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.CompanyAddressActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}

	@Override
	public void onBackPressed ()
	{
		// The base onBackPressed is not called here, so any default back behaviour depends on the
		// managed handler.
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
