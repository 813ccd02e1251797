/*
 * Registers a managed recharge-activity peer extending priraren.BaseRechargeActivity_1 and creates
 * its managed instance from either constructor; it overrides no callbacks, so lifecycle calls run
 * the inherited implementations.
 */
package zalrilia;

public class ASRechargeActivity
	extends priraren.BaseRechargeActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the managed peer type and its overridden methods with the Mono runtime
	static {
		// The empty list binds no native methods, so registration only maps this Java class to its
		// managed type.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.ASRechargeActivity, SelfcareOoredoo.Droid", ASRechargeActivity.class, __md_methods);
	}


	public ASRechargeActivity ()
	{
		super ();
		if (getClass () == ASRechargeActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASRechargeActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public ASRechargeActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == ASRechargeActivity.class) {
			// The second argument names the managed constructor's parameter types, so the int
			// layout id reaches a constructor taking an Int32.
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASRechargeActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}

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
