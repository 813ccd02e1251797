/*
 * Binds an activity built on the base navigation activity to a managed .NET type and forwards two
 * lifecycle points to managed code: onPostCreate, after onCreate and onStart, and the back press.
 * The constructors activate the managed peer only after the Java base is built. The static
 * registration must list both native methods so that the runtime can resolve them.
 */
package lorronix;

public class RegisterBusinessUserActivity
	extends priraren.B2BBaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// There is one entry for each override below. Each JNI signature, such as
		// (Landroid/os/Bundle;)V, must match its native declaration exactly, or the runtime cannot
		// bind it.
		__md_methods = 
			"n_onPostCreate:(Landroid/os/Bundle;)V:GetOnPostCreate_Landroid_os_Bundle_Handler\n" +
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.RegisterBusinessUserActivity, SelfcareOoredoo.Droid", RegisterBusinessUserActivity.class, __md_methods);
	}


	public RegisterBusinessUserActivity ()
	{
		super ();
		if (getClass () == RegisterBusinessUserActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.RegisterBusinessUserActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public RegisterBusinessUserActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == RegisterBusinessUserActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.RegisterBusinessUserActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}

	@Override
	public void onPostCreate (android.os.Bundle savedInstanceState)
	{
		// The saved-state Bundle, which is null on a fresh start, goes straight to managed code.
		// The base onPostCreate is not called here.
		n_onPostCreate (savedInstanceState);
	}

	private native void n_onPostCreate (android.os.Bundle savedInstanceState);

	@Override
	public void onBackPressed ()
	{
		// Back presses go only to the managed handler.
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();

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
