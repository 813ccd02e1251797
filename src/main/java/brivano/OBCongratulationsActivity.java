/*
 * Java-side peer of a managed activity on a binding base; the empty method list means it overrides
 * no Android callbacks of its own. Construction runs the Java base, then activates the managed
 * peer for an exact-class instance, and refList is lazily created to hold objects the managed side
 * registers.
 */
package brivano;

public class OBCongratulationsActivity
	extends priraren.BaseBindingActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = "";

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Onboarding.OBCongratulationsActivity, SelfcareOoredoo.Droid", OBCongratulationsActivity.class, __md_methods);
	}

	public OBCongratulationsActivity ()
	{
		super ();
		// The empty signature string selects the managed constructor that takes no parameters.
		if (getClass () == OBCongratulationsActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBCongratulationsActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public OBCongratulationsActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// The type string "System.Int32, System.Private.CoreLib" selects the managed constructor
		// taking one int, matching the argument array.
		if (getClass () == OBCongratulationsActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBCongratulationsActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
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
