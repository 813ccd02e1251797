/*
 * Java peer for a managed OTP verification activity that sends the back press to managed code. The
 * static block binds the native method through a one-entry table before any instance exists.
 * Constructors activate the managed object, and refList pins objects the runtime adds.
 */
package priraren;

public class BaseVerifyOTPActivity_1
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Base.BaseVerifyOTPActivity`1, SelfcareOoredoo.Droid", BaseVerifyOTPActivity_1.class, __md_methods);
	}


	public BaseVerifyOTPActivity_1 ()
	{
		super ();
		if (getClass () == BaseVerifyOTPActivity_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BaseVerifyOTPActivity`1, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	public BaseVerifyOTPActivity_1 (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == BaseVerifyOTPActivity_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BaseVerifyOTPActivity`1, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	@java.lang.Override
	public void onBackPressed ()
	{
		// super.onBackPressed() is not called from Java, so the activity closes on back only if
		// the managed handler does it.
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();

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
		if (refList != null)
			refList.clear ();
	}
}
