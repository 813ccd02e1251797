/*
 * Binds the SIM selection onboarding screen to its managed type and forwards onResume there. The
 * native method's managed handler is found through the table registered at class load, and the
 * Java override does not call super. Constructors activate the managed peer only for this exact
 * class. The reference list keeps added objects reachable until it is cleared.
 */
package brivano;

public class OBSimSelectionActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Single entry: native name, no-argument void descriptor and handler lookup name.
		__md_methods = 
			"n_onResume:()V:GetOnResumeHandler\n" +
			"";
		// Register this Java peer with its managed type in the Mono runtime
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Onboarding.OBSimSelectionActivity, SelfcareOoredoo.Droid", OBSimSelectionActivity.class, __md_methods);
	}


	public OBSimSelectionActivity ()
	{
		super ();
		// Subclasses activate their own managed peer
		if (getClass () == OBSimSelectionActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBSimSelectionActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public OBSimSelectionActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// The int's managed type name lets activation match the one-argument managed constructor.
		if (getClass () == OBSimSelectionActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBSimSelectionActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();

	/**
	 * Created on the first added reference, so the clear method checks for null.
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
