/*
 * Binds an activity built on the base side-menu activity to a managed .NET type without overriding
 * any callbacks. The constructors build the Java base and then activate the managed peer with the
 * same arguments, and the reference list keeps runtime-held objects reachable.
 */
package lorronix;

public class OrderDetailsActivity
	extends priraren.B2BBaseSideMenuActivity_1
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.OrderDetailsActivity, SelfcareOoredoo.Droid", OrderDetailsActivity.class, __md_methods);
	}


	public OrderDetailsActivity ()
	{
		super ();
		if (getClass () == OrderDetailsActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.OrderDetailsActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public OrderDetailsActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == OrderDetailsActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.OrderDetailsActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}

	/**
	 * Created lazily on the first monodroidAddReference, so it stays null for a peer that never
	 * receives a reference, and clearing then does nothing.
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
