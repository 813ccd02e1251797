/*
 * Peer of a managed side-menu activity: loading the class registers the type and its onResume
 * binding, both constructors activate the managed object, and each onResume call is handed
 * straight to managed code. Objects passed in through monodroidAddReference stay reachable until
 * monodroidClearReferences empties the list.
 */
package zalrilia;

public class ASRoamingInformationActivity
	extends priraren.BaseSideMenuActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the managed peer type and its overridden methods with the Mono runtime
	static {
		// This entry ties n_onResume to the handler that the managed type exposes through
		// GetOnResumeHandler.
		__md_methods = 
			"n_onResume:()V:GetOnResumeHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.ASRoamingInformationActivity, SelfcareOoredoo.Droid", ASRoamingInformationActivity.class, __md_methods);
	}


	public ASRoamingInformationActivity ()
	{
		super ();
		if (getClass () == ASRoamingInformationActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASRoamingInformationActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public ASRoamingInformationActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == ASRoamingInformationActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASRoamingInformationActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	@Override
	public void onResume ()
	{
		// No super.onResume() call appears here; the base resume work runs only if the managed
		// handler invokes it.
		n_onResume ();
	}

	private native void n_onResume ();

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
