/*
 * Java-side peer that only links a managed login-flow activity to Android; it overrides no
 * callbacks, so every lifecycle call falls through to the base peer. Loading the class registers
 * it with the Mono runtime, the constructors create the managed object, and refList pins Java
 * objects the runtime hands it.
 */
package zalvodor;

public class ForgotCredentialActivity
	extends priraren.BaseLoginFlowActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// The method table is empty because this class binds no native methods, so registration
		// only records the type mapping.
		__md_methods =
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.ForgotCredentialActivity, SelfcareOoredoo.Droid", ForgotCredentialActivity.class, __md_methods);
	}


	public ForgotCredentialActivity ()
	{
		super ();
		// The activation check compares exact classes, so a subclass's constructor is the one that
		// activates and the managed object is created only once.
		if (getClass () == ForgotCredentialActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.ForgotCredentialActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public ForgotCredentialActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == ForgotCredentialActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.ForgotCredentialActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	/**
	 * The list stays null until the first reference is added.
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
