/*
 * Java peer of a managed plan-selection activity on priraren.BasePlanSelectionListActivity_1:
 * loading the class registers it with the Mono runtime, each constructor activates the managed
 * twin, and back presses go to managed code.
 */
package zalrilia;

public class ASPreToPostPlansActivity
	extends priraren.BasePlanSelectionListActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the managed peer type and its overridden methods with the Mono runtime
	static {
		// Each entry is a name, a JNI signature and a handler getter, joined by colons and ended
		// by a newline; only onBackPressed is bound here.
		__md_methods = 
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.ASPreToPostPlansActivity, SelfcareOoredoo.Droid", ASPreToPostPlansActivity.class, __md_methods);
	}


	public ASPreToPostPlansActivity ()
	{
		super ();
		// Subclasses skip this call and activate their own managed type from their own
		// constructor.
		if (getClass () == ASPreToPostPlansActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASPreToPostPlansActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public ASPreToPostPlansActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == ASPreToPostPlansActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASPreToPostPlansActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	@Override
	public void onBackPressed ()
	{
		// Super is not called here, so the default back behaviour runs only if the managed handler
		// invokes it.
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();

	// Keeps references held by the managed peer reachable from Java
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
