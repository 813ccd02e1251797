/*
 * Java peer for a managed payment activity, with no overridden callbacks since its method table is
 * empty. Loading the class registers it with the runtime, and constructors activate the managed
 * object after the superclass chain runs.
 */
package priraren;

public class BasePaymentActivity_1
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Base.BasePaymentActivity`1, SelfcareOoredoo.Droid", BasePaymentActivity_1.class, __md_methods);
	}


	public BasePaymentActivity_1 ()
	{
		super ();
		// The type check lets only a direct instance activate here, so a subclass activates once,
		// from its own constructor.
		if (getClass () == BasePaymentActivity_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BasePaymentActivity`1, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	public BasePaymentActivity_1 (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == BasePaymentActivity_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BasePaymentActivity`1, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}

	private java.util.ArrayList refList;
	@java.lang.Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@java.lang.Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
