/*
 * Java peer for a managed add-on selection activity that sends onResume and onStop to managed
 * code. The static block binds both native methods through the method table before any instance
 * exists. Constructors activate the managed object, and refList pins objects the runtime adds.
 */
package priraren;

public class BaseSelectAddonsActivity_1
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onResume:()V:GetOnResumeHandler\n" +
			"n_onStop:()V:GetOnStopHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Base.BaseSelectAddonsActivity`1, SelfcareOoredoo.Droid", BaseSelectAddonsActivity_1.class, __md_methods);
	}


	public BaseSelectAddonsActivity_1 ()
	{
		super ();
		if (getClass () == BaseSelectAddonsActivity_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BaseSelectAddonsActivity`1, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	public BaseSelectAddonsActivity_1 (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == BaseSelectAddonsActivity_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BaseSelectAddonsActivity`1, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	@java.lang.Override
	public void onResume ()
	{
		// super.onResume() is not called from Java; Android requires it, so the managed handler
		// has to make that call.
		n_onResume ();
	}

	private native void n_onResume ();


	@java.lang.Override
	public void onStop ()
	{
		// The same applies to onStop: the required superclass call has to happen in managed code.
		n_onStop ();
	}

	private native void n_onStop ();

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
