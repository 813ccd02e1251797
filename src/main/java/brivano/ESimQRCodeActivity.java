/*
 * Java-side peer of a managed activity: the static block registers it with the Mono runtime under
 * an empty method list, so no Java callback is routed to managed code here. Each constructor
 * builds the Java base first and then binds the managed peer, and refList holds Java objects the
 * managed side passes in until monodroidClearReferences empties it.
 */
package brivano;

public class ESimQRCodeActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = "";

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Onboarding.ESimQRCodeActivity, SelfcareOoredoo.Droid", ESimQRCodeActivity.class, __md_methods);
	}

	public ESimQRCodeActivity ()
	{
		super ();
		// The exact-class test is false for a subclass instance, so activation here runs only when
		// this very class is being built.
		if (getClass () == ESimQRCodeActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.ESimQRCodeActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public ESimQRCodeActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == ESimQRCodeActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.ESimQRCodeActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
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
