/*
 * Peer for a managed navigation activity that handles creation and permission results in managed
 * code. The static block binds both callbacks before any instance exists, and the constructors
 * activate the managed twin. The onCreate and onRequestPermissionsResult overrides pass their
 * arguments unchanged to native methods.
 */
package zalrilia;

public class ASUpdateIDActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the managed peer type and its overridden methods with the Mono runtime
	static {
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onRequestPermissionsResult:(I[Ljava/lang/String;[I)V:GetOnRequestPermissionsResult_IarrayLjava_lang_String_arrayIHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.ASUpdateIDActivity, SelfcareOoredoo.Droid", ASUpdateIDActivity.class, __md_methods);
	}


	public ASUpdateIDActivity ()
	{
		super ();
		if (getClass () == ASUpdateIDActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASUpdateIDActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public ASUpdateIDActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == ASUpdateIDActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASUpdateIDActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		// The saved-state bundle, null on a first launch, is forwarded as is; calling the base
		// onCreate is left to the managed handler.
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);


	@Override
	public void onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults)
	{
		// The permissions and grantResults arrays reach managed code in the same order, so index i
		// of each describes the same permission.
		n_onRequestPermissionsResult (requestCode, permissions, grantResults);
	}

	private native void n_onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults);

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
