/*
 * Binds the questionnaire onboarding screen to its managed type and sends onResume to it. The
 * override calls a native method whose managed handler is found through the table registered at
 * class load. Constructors activate the managed peer only when this exact class is built. The
 * reference list keeps objects the runtime adds reachable until it clears them.
 */
package brivano;

public class OBQuestionnaireActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// One entry: native name, JNI descriptor for no arguments and void result, and the handler
		// lookup name.
		__md_methods = 
			"n_onResume:()V:GetOnResumeHandler\n" +
			"";
		// Register this Java peer with its managed type in the Mono runtime
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Onboarding.OBQuestionnaireActivity, SelfcareOoredoo.Droid", OBQuestionnaireActivity.class, __md_methods);
	}


	public OBQuestionnaireActivity ()
	{
		super ();
		// Subclasses activate their own managed peer
		if (getClass () == OBQuestionnaireActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBQuestionnaireActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public OBQuestionnaireActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// Passes contentLayoutId along with its managed type name to reach the matching managed
		// constructor.
		if (getClass () == OBQuestionnaireActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBQuestionnaireActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	/**
	 * Does not call super itself, so base resume work depends on the managed handler.
	 */
	@Override
	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();

	/**
	 * Created lazily on the first added reference.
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
