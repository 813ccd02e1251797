/*
 * Routes an invoices activity's onResume, onCreate and permission-result callbacks into .NET code
 * by forwarding each one to a native method bound in the static block. Android calls onCreate
 * before onResume. onRequestPermissionsResult arrives after a permission request and passes the
 * request code, with parallel arrays of permission names and grant results, through unchanged.
 * Side-menu navigation comes from the base activity.
 */
package jalrivik;

public class InvoicesActivity
	extends jalrivik.SideMenuNavigationActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onResume:()V:GetOnResumeHandler\n" +
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onRequestPermissionsResult:(I[Ljava/lang/String;[I)V:GetOnRequestPermissionsResult_IarrayLjava_lang_String_arrayIHandler\n" +
			"";
		// Registration pairs the Java class with its managed type name, so the native methods
		// listed above resolve to managed handlers.
		mono.android.Runtime.register ("Selfcare.Droid.InvoicesActivity, SelfcareOoredoo.Droid", InvoicesActivity.class, __md_methods);
	}


	public InvoicesActivity ()
	{
		super ();
		if (getClass () == InvoicesActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.InvoicesActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public InvoicesActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == InvoicesActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.InvoicesActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	@Override
	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);


	/**
	 * permissions[i] and grantResults[i] describe the same permission; the arrays are forwarded
	 * without checks, so an empty pair also reaches managed code.
	 */
	@Override
	public void onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults)
	{
		n_onRequestPermissionsResult (requestCode, permissions, grantResults);
	}

	private native void n_onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults);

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
