/*
 * Binds a login-flow activity to a managed peer and forwards only the back-button press. The Java
 * override does not call super, so whether the activity finishes on back depends entirely on the
 * managed handler. Construction and reference keeping follow the shared pattern.
 */
package zalvodor;

public class VerifyOTPActivity
	extends priraren.BaseLoginFlowActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"";
		// The managed type lives in an Activities namespace, and this name must match it for
		// binding to succeed.
		mono.android.Runtime.register ("Selfcare.Droid.Activities.VerifyOTPActivity, SelfcareOoredoo.Droid", VerifyOTPActivity.class, __md_methods);
	}


	public VerifyOTPActivity ()
	{
		super ();
		if (getClass () == VerifyOTPActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.VerifyOTPActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public VerifyOTPActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == VerifyOTPActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.VerifyOTPActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onBackPressed ()
	{
		// The default back behaviour is replaced here rather than extended.
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();

	/**
	 * The list stays null until the managed peer first adds a reference.
	 */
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
