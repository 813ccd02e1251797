/*
 * Java peer for a managed navigation activity that sends setContentView(int) to managed code. The
 * static block registers a one-entry method table before any instance exists, and that
 * registration is what binds the private native method. Constructors then activate the managed
 * object, and refList keeps objects handed over by the runtime strongly reachable.
 */
package priraren;

public class BaseNavigationActivity_1
	extends priraren.BaseBindingActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry reads name:JNI signature:handler and ends with a newline; (I)V means one int
		// argument and no return value.
		__md_methods = 
			"n_setContentView:(I)V:GetSetContentView_IHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Base.BaseNavigationActivity`1, SelfcareOoredoo.Droid", BaseNavigationActivity_1.class, __md_methods);
	}


	public BaseNavigationActivity_1 ()
	{
		super ();
		if (getClass () == BaseNavigationActivity_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BaseNavigationActivity`1, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	public BaseNavigationActivity_1 (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == BaseNavigationActivity_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BaseNavigationActivity`1, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	@java.lang.Override
	public void setContentView (int layoutResId)
	{
		// The superclass setContentView is not called from Java here, so whether the layout is
		// actually set depends entirely on the managed handler.
		n_setContentView (layoutResId);
	}

	private native void n_setContentView (int layoutResId);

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
