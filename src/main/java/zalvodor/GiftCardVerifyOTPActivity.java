/*
 * Java-side peer for a managed activity on the OTP-verification base. It sends back-button presses
 * into managed code through a native method that is registered when the class loads. Constructors
 * create the managed object after the Java superclass is initialised. refList keeps Java objects
 * reachable for as long as the runtime has asked this peer to hold them.
 */
package zalvodor;

public class GiftCardVerifyOTPActivity
	extends priraren.BaseVerifyOTPActivity_1
	implements
		mono.android.IGCUserPeer
{

	@Override
	public void onBackPressed ()
	{
		// The Java superclass implementation is not called here, so skipping or performing the
		// default back action is left to managed code.
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();


	public static final String __md_methods;
	static {
		__md_methods =
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.GiftCardVerifyOTPActivity, SelfcareOoredoo.Droid", GiftCardVerifyOTPActivity.class, __md_methods);
	}


	public GiftCardVerifyOTPActivity ()
	{
		super ();
		// Activating only when the runtime class is exactly this one keeps subclasses from
		// creating a second managed object.
		if (getClass () == GiftCardVerifyOTPActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.GiftCardVerifyOTPActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public GiftCardVerifyOTPActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == GiftCardVerifyOTPActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.GiftCardVerifyOTPActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Duplicates are kept, because ArrayList does not deduplicate, so the same object added
		// twice is held twice until cleared.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
