/*
 * Java-side peer for a managed login activity on the navigation base. It passes three Java
 * callbacks into managed code: resume, detach from window, and focus changes. Because it
 * implements the focus-change listener, the same object can be set as a view's listener and
 * receives those events for the managed side. The static block registers all three native bindings
 * with the Mono runtime before instances are made, and the constructors then activate the managed
 * object.
 */
package zalvodor;

public class LoginActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer,
		android.view.View.OnFocusChangeListener
{

	@Override
	public void onResume ()
	{
		// The managed handler owns the whole resume step; calling the Java superclass onResume is
		// left to it.
		n_onResume ();
	}

	private native void n_onResume ();


	@Override
	public void onDetachedFromWindow ()
	{
		n_onDetachedFromWindow ();
	}

	private native void n_onDetachedFromWindow ();


	@Override
	public void onFocusChange (android.view.View view, boolean hasFocus)
	{
		// Both the view and the focus flag go to managed code unchanged, so one handler can serve
		// every view that uses this listener.
		n_onFocusChange (view, hasFocus);
	}

	private native void n_onFocusChange (android.view.View view, boolean hasFocus);


	public static final String __md_methods;
	static {
		__md_methods =
			"n_onResume:()V:GetOnResumeHandler\n" +
			"n_onDetachedFromWindow:()V:GetOnDetachedFromWindowHandler\n" +
			"n_onFocusChange:(Landroid/view/View;Z)V:GetOnFocusChange_Landroid_view_View_ZHandler:Android.Views.View/IOnFocusChangeListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.LoginActivity, SelfcareOoredoo.Droid", LoginActivity.class, __md_methods);
	}


	public LoginActivity ()
	{
		super ();
		// Activation runs only for exact LoginActivity instances, so a subclass creates its
		// managed object just once.
		if (getClass () == LoginActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.LoginActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public LoginActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == LoginActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.LoginActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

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
