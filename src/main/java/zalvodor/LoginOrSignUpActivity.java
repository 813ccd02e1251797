/*
 * Java-side peer for a managed activity built on BaseLandingPageActivity_1 from its own package.
 * It sends the resume and pause lifecycle callbacks into managed code. Loading the class registers
 * both native bindings with the Mono runtime, the constructors then activate the managed object,
 * and refList keeps objects the runtime attaches to the peer reachable.
 */
package zalvodor;

public class LoginOrSignUpActivity
	extends BaseLandingPageActivity_1
	implements
		mono.android.IGCUserPeer
{

	@Override
	public void onResume ()
	{
		// Resume handling lives entirely in managed code, which decides whether to call the
		// superclass.
		n_onResume ();
	}

	private native void n_onResume ();


	@Override
	public void onPause ()
	{
		// Pause is forwarded the same way, so any work done on resume can be undone symmetrically
		// on the managed side.
		n_onPause ();
	}

	private native void n_onPause ();


	public static final String __md_methods;
	static {
		// There are two entries, one per native method, each giving its JNI signature and the
		// managed handler getter.
		__md_methods =
			"n_onResume:()V:GetOnResumeHandler\n" +
			"n_onPause:()V:GetOnPauseHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.LoginOrSignUpActivity, SelfcareOoredoo.Droid", LoginOrSignUpActivity.class, __md_methods);
	}


	public LoginOrSignUpActivity ()
	{
		super ();
		// The exact-class check stops a subclass chaining through this constructor from activating
		// a second managed object.
		if (getClass () == LoginOrSignUpActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.LoginOrSignUpActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public LoginOrSignUpActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == LoginOrSignUpActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.LoginOrSignUpActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// The list is allocated on the first call, then each call appends.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
