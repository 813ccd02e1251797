/*
 * Java-side peer for a managed .NET activity: Android creates and calls this class, and it passes
 * back-button presses into managed code through a native method. The static block registers the
 * class with the Mono runtime when the class loads, so the binding exists before any instance
 * does. The constructors then create the matching managed object, and refList holds Java objects
 * that the runtime asks this peer to keep reachable.
 */
package zalvodor;

public class EsimVerifyMobileAndEmailOtpActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{

	@Override
	public void onBackPressed ()
	{
		// Everything is left to the managed handler, so whatever back behaviour runs, including
		// any call to the base implementation, is decided there.
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();


	public static final String __md_methods;
	static {
		// Each entry reads name:JNI signature:handler getter and ends with a newline; the closing
		// empty string only ends the concatenation.
		__md_methods =
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.EsimVerifyMobileAndEmailOtpActivity, SelfcareOoredoo.Droid", EsimVerifyMobileAndEmailOtpActivity.class, __md_methods);
	}


	public EsimVerifyMobileAndEmailOtpActivity ()
	{
		super ();
		// Only the most-derived class activates, so when a subclass constructor chains through
		// here the managed object is not created twice.
		if (getClass () == EsimVerifyMobileAndEmailOtpActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.EsimVerifyMobileAndEmailOtpActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public EsimVerifyMobileAndEmailOtpActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// The second string names the managed constructor's parameter type, so the int layout id
		// reaches the managed constructor that takes one Int32.
		if (getClass () == EsimVerifyMobileAndEmailOtpActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.EsimVerifyMobileAndEmailOtpActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	/**
	 * Created lazily on the first add, so peers that never receive a reference never allocate a
	 * list.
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
		// Clearing when nothing was ever added is a no-op, because the null check skips it and the
		// list is not created just to be emptied.
		if (refList != null)
			refList.clear ();
	}
}
