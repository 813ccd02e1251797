/*
 * Binds an activity to a managed peer without forwarding any callbacks. All lifecycle behaviour
 * therefore comes from the Matrixx20BaseNavigationActivity_1 parent and any registrations it
 * makes. This class adds only peer activation and reference keeping.
 */
package zalvodor;

public class VerifyPreBookedNumberActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// The method list is empty, so registration binds the managed type with no overrides of
		// its own.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.VerifyPreBookedNumberActivity, SelfcareOoredoo.Droid", VerifyPreBookedNumberActivity.class, __md_methods);
	}


	public VerifyPreBookedNumberActivity ()
	{
		super ();
		// Activation still runs for direct instances even though there are no native callbacks.
		if (getClass () == VerifyPreBookedNumberActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.VerifyPreBookedNumberActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public VerifyPreBookedNumberActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == VerifyPreBookedNumberActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.VerifyPreBookedNumberActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	/**
	 * References are held here until cleared. Clearing keeps the list object for reuse.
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
