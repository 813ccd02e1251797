/*
 * Java-side peer of a managed account-creation activity that overrides only onResume and forwards
 * it to managed code. The static block registers that one native method with the Mono runtime when
 * the class loads, and each constructor runs the Java base before activating the managed peer.
 */
package brivano;

public class OBCreateNewAccountActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = "n_onResume:()V:GetOnResumeHandler\n";

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Onboarding.OBCreateNewAccountActivity, SelfcareOoredoo.Droid", OBCreateNewAccountActivity.class, __md_methods);
	}

	@Override
	public void onResume ()
	{
		// Everything done on resume lives in managed code; the Java side adds nothing, not even a
		// super call.
		n_onResume ();
	}

	private native void n_onResume ();

	public OBCreateNewAccountActivity ()
	{
		super ();
		if (getClass () == OBCreateNewAccountActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBCreateNewAccountActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public OBCreateNewAccountActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == OBCreateNewAccountActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBCreateNewAccountActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Lazy creation means an instance that never stores a reference allocates no list.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
