/*
 * Java-side peer for a managed activity built on the OTP-verification base peer. Its one override
 * sends back-button presses to managed code. The static block registers the native binding with
 * the Mono runtime when the class loads. Each constructor then activates the managed counterpart,
 * and refList keeps reachable any objects the runtime attaches to this peer.
 */
package zalvodor;

public class EsimVerifyOTPActivity
	extends priraren.BaseVerifyOTPActivity_1
	implements
		mono.android.IGCUserPeer
{

	@Override
	public void onBackPressed ()
	{
		// The Java side adds nothing here, because the managed handler alone decides what pressing
		// back does.
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();


	public static final String __md_methods;
	static {
		__md_methods =
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"";
		// Registration ties this Java class to the managed type named in the first argument, using
		// the method table just built.
		mono.android.Runtime.register ("Selfcare.Droid.Activities.EsimVerifyOTPActivity, SelfcareOoredoo.Droid", EsimVerifyOTPActivity.class, __md_methods);
	}


	public EsimVerifyOTPActivity ()
	{
		super ();
		// The class-equality check skips activation when a subclass is being built, which leaves
		// that subclass's own constructor to activate once.
		if (getClass () == EsimVerifyOTPActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.EsimVerifyOTPActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public EsimVerifyOTPActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == EsimVerifyOTPActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.EsimVerifyOTPActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	/**
	 * This list holds strong Java references so that objects added through monodroidAddReference
	 * survive Java garbage collection while this peer lives.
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
		// The list is emptied but kept, so later adds reuse it.
		if (refList != null)
			refList.clear ();
	}
}
